/*
 * Serializable result holding a success flag and a message, both as strings.
 */
package com.king.sysclearning.module.entity;

import java.io.Serializable;

public class GetSuccessEntity implements Serializable {

    public String Success;

    public String Message;
}
