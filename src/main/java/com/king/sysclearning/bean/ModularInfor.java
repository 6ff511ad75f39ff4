/*
 * Describes one downloadable learning module of a book, stored as a row of the SpeakModularInfor
 * table through xUtils column annotations, along with download bookkeeping such as progress,
 * state, paths and page range. Catalogue data is merged in with copy, which leaves the local
 * download fields untouched, and clearDownInfo resets progress and state. Identity in collections
 * comes from equals and hashCode, keyed on the book, first-title and module IDs, with the
 * second-title ID checked only when it is set. The running request handle is kept beside the data
 * but outside serialization.
 */
package com.king.sysclearning.bean;

import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="SpeakModularInfor")
public class ModularInfor implements Serializable{
	
	/**
	 * Primary key of the table row; copy and equals ignore it, so two rows with different ids can
	 * still compare equal.
	 */
	@Column(name = "id", isId = true)
	private int id;
	
	@Column(name="ModuleID")
	private String ModuleID;
	
	@Column(name="ModuleName")
	private String ModuleName;
	
	@Column(name="BookID")
	private String BookID;
	
	@Column(name="FirstTitleID")
	private String FirstTitleID;
	
	@Column(name="FirstTitle")
	private String FirstTitle;
	
	@Column(name="SecondTitleID")
	private String SecondTitleID;
	
	@Column(name="SecondTitle")
	private String SecondTitle;
	
	@Column(name="SuperiorID")
	private String SuperiorID;	
	
	@Column(name="ModuleSort")
	private String ModuleSort;	
	
	@Column(name="zipPath")
	private String zipPath;//文件夹		
	
	@Column(name="unzipFileName")
	private String unzipFileName;//文件名		
	
	@Column(name="ModuleAddress")
	private String ModuleAddress;
	
	@Column(name="MD5")
	private String MD5;
	
	/**
	 * Starts at 0, and clearDownInfo sets it back to 0 together with downloadingState.
	 */
	@Column(name="progress")
	private float progress = 0.0f;
	
	@Column(name="ModuleVersion")
	private String ModuleVersion;
	
	@Column(name="VersionSort")
	private String VersionSort;
	private String ActiveState;		
	private String IsActive;
	@Column(name="downloadingState")
	private int downloadingState=0;
	@Column(name="IncrementalPacketAddress")
	private String IncrementalPacketAddress;
	@Column(name="IncrementalPacketMD5")
	private String IncrementalPacketMD5;
	
	@Column(name="startPage")
	private int startPage=0;
	@Column(name="endPage")
	private int endPage=0;
	private transient Callback.Cancelable cancelable;	
	
	public ModularInfor() {
		super();
	}	
	
