/*
 * Callback that MGradePopupWindow invokes with the item just chosen.
 */
package com.king.sysclearning.module.mgrade;

import com.king.sysclearning.module.mgrade.entity.MGradePopupItem;

abstract public interface MGradePopupListener {

    abstract void doOnClick(MGradePopupItem select);
}
