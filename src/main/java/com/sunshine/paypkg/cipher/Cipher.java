package com.sunshine.paypkg.cipher;

import android.content.Context;

/**
 * Stand-in for the maker's resource cipher, which this project does not rebuild (its resources are
 * used as they are): decryptedPath hands back the path it is given and clearDecryptedPath has
 * nothing to clear.
 */
public class Cipher {

    public static String decryptedPath(Context context, String pageLabel, String fullPath, String password, String defaultPath) {
        return fullPath != null ? fullPath : defaultPath;
    }

    public static void clearDecryptedPath(Context context, String pageLabel) {
    }
}
