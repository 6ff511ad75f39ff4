/*
 * Describes one downloadable e-book by its ID, a download string and an MD5 string, with equality
 * decided by the book ID alone.
 */
package com.king.sysclearning.bean;

public class EbookDownloadInfo {

	private String bookId;
	private String download;
	private String md5;

	public EbookDownloadInfo() {
	}

	public EbookDownloadInfo(String bookId) {
		this.bookId = bookId;
	}

	public EbookDownloadInfo(String bookId, String download, String md5) {
		this.bookId = bookId;
		this.download = download;
		this.md5 = md5;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public boolean equals(Object o) {
		// Casts without a type check and dereferences bookId, so o must be an EbookDownloadInfo
		// and this bookId non-null. download and md5 play no part in the comparison.
		return this.bookId.equals(((EbookDownloadInfo) o).getBookId());
	}

	@Override
	public String toString() {
		return "EbookDownloadInfo [bookId=" + bookId + ", download=" + download
				+ ", md5=" + md5 + "]";
	}
}
