/*
 * Bundles what a reading event needs: the start and end page, the chapter indices, the free range,
 * the module records for the preloaded section and for continuous reading, the course modules for
 * free reading, and a catalogue JSON array. It is a plain holder, and only setCourseModulars
 * copies its input.
 */
package com.king.sysclearning.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 阅读事件消息
 *
 */
public class ReadingEventMsg {
	
	//读物开始页码
	private int sPage;
	
	//读物结束页码
	private int ePage;
	
	//读物一级标题ID对应内页所处章节
	private int stairIndex;
	
	//readingCatalogueBar读物章节二级标题对应内页所处章节
	private int secondaryIndex;
	
	//连读范围
	private FreeRange freeRange;
	
	//预加载章页码区间对应模块信息
	private ModularInfor modularInfor;
	
	//连读对应模块信息
    private LargeModularInfo largeModularInfo;
	
	//自由连读范围
	private List<CourseModulars> courseModulars=new ArrayList<CourseModulars>();
	/**
	 * Starts as an empty JSONArray, so getCatalogueArray returns non-null unless setCatalogueArray
	 * is given null.
	 */
	private JSONArray catalogueArray= new JSONArray();

	public int getsPage() {
		return sPage;
	}

	public void setsPage(int sPage) {
		this.sPage = sPage;
	}

	public int getePage() {
		return ePage;
	}

	public void setePage(int ePage) {
		this.ePage = ePage;
	}


	public int getStairIndex() {
		return stairIndex;
	}


	public void setStairIndex(int stairIndex) {
		this.stairIndex = stairIndex;
	}


	public int getSecondaryIndex() {
		return secondaryIndex;
	}


	public void setSecondaryIndex(int secondaryIndex) {
		this.secondaryIndex = secondaryIndex;
	}


	public FreeRange getFreeRange() {
		return freeRange;
	}


	public void setFreeRange(FreeRange freeRange) {
		this.freeRange = freeRange;
	}


	public ModularInfor getModularInfor() {
		return modularInfor;
	}


	public void setModularInfor(ModularInfor modularInfor) {
		this.modularInfor = modularInfor;
	}


	public LargeModularInfo getLargeModularInfo() {
		return largeModularInfo;
	}


	public void setLargeModularInfo(LargeModularInfo largeModularInfo) {
		this.largeModularInfo = largeModularInfo;
	}

	/**
	 * Returns the internal list, so edits through it change this message.
	 */
	public List<CourseModulars> getCourseModulars() {
		return courseModulars;
	}

	public void setCourseModulars(List<CourseModulars> courseModulars) {
		// A null argument is ignored and the current list is kept; otherwise the list is copied,
		// so later changes to the caller's list do not reach this message.
		if(courseModulars!=null){
			this.courseModulars =new ArrayList<CourseModulars>(courseModulars);
		}		
	}

	public JSONArray getCatalogueArray() {
		return catalogueArray;
	}


	public void setCatalogueArray(JSONArray catalogueArray) {
		this.catalogueArray = catalogueArray;
	}

	@Override
	public String toString() {
		// freeRange and largeModularInfo are not printed; modularInfor is printed through its own
		// toString.
		return "ReadingEventMsg [sPage=" + sPage + ", ePage=" + ePage + ", stairIndex=" + stairIndex
				+ ", secondaryIndex=" + secondaryIndex +", modularInfor=" + modularInfor + ", courseModulars="
				+ courseModulars + ", catalogueArray=" + catalogueArray + "]";
	}
	
}
