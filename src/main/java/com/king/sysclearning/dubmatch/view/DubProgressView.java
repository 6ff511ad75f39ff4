/*
 * An empty view contract that declares no methods.
 */
package com.king.sysclearning.dubmatch.view;

public interface DubProgressView {
}
