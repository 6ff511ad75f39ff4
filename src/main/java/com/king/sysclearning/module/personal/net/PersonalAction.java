/*
 * Empty class in the personal network package, declaring no members.
 */
package com.king.sysclearning.module.personal.net;

public class PersonalAction {
}
