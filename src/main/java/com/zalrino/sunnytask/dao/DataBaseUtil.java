/*
 * Static helpers over the xUtils database named by SysApplication's SunnyTask DaoConfig. They
 * store homework answers, recording entries, download records, MP3 playback positions and a JSON
 * cache. Most queries are scoped to the current student and task, read from shared preferences
 * under the keys "UserID" and "taskID", so those must be set before use. Writes delete the
 * matching row before saving, which keeps one row per key. In each method that touches the
 * database, a DbException is caught and either logged or dropped, so callers get null, 0 or no
 * change instead of an error.
 */
package com.zalrino.sunnytask.dao;

import android.content.Context;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.CacheEntity;
import com.zalrino.sunnytask.bean.DeloadInfo;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.MP3Info;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.ReadRecord;
import com.zalrino.sunnytask.config.EnterConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @description   数据库操作方法
 */
public class DataBaseUtil {
	
	/**
	 * 根据当前任务taskID
	 * 获取这个任务对应的保存数据
	 * @param context
	 * @return
	 */
	public static List<HomeworkEntity> findUnSaveQuestionList(Context context){
		// Stays null when the query throws, so callers must handle a null result.
		List<HomeworkEntity> questionList=null;
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			questionList=(ArrayList<HomeworkEntity>)dbManager.selector(HomeworkEntity.class)
					.where("TaskID", "=", Utils.sharePreGet(context, "taskID"))
					.and("StudentID", "=", Utils.sharePreGet(context, "UserID")).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
	     return questionList;
	}
	
