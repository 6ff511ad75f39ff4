/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.king.sysclearning.act.hopestar.entity;

public class ChoiceToReadFinishEvent {

}
