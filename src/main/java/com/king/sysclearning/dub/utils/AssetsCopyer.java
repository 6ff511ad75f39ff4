/*
 * Streams one bundled asset into a file in 8 KB chunks and turns any failure into false instead of
 * an exception.
 */
package com.king.sysclearning.dub.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsCopyer {

	/**
	 * Copies the asset to dir/name, replacing a file of that name. The folder must exist.
	 */
	public static boolean copy(Context context, String asset, String dir, String name) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(asset);
			// A missing folder makes this throw, which the catch below turns into false.
			out = new FileOutputStream(new File(dir, name));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Both streams are still closed by the finally block after this return.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
