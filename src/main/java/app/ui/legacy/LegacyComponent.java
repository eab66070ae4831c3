/*
 * An empty class marked deprecated, with no state or behavior.
 */
package app.ui.legacy;

@Deprecated
public class LegacyComponent {

}
