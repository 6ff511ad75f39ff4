/*
 * Adds a typed data payload, null until set, to the inherited success and message fields.
 */
package com.king.sysclearning.module.entity;

public class SuperEntity<T> extends GetSuccessEntity {
    public T data = null;
}
