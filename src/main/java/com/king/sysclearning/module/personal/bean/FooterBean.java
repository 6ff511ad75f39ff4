/*
 * Empty subtype of PersonalBase that adds no fields or behavior.
 */
package com.king.sysclearning.module.personal.bean;

public class FooterBean extends PersonalBase{
	
}