	/**
	 * 插入题目
	 * @param context
	 * @param question
	 */
	public static void insertQuestionBean(Context context,HomeworkEntity question){
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			//根据QuestionId查找本地是否有该题目，存在则先删除再覆盖，不存在直接存储
			HomeworkEntity localHomeworkBean = dbManager.selector(HomeworkEntity.class)
					.where("StudentID","=",Utils.sharePreGet(context, "UserID"))
					.and(WhereBuilder.b("TaskID", "=",Utils.sharePreGet(context, "taskID")))
					.and(WhereBuilder.b("QuestionID", "=", question.getQuestionID())).findFirst();
			
			// Removing the old row first keeps a single row per student, task and question.
			if ( null != localHomeworkBean ){
				dbManager.delete(localHomeworkBean);
			}
			// The bean's StudentID and TaskID are overwritten with the preference values,
			// replacing whatever the caller set.
			question.setStudentID(Utils.sharePreGet(context, "UserID"));
			question.setTaskID(Utils.sharePreGet(context, "taskID"));
			dbManager.save(question);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  插入题目的列表信息
	 * @param questions
	 */
	public static void insertQuestionBeanList(Context context,List<HomeworkEntity> questions){
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		// A null or empty list does nothing; each item has its own try, so one failed item does
		// not stop the rest.
		if( questions!=null && questions.size()!=0 ){
			for(int i=0;i<questions.size();i++){
				
				HomeworkEntity question = questions.get(i);
				
				try {
					//根据QuestionId查找本地是否有该题目，存在则先删除再覆盖，不存在直接存储
					HomeworkEntity localHomeworkBean = dbManager.selector(HomeworkEntity.class)
							.where("StudentID","=",Utils.sharePreGet(context, "UserID"))
							.and(WhereBuilder.b("TaskID", "=",Utils.sharePreGet(context, "taskID")))
							.and(WhereBuilder.b("QuestionID", "=", question.getQuestionID())).findFirst();
					
					if ( null != localHomeworkBean ){
						dbManager.delete(localHomeworkBean);
					}
					
					//插入数据
					question.setStudentID(Utils.sharePreGet(context, "UserID"));
					question.setTaskID(Utils.sharePreGet(context, "taskID"));
					dbManager.save(question);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 *  获取录音数据
	 * @param context
	 * @param taskid
	 * @param questionID
	 * @return
	 */
	public static List<ReadRecord> findReadRecordList(Context context,String taskid,String questionID){
		return null;
	}
	
	/**
	 * 获取所有录音数据
	 * @param context
	 * @param taskid
	 * @return
	 */
	public static List<ReadRecord> findAllRecordList(Context context,String taskid){
		return null;
	}
	
	/**
	 * 插入录音数据
	 * @param context
	 * @param readrecordBean
	 */
	public static void insertReadRecordBean(Context context,ReadRecord readrecordBean) {
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			//根据ReadRecordID查找本地是否有该数据，存在则先删除再覆盖，不存在直接存储
			ReadRecord localReadRecord = dbManager.selector(ReadRecord.class)
					.where("StuTaskID","=",Utils.sharePreGet(context, "taskID"))
					.and(WhereBuilder.b("StuID", "=",Utils.sharePreGet(context, "UserID")))
					.and(WhereBuilder.b("ReadRecordID", "=", readrecordBean.getReadRecordID()))
					.and(WhereBuilder.b("QuestionID", "=", readrecordBean.getQuestionID())).findFirst();
			
			// Unlike insertQuestionBean, the bean's task and student fields are not filled in
			// here, so it is saved exactly as passed.
			if ( null != localReadRecord ){
				dbManager.delete(localReadRecord);
			}
			
			//插入数据
			dbManager.save(readrecordBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取下载记录
	 * @param context
	 * @param kssResID  the downloaded file's path
	 * @return the record, or null when the file was never downloaded
	 */
	public static DeloadInfo findFiristDeloaInfo(Context context,String kssResID){
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			// If the DeloadInfo table has not been created yet, no query runs and null is
			// returned.
			if (dbManager.getTable(DeloadInfo.class).tableIsExist()) {
				// Only the tag column is read, limited to one row; the result is rebuilt as a new
				// DeloadInfo from the given path and that tag.
				SqlInfo sqlInfo = new SqlInfo("SELECT tag FROM DeloadInfo WHERE kssResID = ? LIMIT 1");
				sqlInfo.addBindArg(new KeyValue("kssResID", kssResID));
				DbModel dbModel = dbManager.findDbModelFirst(sqlInfo);
				if (dbModel != null) {
					return new DeloadInfo(kssResID, dbModel.getInt("tag"));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存下载记录，同一文件只保留一条
	 * @param context
	 * @param deloadInfo
	 */
	public static void updateDeloadInfo(Context context,DeloadInfo deloadInfo) {
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			// The delete is skipped when the table does not exist yet; otherwise removing every
			// row for this path first leaves one record per file.
			if (dbManager.getTable(DeloadInfo.class).tableIsExist()) {
				SqlInfo sqlInfo = new SqlInfo("DELETE FROM DeloadInfo WHERE kssResID = ?");
				sqlInfo.addBindArg(new KeyValue("kssResID", deloadInfo.getKssResID()));
				dbManager.execNonQuery(sqlInfo);
			}
			dbManager.save(deloadInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteDeload(Context context) {
	}
	
	/**
	 * 保存MP3位置
	 * @param context
	 * @param lastPostion
	 * @param taskID
	 */
	public static void insertMp3Postion(Context context,int lastPostion,String taskID){
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			//根据taskID查找本地是否有该数据，存在则先删除再覆盖，不存在直接存储
			MP3Info mp3Info = dbManager.selector(MP3Info.class)
					.where("taskID", "=", taskID)
					.and(WhereBuilder.b("studentID", "=",Utils.sharePreGet(context, "UserID"))).findFirst();
			
			// The old position for this task and student is removed so that a single row remains.
			if ( null != mp3Info ){
				dbManager.delete(mp3Info);
			}
			//插入数据
			mp3Info = new MP3Info(Utils.sharePreGet(context, "UserID"), taskID, lastPostion);
			dbManager.save(mp3Info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取上一次的MP3播放的位置
	 * @param context
	 * @param taskID
	 * @return
	 */
	public static int getLastPostion(Context context,String taskID){
		DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		MP3Info mp3Info;
		try {
			mp3Info = dbManager.selector(MP3Info.class)
					.where("taskID", "=", taskID)
					.and(WhereBuilder.b("studentID", "=",Utils.sharePreGet(context, "UserID"))).findFirst();
			if ( null != mp3Info ){
				return mp3Info.getLastPostion();
			}else{
				// 0 means no saved position, e.g. for a task never played before; the same 0 is
				// also returned after a DbException.
				return 0;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 *   删除错误任务数据
	 * @param context
	 * @param taskid
	 */
	public static void deleteTask(Context context,String taskid) {
		DbManager dbManager =x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			// Only homework rows are removed; recording rows for the task stay in place.
			dbManager.delete(HomeworkEntity.class, WhereBuilder.b( "TaskID", "=", taskid )
			.and( "StudentID", "=",Utils.sharePreGet(context, "UserID")));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
    public static void deleteTaskQues(Context context,String taskids,List<Question> listquestions){
		DbManager dbManager =x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		// listquestions must not be null. Each question gets its own delete, and a failure on one
		// is logged while the loop goes on.
		for(Question question:listquestions ){
			String qid=question.getQuestionID();
			try {
				dbManager.delete(HomeworkEntity.class, WhereBuilder.b("TaskID", "=", taskids)
						.and( "StudentID", "=",Utils.sharePreGet(context, "UserID"))
						.and("QuestionID", "=", qid));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteQue(Context context,String taskid,String questionid){
		DbManager dbManager =x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			dbManager.delete(HomeworkEntity.class, WhereBuilder.b("TaskID", "=", taskid)
					.and( "StudentID", "=",Utils.sharePreGet(context, "UserID"))
					.and("QuestionID", "=", questionid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteAllTask(Context mContext) {
		DbManager dbManager =x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
		try {
			// Clears homework and recording rows for the current student across all tasks; if the
			// first delete throws, the second one is skipped.
			dbManager.delete(HomeworkEntity.class,WhereBuilder.b("StudentID", "=",Utils.sharePreGet(mContext, "UserID")));
			dbManager.delete(ReadRecord.class,WhereBuilder.b("StuID", "=",Utils.sharePreGet(mContext, "UserID")));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void insertCache(String key,String value){
        DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
        // The save time is stored as a millisecond string and the flag as 0, which getCache treats
        // as usable.
        CacheEntity cacheEntity = new CacheEntity(key,value,String.valueOf(System.currentTimeMillis()),0);
        try {
            //先删除key相同的数据，再保存
            CacheEntity cache = dbManager.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if ( null != cache ){
                dbManager.delete(cache);
            }
            dbManager.saveOrUpdate(cacheEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    public static String getCache(String key){
        DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
        String json = null;
        
        //每次启动第一次获取时，将数据库的所有数据删除
        try {
            // While EnterConfig.isFirst is true, the first lookup empties the whole cache table,
            // so anything inserted before that lookup is lost.
            if ( EnterConfig.isFirst ){
                removeCache();
                EnterConfig.isFirst=false;
            }
            CacheEntity cacheEntity = dbManager.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if ( null != cacheEntity ){
                // A nonzero flag marks the entry as unusable: it is deleted and null is returned.
                if( cacheEntity.isUpdate() == 0 ){
                	//先判断时间，缓存有效期为一天
                    long nowtime = System.currentTimeMillis();
                    long timediff = nowtime - Long.parseLong(cacheEntity.getSaveTime());
                    
                    // 86400000 ms is 24 hours. For example, an entry saved at 1000 and read at
                    // 86401000 has a difference equal to the limit, so the row is deleted and null
                    // returned.
                    if (  timediff< 86400000L ){
                        json = cacheEntity.getJsonString();
                    }else{
                        dbManager.delete(cacheEntity);
                    }
                }else{
                    dbManager.delete(cacheEntity);
                }
            }
        } catch (DbException e) {
        }
        // Null means no entry, an expired or flagged entry, or a database error, which is dropped
        // without logging.
        return json;
    }
    
    public static void removeCache(){
        DbManager dbManager = x.getDb(SysApplication.getInstance().getSunnyTaskDaoConfig());
        try {
            // Deletes every row of the cache table, whatever its key.
            dbManager.delete(CacheEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
