package com.king.sysclearning.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩/解压. Archives without a password only: the password argument is not used.
 */
public class ZipArchiver extends BaseArchiver {

	@Override
	public void doArchiver(File[] srcFileArray, String destFilePath) {
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destFilePath));
			try {
				for (File file : srcFileArray) {
					addToZip(out, file, file.getName());
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("can't zip to " + destFilePath, e);
		}
	}

	private void addToZip(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToZip(out, child, name + "/" + child.getName());
				}
			}
		} else {
			out.putNextEntry(new ZipEntry(name));
			copy(new FileInputStream(file), out);
			out.closeEntry();
		}
	}

	/**
	 * Unzips srcZipFilePath into targetFilePath, entry names read in charsetName. The listener's
	 * onEndArchiver gets the folder that holds the content, ending with a separator: the single
	 * top folder of the archive when all entries lie in one, else targetFilePath. A broken
	 * archive, or an entry that would land outside targetFilePath, throws a RuntimeException.
	 */
	@Override
	public void doUnArchiver(String srcZipFilePath, String targetFilePath, String password, String charsetName,
			IArchiverListener ArchiverL) {
		if (ArchiverL != null) {
			ArchiverL.onStartArchiver();
		}
		try {
			File target = new File(targetFilePath);
			String targetRoot = target.getCanonicalPath() + File.separator;
			ZipFile zipFile = new ZipFile(new File(srcZipFilePath), Charset.forName(charsetName));
			try {
				List<? extends ZipEntry> entries = list(zipFile.entries());
				String topFolder = null;
				for (int i = 0; i < entries.size(); i++) {
					ZipEntry entry = entries.get(i);
					File out = new File(target, entry.getName());
					if (!out.getCanonicalPath().startsWith(targetRoot)) {
						throw new IOException("entry outside the target: " + entry.getName());
					}
					if (entry.isDirectory()) {
						out.mkdirs();
					} else {
						out.getParentFile().mkdirs();
						copy(zipFile.getInputStream(entry), new FileOutputStream(out));
					}
					topFolder = sameTopFolder(topFolder, entry.getName(), i == 0);
					if (ArchiverL != null) {
						ArchiverL.onProgressArchiver(i + 1, entries.size());
					}
				}
				if (ArchiverL != null) {
					String rootPath = topFolder == null || topFolder.isEmpty() ? targetRoot
							: targetRoot + topFolder + File.separator;
					ArchiverL.onEndArchiver(rootPath);
				}
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("can't unzip " + srcZipFilePath, e);
		}
	}

	/** The top folder all names so far share, "" once they share none. */
	private static String sameTopFolder(String topFolder, String name, boolean first) {
		int slash = name.indexOf('/');
		String top = slash > 0 ? name.substring(0, slash) : "";
		if (first) {
			return top;
		}
		return top.equals(topFolder) ? topFolder : "";
	}

	private static <T> List<T> list(Enumeration<T> e) {
		List<T> list = new ArrayList<T>();
		while (e.hasMoreElements()) {
			list.add(e.nextElement());
		}
		return list;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			if (!(out instanceof ZipOutputStream)) {
				out.close();
			}
		}
	}
}
