/*
 * Serializable record of a catalog entry with class and question counts held as strings.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import java.io.Serializable;

public class MGradeSpeakFunctionLearnEntity implements Serializable{

	
	public String CatalogID;
	public String CatalogName;
	public String ClassNum;
	public String QuestionNum;
}
