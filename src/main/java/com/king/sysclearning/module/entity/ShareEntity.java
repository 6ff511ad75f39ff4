/*
 * Serializable share payload: title, content, a path, a link URL and a string array.
 */
package com.king.sysclearning.module.entity;

import java.io.Serializable;

public class ShareEntity implements Serializable{

	public String title;
	public String content;
	public String rightPath;
	public String linkUrl;
	public String[] shares;
}
