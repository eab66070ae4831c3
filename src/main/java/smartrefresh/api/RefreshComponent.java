/*
 * Declares an empty marker interface with no members to implement.
 */
package smartrefresh.api;

@SuppressWarnings("unused")
public interface RefreshComponent {}