	/**
	 * Leaves ModuleID null, and equals needs a non-null, matching ModuleID on both sides, so an
	 * instance built here matches others only by reference until setModuleID is called.
	 */
	public ModularInfor(String bookID, String firstTitleID,
			String secondTitleID) {
		super();
		BookID = bookID;
		FirstTitleID = firstTitleID;
		SecondTitleID = secondTitleID;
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
	public String getFirstTitleID() {
		return FirstTitleID;
	}
	public void setFirstTitleID(String firstTitleID) {
		FirstTitleID = firstTitleID;
	}
	public String getFirstTitle() {
		return FirstTitle;
	}
	public void setFirstTitle(String firstTitle) {
		FirstTitle = firstTitle;
	}
	public String getSecondTitleID() {
		return SecondTitleID;
	}
	public void setSecondTitleID(String secondTitleID) {
		SecondTitleID = secondTitleID;
	}
	public String getSecondTitle() {
		return SecondTitle;
	}
	public void setSecondTitle(String secondTitle) {
		SecondTitle = secondTitle;
	}
	public String getSuperiorID() {
		return SuperiorID;
	}
	public void setSuperiorID(String superiorID) {
		SuperiorID = superiorID;
	}
	public String getZipPath() {
		return zipPath;
	}
	public void setZipPath(String filePath) {
		this.zipPath = filePath;
	}
	public String getUnzipFileName() {
		return unzipFileName;
	}
	public void setUnzipFileName(String fileName) {
		this.unzipFileName = fileName;
	}
	public String getModuleAddress() {
		return ModuleAddress;
	}
	public void setModuleAddress(String moduleAddress) {
		ModuleAddress = moduleAddress;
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
	public String getModuleSort() {
		return ModuleSort;
	}
	public void setModuleSort(String moduleSort) {
		ModuleSort = moduleSort;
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
	public String getIncrementalPacketAddress() {
		return IncrementalPacketAddress;
	}
	public void setIncrementalPacketAddress(String incrementalPacketAddress) {
		IncrementalPacketAddress = incrementalPacketAddress;
	}	
	public String getActiveState() {
		return ActiveState;
	}
	public void setActiveState(String activeState) {
		ActiveState = activeState;
	}
	
	public String getIsActive() {
		return IsActive;
	}
	public void setIsActive(String isActive) {
		IsActive = isActive;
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
	/**
	 * The argument must be a non-null ModularInfor, because it is cast without a check. Apart from
	 * the same-reference case, BookID, FirstTitleID and ModuleID must each be non-null on this
	 * object and equal to o's. SecondTitleID must also match unless it is null or empty on this
	 * object. For example, book b1, title f1 and module m1 with SecondTitleID null equal an object
	 * with those three values and SecondTitleID s2.
	 */
	@Override
	public boolean equals(Object o) {
		if(this==o){
			return true;
		}
		if(BookID!=null&&BookID.equals(((ModularInfor)o).getBookID())
			&&FirstTitleID!=null&&FirstTitleID.equals(((ModularInfor)o).getFirstTitleID())
			&&((SecondTitleID!=null&&SecondTitleID.equals(((ModularInfor)o).getSecondTitleID())&&ModuleID!=null&&ModuleID.equals(((ModularInfor)o).getModuleID()))
					||(SecondTitleID==null&&ModuleID!=null&&ModuleID.equals(((ModularInfor)o).getModuleID()))
							||(SecondTitleID!=null&&SecondTitleID.equals("")&&ModuleID!=null&&ModuleID.equals(((ModularInfor)o).getModuleID())))){
			return true;
		}
		return false;
	}
	
	/**
	 * Uses only BookID, FirstTitleID and ModuleID, the keys that equals() always requires to match.
	 */
	@Override
	public int hashCode() {
		// Null fields add 0, so an object with all three keys null hashes to 0; SecondTitleID is
		// left out because equals may ignore it.
		int result = BookID != null ? BookID.hashCode() : 0;
		result = 31 * result + (FirstTitleID != null ? FirstTitleID.hashCode() : 0);
		result = 31 * result + (ModuleID != null ? ModuleID.hashCode() : 0);
		return result;
	}
	
	/**
	 * Only progress and downloadingState go back to their defaults; paths, MD5 values and the page
	 * range stay as they were.
	 */
	public void clearDownInfo(){
		this.progress=0;
		this.downloadingState=0;
	}
	
	/**
	 * Takes the catalogue fields, activation fields, ModuleAddress and MD5 from modularInfor,
	 * which must be non-null. The row id, zip and unzip names, progress, downloadingState, version
	 * fields, incremental packet fields, page range and cancelable are not copied, so the receiver
	 * keeps its own local download state.
	 */
	public void copy(ModularInfor modularInfor){
		this.ModuleID=modularInfor.ModuleID;
		this.ModuleName=modularInfor.ModuleName;
		this.BookID=modularInfor.BookID;
		this.FirstTitleID=modularInfor.FirstTitleID;
		this.FirstTitle=modularInfor.FirstTitle;
		this.SecondTitleID=modularInfor.SecondTitleID;
		this.SecondTitle=modularInfor.SecondTitle;
		this.SuperiorID=modularInfor.SuperiorID;
		this.ModuleSort=modularInfor.ModuleSort;
		this.IsActive=modularInfor.IsActive;
		this.ActiveState=modularInfor.ActiveState;
		this.ModuleAddress = modularInfor.ModuleAddress;
		this.MD5 = modularInfor.MD5;
	}

	@Override
	public String toString() {
		// Labels the output with the table name and lists every persisted and activation field,
		// leaving out only cancelable.
		return "SpeakModularInfor [id=" + id + ", ModuleID=" + ModuleID
				+ ", ModuleName=" + ModuleName + ", BookID=" + BookID
				+ ", FirstTitleID=" + FirstTitleID + ", FirstTitle="
				+ FirstTitle + ", SecondTitleID=" + SecondTitleID
				+ ", SecondTitle=" + SecondTitle + ", SuperiorID=" + SuperiorID
				+ ", ModuleSort=" + ModuleSort + ", zipPath=" + zipPath
				+ ", unzipFileName=" + unzipFileName + ", ModuleAddress="
				+ ModuleAddress + ", MD5=" + MD5 + ", progress=" + progress
				+ ", ModuleVersion=" + ModuleVersion + ", VersionSort="
				+ VersionSort + ", ActiveState=" + ActiveState + ", IsActive="
				+ IsActive + ", downloadingState=" + downloadingState
				+ ", IncrementalPacketAddress=" + IncrementalPacketAddress
				+ ", IncrementalPacketMD5=" + IncrementalPacketMD5
				+ ", startPage=" + startPage + ", endPage=" + endPage + "]";
	}	
	
}
