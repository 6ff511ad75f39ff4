/*
 * Pairs a TextView used as a group title with a list of ChildContentBean rows. It is a plain
 * holder with no logic.
 */
package com.king.sysclearning.module.pay.entity;

import android.widget.TextView;

import java.util.List;

public class GroupBean {
    private TextView grouptitle;
    private List<ChildContentBean> childContentBeans;

    public GroupBean(){

    }

    /**
     * Stores the given references as they are, so later changes to the list are visible through
     * getChildContentBeans.
     */
    public GroupBean(TextView grouptitle, List<ChildContentBean> childContentBeans){
        this.grouptitle=grouptitle;
        this.childContentBeans=childContentBeans;
    }

    public TextView getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(TextView grouptitle) {
        this.grouptitle = grouptitle;
    }

    public List<ChildContentBean> getChildContentBeans() {
        return childContentBeans;
    }

    public void setChildContentBeans(List<ChildContentBean> childContentBeans) {
        this.childContentBeans = childContentBeans;
    }
}
