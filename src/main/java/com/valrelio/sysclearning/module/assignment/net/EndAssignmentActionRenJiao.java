/*
 * Two static checks on an assignment entity: isOutDate compares the end date, carried as a
 * "/Date(millis)/" string, against the entity's network time, and isSameAppID matches the entity's
 * AppID against the configured one.
 */
package com.valrelio.sysclearning.module.assignment.net;

import com.valrelio.sysclearning.module.assignment.entity.YHMessageEntityRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;

import java.util.Date;

public class EndAssignmentActionRenJiao {


    /**
     * 作业结束 作业时间在结束时间之后
     * @return boole false 没有过期 true 过期
     */
    static public boolean isOutDate(YHMessageEntityRenJiao yhMessageEntity){
        boolean isOutDate=false;
        try
        {
            // Stripping the wrapper leaves epoch milliseconds, e.g. "/Date(1000)/" becomes 1000; a
            // null EndDate or a non-numeric body throws and lands in the catch.
            String dat = yhMessageEntity.EndDate;
            dat = dat.replace("/Date(", "");
            dat = dat.replace(")/", "");
            Date date = new Date(Long.parseLong(dat));
            if (yhMessageEntity.netTime!=null) {
            	// Expired only when netTime is strictly later: netTime 1500 against end 1000 gives
            	// true, and equal times give false.
            	if (yhMessageEntity.netTime.getTime() <= date.getTime()) {
                    isOutDate = false;
                } else {
                    isOutDate = true;
                }
			}
            else if (yhMessageEntity.sysTime!=null) {
            	 String dats = yhMessageEntity.EndDate;
                 dats = dats.replace("/Date(", "");
                 dats = dats.replace(")/", "");
                 Date dates = new Date(Long.parseLong(dats));
            	if (dates.getTime() <= date.getTime()) {
                    isOutDate = false;
                } else {
                    isOutDate = true;
                }
			}
            else {
                isOutDate = false;
            }
            return isOutDate;
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, a null entity included, is reported as not expired.
            return false;
        }
    };
    /**
     * 作业和账号是否对应
     * @param yhMessageEntity 要判断的作业
     * @return boolean  true 对应  false 不对应(不能做这份作业)
     */
	static public boolean isSameAppID(YHMessageEntityRenJiao yhMessageEntity){
			String appIdLocal = ConfigureRenJiao.AppID;
			// A null entity returns false, but a non-null entity with a null AppID throws, since
			// equals is called on that AppID.
			if (yhMessageEntity!=null&&yhMessageEntity.AppID.equals(appIdLocal)) {
				 return true;
			}else{
				return false;
			}
    }
}
