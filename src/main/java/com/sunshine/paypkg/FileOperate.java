/*
 * Reports whether an active network is connected, and writes a string as a UTF-8 file to the root
 * of external storage.
 */
package com.sunshine.paypkg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Network state and a text-file dump.
 */
public class FileOperate {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Writes content (UTF-8) to the file fileName in external storage's root, replacing it.
     */
    public static void saveStringTofile(String content, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A null content writes an empty file.
                out.write((content == null ? "" : content).getBytes("UTF-8"));
            } finally {
                // The stream is closed even when write throws.
                out.close();
            }
        } catch (IOException e) {
            // A failure to open, write or close the file is only logged. The caller gets no
            // signal, and a failed write may leave a truncated or empty file.
            Log.w("FileOperate", "can't write " + file, e);
        }
    }
}
