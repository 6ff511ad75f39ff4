/*
 * Serializable record of one video: its number, title, book and module ids, and, as strings, how
 * many students studied it and how many are in the class.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import java.io.Serializable;

public class MGradeSpeakFunctionSubEntity implements Serializable{

	public String VideoNumber;
	public String VideoTitle;
	public String BookID;
	public String ModuleId;
	public String StudentStudyCount;
	public String ModuleName;
	public String ClassStudentCount;

}
