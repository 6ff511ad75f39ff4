/*
 * Implements the submit model with an empty getVideoData that does nothing.
 */
package com.king.sysclearning.dubmatch.model.impl;

import com.king.sysclearning.dubmatch.model.DubSubmitModel;

public class DubSubmitModelImpl implements DubSubmitModel {

    @Override
    public void getVideoData() {

    }
}
