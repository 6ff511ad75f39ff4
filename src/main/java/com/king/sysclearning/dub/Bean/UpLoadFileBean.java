package com.king.sysclearning.dub.Bean;

/**
 * The reply of the file upload handler; data.ID names the stored file.
 */
public class UpLoadFileBean {
	private FileBean data;

	public FileBean getData() {
		return data;
	}

	public static class FileBean {
		private String ID;

		public String getID() {
			return ID;
		}
	}
}
