/*
 * Empty Serializable type; it carries no data of its own.
 */
package com.king.sysclearning.act.hopestar.entity;

import java.io.Serializable;

public class HopeResultEntity implements Serializable{
}
