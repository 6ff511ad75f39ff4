/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.king.sysclearning.module.assignment.entity;

public class EndAssignmentRefreshEntity {}
