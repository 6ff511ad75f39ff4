/*
 * Describes a module delivered as a zip: module and book IDs, a download address, an
 * incremental-packet address, MD5 strings, local zip and unpacked-file paths, a page range,
 * version strings, and download progress and state. The @Table and @Column annotations map it to
 * the xUtils table LargeModularInfo, with id as primary key. The Cancelable handle is transient
 * and has no column, so it exists only in memory. Equality and hashing both rest on BookID and
 * ModuleID, which keeps them consistent in hash-based collections.
 */
package com.king.sysclearning.bean;

import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 模块信息(需要下载zip包的教材对象)
 *
 */
@Table(name = "LargeModularInfo")
public class LargeModularInfo implements Serializable{
	/**
	 * Has no accessor in this class; only the database mapping and toString touch it.
	 */
	@Column(name = "id", isId = true)
	private int id;//自增的主键id,用于转换实体的时候作为主键
	@Column(name = "ModuleID")
	private String ModuleID;
	@Column(name = "ModuleName")
	private String ModuleName;
	@Column(name = "BookID")
	private String BookID;
	/**
	 * Kept as a string, not an int; nothing here checks it against the noted codes.
	 */
	@Column(name = "ModuleSort")
	private String ModuleSort;//模块分类 1代表pdf 2代表讯飞
	@Column(name = "zipPath")
	private String zipPath; // zip文件存放的路径
	@Column(name = "unzipFileName")
	private String unzipFileName; // 找到解压后有用的文件 如swf，pdf
	@Column(name = "ModuleAddress")
	private String ModuleAddress;
	@Column(name = "IncrementalPacketAddress")
	private String IncrementalPacketAddress;
	@Column(name = "IncrementalPacketMD5")
	private String IncrementalPacketMD5;
	@Column(name = "MD5")
	private String MD5;
	/**
	 * 当前下载进度
	 */
	@Column(name = "progress")
	private float progress = 0;
	/**
	 * 0:未下载 1：下载中 2：排队中 3：正在解压
	 */
	@Column(name = "downloadingState")
	private int downloadingState = 0;
	@Column(name = "startPage")
	private int startPage = 0;//PPT章节的起始页
	@Column(name = "endPage")
	private int endPage = 0;//PPT章节的结束页
	@Column(name = "ModuleVersion")
	private String ModuleVersion;//PPT章节的版本：pdf章节目录版本
	@Column(name = "VersionSort")
	private String VersionSort;//PPT章节的版本的排序情况:与pdf章节目录对应

	private transient Callback.Cancelable cancelable;

	public LargeModularInfo() {
	}

	/**
	 * Sets only the two fields that equals and hashCode read, so the result can serve as a lookup
	 * key for an existing entry.
	 */
	public LargeModularInfo(String moduleID, String bookID) {
		super();
		ModuleID = moduleID;
		BookID = bookID;
	}

	/**
	 * Leaves ModuleID null, so equals returns false against every other instance, even one built
	 * with the same arguments.
	 */
	public LargeModularInfo(String bookID, String moduleAddress, String mD5) {
		super();
		BookID = bookID;
		ModuleAddress = moduleAddress;
		MD5 = mD5;
	}

	public String getModuleID() {
		return ModuleID;
	}

	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}

	public String getModuleName() {
		return ModuleName;
	}

	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}

	public String getBookID() {
		return BookID;
	}

	public void setBookID(String bookID) {
		BookID = bookID;
	}

	public String getModuleSort() {
		return ModuleSort;
	}

	public void setModuleSort(String moduleSort) {
		ModuleSort = moduleSort;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getUnzipFileName() {
		return unzipFileName;
	}

	public void setUnzipFileName(String unzipFileName) {
		this.unzipFileName = unzipFileName;
	}

	public String getModuleAddress() {
		return ModuleAddress;
	}

	public void setModuleAddress(String moduleAddress) {
		ModuleAddress = moduleAddress;
	}

	public String getIncrementalPacketAddress() {
		return IncrementalPacketAddress;
	}

	public void setIncrementalPacketAddress(String incrementalPacketAddress) {
		IncrementalPacketAddress = incrementalPacketAddress;
	}

	public String getIncrementalPacketMD5() {
		return IncrementalPacketMD5;
	}

	public void setIncrementalPacketMD5(String incrementalPacketMD5) {
		IncrementalPacketMD5 = incrementalPacketMD5;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String mD5) {
		MD5 = mD5;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public String getModuleVersion() {
		return ModuleVersion;
	}

	public void setModuleVersion(String moduleVersion) {
		ModuleVersion = moduleVersion;
	}

	public String getVersionSort() {
		return VersionSort;
	}

	public void setVersionSort(String versionSort) {
		VersionSort = versionSort;
	}

	public int getDownloadingState() {
		return downloadingState;
	}

	public void setDownloadingState(int downloadingState) {
		this.downloadingState = downloadingState;
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public int getEndPage() {
		return endPage;
	}

	public void setEndPage(int endPage) {
		this.endPage = endPage;
	}

	public Callback.Cancelable getCancelable() {
		return cancelable;
	}

	public void setCancelable(Callback.Cancelable cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// The cast assumes o is a LargeModularInfo. A null ID on this side yields false, so (B1,
		// M1) equals (B1, M1), but (B1, null) equals only itself.
		if (BookID != null && BookID.equals(((LargeModularInfo) o).getBookID()))
			if (ModuleID != null
					&& ModuleID.equals(((LargeModularInfo) o).getModuleID())) {
				return true;
			}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines both hashes with the usual multiplier 31, and null IDs add 0. Example: both IDs
		// null give a hash of 0.
		int result = BookID != null ? BookID.hashCode() : 0;
		return 31 * result + (ModuleID != null ? ModuleID.hashCode() : 0);
	}

	/**
	 * 清除下载进度信息
	 */
	public void clearDownInfo() {
		// Resets progress and state to 0 (not downloaded), while the cancelable handle, paths and
		// addresses stay as they are.
		progress = 0;
		downloadingState = 0;
	}

	@Override
	public String toString() {
		// Leaves out ModuleSort, ModuleVersion, VersionSort and the cancelable handle.
		return "LargeModularInfo [id=" + id + ", ModuleID=" + ModuleID
				+ ", ModuleName=" + ModuleName + ", BookID=" + BookID
				+ ", zipPath=" + zipPath + ", unzipFileName=" + unzipFileName
				+ ", ModuleAddress=" + ModuleAddress
				+ ", IncrementalPacketAddress=" + IncrementalPacketAddress
				+ ", IncrementalPacketMD5=" + IncrementalPacketMD5 + ", MD5="
				+ MD5 + ", progress=" + progress + ", downloadingState="
				+ downloadingState + ", startPage=" + startPage + ", endPage="
				+ endPage + "]";
	}
}
