package app.ui.legacy;

/**
 * Adds no members of its own.
 */
@Deprecated
public class LegacyComponent extends c.d.a.a.g.b {

}
