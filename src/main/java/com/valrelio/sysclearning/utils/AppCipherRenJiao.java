/*
 * Static helpers that hand the application context from SysApplicationRenJiao's singleton, with a
 * page label, to the Cipher library's path decryption and clearing calls.
 */
package com.valrelio.sysclearning.utils;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.sunshine.paypkg.cipher.Cipher;

public class AppCipherRenJiao {
    public static String getDecryptedPath(String pagelabel, String fullPath, String password) {
        // fullPath is passed twice, as the third and the last argument.
        return Cipher.decryptedPath(SysApplicationRenJiao.getRenjiaoInstance().getApplicationContext(), pagelabel, fullPath, password, fullPath);
    }

    public static void clearDecryptedPath(String pagelabel) {
        Cipher.clearDecryptedPath(SysApplicationRenJiao.getRenjiaoInstance().getApplicationContext(), pagelabel);
    }
}
