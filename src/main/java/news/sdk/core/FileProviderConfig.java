/*
 * Holds one file provider authority: the app's package name plus .bn.fileprovider.
 */
package news.sdk.core;

import lib.util.ContextHolder;

public interface FileProviderConfig {
    String authority = ContextHolder.getContext().getPackageName() + ".bn.fileprovider";
}
