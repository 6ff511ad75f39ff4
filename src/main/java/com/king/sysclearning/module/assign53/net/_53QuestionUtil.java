/*
 * Prepares and sends a student's answers for a question task. handleHomeWorkBean groups the
 * answered beans by big question, taking the parent ID or, when there is none, the bean's own ID.
 * It stores the group IDs in Session and, through handleParentBean, adds a combined parent bean
 * for each group with answered children. AndroidUploadStuAnswerList then posts every bean marked
 * IsDone "0" with a total from getSumSore. That total reads the activity's lists and the Session
 * IDs, if present. handleUploadList only reports whether anything is still pending.
 */
package com.king.sysclearning.module.assign53.net;

import android.content.Context;

import com.king.sysclearning.module.assign53._53TaskCommonActivity;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.ReadRecord;
import com.zalrino.sunnytask.bean.UploadHomeworkBean;
import com.zalrino.sunnytask.utils.NetPostUtils;
import com.zalrino.sunnytask.utils.Session;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题工具类
 *
 */
public class _53QuestionUtil {

    /**
     * 判断任务是否有需要上传
     * @param uploadHomeworkList
     * @param readList
     * @return Boolean
     */
    public static Boolean handleUploadList(List<UploadHomeworkBean> uploadHomeworkList, List<ReadRecord> readList ) {
        // The result stays false unless a homework bean has IsDone "0" or a read record has IsSave
        // 0. Each loop stops at its first hit, and null or empty lists are skipped.
        Boolean isUploadTask=false;
        if (uploadHomeworkList != null && uploadHomeworkList.size() != 0) {// 问答题上传
            for (int i = 0; i < uploadHomeworkList.size(); i++) {
                UploadHomeworkBean uploadHomeworkBean = uploadHomeworkList.get(i);
                if ("0".equals(uploadHomeworkBean.getIsDone())) {
                    isUploadTask=true;
                    break;
                }
            }
        }
        if (readList != null && readList.size() != 0) {// 跟读整卷上传
            for (int i = 0; i < readList.size(); i++) {
                ReadRecord readRecord = readList.get(i);
                if (readRecord.getIsSave() == 0) {
                    isUploadTask=true;
                    break;
                }
            }
        }
        return isUploadTask;
    }

    /**
     * 问答题处理
     *
     * @return 待上传的问答题列表
     */
    public static List<UploadHomeworkBean> handleHomeWorkBean(ArrayList<Question> sortquestionList,List<UploadHomeworkBean> uploadHomeworkBeans) {
        List<UploadHomeworkBean> uploadHomeworkList = new ArrayList<UploadHomeworkBean>();
        List<UploadHomeworkBean> uploadHomeworkTemList = new ArrayList<UploadHomeworkBean>();

        // Holds one ID per big question: a bean with a parent adds its ParentID, and a bean
        // without one adds its own QuestionID. Example: beans (Q1,P1), (Q2,P1), (Q3,no parent)
        // give [P1, Q3].
        List<String> parentIdList = new ArrayList<String>();//大问题的ID
        for (int i = 0; i< uploadHomeworkBeans.size(); i++) {
            if(!parentIdList.contains(uploadHomeworkBeans.get(i).getParentID()) && !StringUtils.isEmpty(uploadHomeworkBeans.get(i).getParentID())) {
                parentIdList.add(uploadHomeworkBeans.get(i).getParentID());
            } else if(StringUtils.isEmpty(uploadHomeworkBeans.get(i).getParentID())){
                if(!parentIdList.contains(uploadHomeworkBeans.get(i).getQuestionID())){
                    parentIdList.add(uploadHomeworkBeans.get(i).getQuestionID());
                }
            }
        }

        //大问题的个数
        Session.getSession().put("bigQuestionNum", parentIdList.size());
        // Stored in Session so that getSumSore starts from the same IDs. There they count toward
        // its divisor and are not scored again from the sorted list.
        Session.getSession().put("bigQuestionIDList", parentIdList);

        // For each group, child beans that have an answer go to both the result list and the
        // temporary list used to build the parent. Answered beans without a parent whose own ID is
        // the group ID go only to the result list.
        for (int i = 0; i < parentIdList.size(); i++) {
            for (int j = 0; j < uploadHomeworkBeans.size(); j++) {
                if(parentIdList.get(i).equals(uploadHomeworkBeans.get(j).getParentID()) && uploadHomeworkBeans.get(j).getStuAnswer()!=null) {
                    uploadHomeworkList.add(uploadHomeworkBeans.get(j));
                    uploadHomeworkTemList.add(uploadHomeworkBeans.get(j));
                }else if(StringUtils.isEmpty(uploadHomeworkBeans.get(j).getParentID()) &&parentIdList.get(i).equals(uploadHomeworkBeans.get(j).getQuestionID()) && uploadHomeworkBeans.get(j).getStuAnswer()!=null) {
                    uploadHomeworkList.add(uploadHomeworkBeans.get(j));
                }
                // On the last inner step, a parent is built if any child was collected.
                // handleParentBean clears the temporary list, so the next group starts empty.
                if(j == uploadHomeworkBeans.size()-1 && uploadHomeworkTemList.size()!=0) {
                    handleParentBean(sortquestionList,uploadHomeworkTemList,parentIdList.get(i),uploadHomeworkList);
                }
            }
        }
        return uploadHomeworkList;
    }

    /**
     * 合成大问题的上传实体并加入上传列表
     */
    private static void handleParentBean(ArrayList<Question> sortquestionList,List<UploadHomeworkBean> uploadHomeworkTemList,String parentId,List<UploadHomeworkBean> uploadHomeworkList) {
        // IDs already collected, so answered children found in the sorted list are added only
        // once.
        ArrayList<String> temMinQueIDList = new ArrayList<String>();
        for (int i = 0; i < uploadHomeworkTemList.size(); i++) {
            temMinQueIDList.add(uploadHomeworkTemList.get(i).getQuestionID());

        }//已收集的小问题ID

        for (int i = 0; i < sortquestionList.size(); i++) {
            Question minQue = sortquestionList.get(i);

            // Adds answered children of this parent that the caller did not pass in, so the
            // parent's time and score cover every answered child.
            if(parentId.equals(minQue.getParentID()) && !temMinQueIDList.contains(minQue.getQuestionID()) && minQue.getStuAnswer()!=null){//补充不在uploadHomeworkTemList里的已作答小问题

                UploadHomeworkBean uploadHomeworkBean= UploadHomeworkBean.getNoNullUploadHomeworkBean(minQue);
                uploadHomeworkTemList.add(uploadHomeworkBean);
            }
        }

        // Marked IsDone "0", so AndroidUploadStuAnswerList includes the combined parent.
        UploadHomeworkBean uploadHomeworkParentBean = new UploadHomeworkBean(parentId, "", "", "0", "0", 0, "");
        uploadHomeworkParentBean.setIsDone("0");
        float spendTime = 0;
        int countForRight = 0;
        for (int i = 0; i < uploadHomeworkTemList.size(); i++) {
            // A child with SpendTime 0 counts as 1. Example: times 0, 2.5 and 3 sum to 6.5.
            // Non-numeric text throws NumberFormatException.
            if (Float.parseFloat(uploadHomeworkTemList.get(i).getSpendTime()) == 0) {
                spendTime = Float.parseFloat(uploadHomeworkTemList.get(i).getSpendTime())
                        + spendTime + (float) 1.0;
            } else {
                spendTime = Float.parseFloat(uploadHomeworkTemList.get(i).getSpendTime())
                        + spendTime;
            }
            if (uploadHomeworkTemList.get(i).getIsRight() == 1)
                countForRight += 1;

            // The summary is built once, on the last child, after the time and correct count are
            // complete.
            if (i == uploadHomeworkTemList.size() - 1) {
                uploadHomeworkParentBean.setSpendTime(String.valueOf(spendTime));
                Question question;
                // minQueCount comes from the first sorted question that is this parent itself or
                // one of its children. It stays 1 if none matches.
                int minQueCount = 1;
                for (int j = 0; j < sortquestionList.size(); j++) {
                    question = sortquestionList.get(j);
                    if ((StringUtils.isEmpty(question.getParentID()) && (parentId)
                            .equals(question.getQuestionID()))
                            || (parentId).equals(question.getParentID())) {
                        minQueCount=question.getMinQueCount();
                        break;

                    }
                }

                // The first child's score and model decide the rule, and -1 passes through as the
                // parent's score. M1, M28 and M2 take the summed scores divided by minQueCount:
                // 80, 90 and 70 with a count of 3 give 80. Other models take the percent correct,
                // capped at 100, so 3 of 4 right gives 75.
                if (Integer.parseInt(uploadHomeworkTemList.get(0).getStuScore()) != -1) {
                    // M1、M28、M2取平均分，其余类型取正确率
                    if ("M1".equals(uploadHomeworkTemList.get(0).getQuestionModel()) || "M28".equals(uploadHomeworkTemList.get(0).getQuestionModel())|| "M2".equals(uploadHomeworkTemList.get(0).getQuestionModel())) {
                        int sumSorce =0;
                        for (int j = 0; j < uploadHomeworkTemList.size(); j++) {
                            sumSorce+= Integer.parseInt(uploadHomeworkTemList.get(j).getStuScore());
                        }
                        uploadHomeworkParentBean
                                .setStuScore(String.valueOf(sumSorce / minQueCount));
                    } else {
                        uploadHomeworkParentBean.setStuScore(
                                countForRight>minQueCount?String.valueOf(100):String.valueOf(countForRight * 100 / minQueCount));
                    }
                } else {
                    uploadHomeworkParentBean.setStuScore("-1");
                }
                // M2 除了全部正确，分数>=60也记为正确
                if ("M2".equals(uploadHomeworkTemList.get(0).getQuestionModel()) && Integer.parseInt(uploadHomeworkParentBean.getStuScore()) >= 60) {
                    uploadHomeworkParentBean.setIsRight(1);
                } else if (countForRight >= minQueCount)
                    uploadHomeworkParentBean.setIsRight(1);

                // The parent is appended after its children. Clearing the shared temporary list
                // resets it for the caller's next group.
                uploadHomeworkList.add(uploadHomeworkParentBean);
                uploadHomeworkTemList.clear();
            }
        }
    }

    /**
     * 上传问答题答案
     *
     * @throws JSONException
     */
    public static void AndroidUploadStuAnswerList(
            List<UploadHomeworkBean> sortQuestionList,
            List<UploadHomeworkBean> uploadHomeworkList,
            List<ReadRecord> readList,
            MyHandler handler,
            Context context, _53TaskCommonActivity taskActivity) throws JSONException {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // Nothing is sent when the upload list is null or empty.
        if (uploadHomeworkList != null && uploadHomeworkList.size() != 0) {
            for (int i = 0; i < uploadHomeworkList.size(); i++) {
                jsonObject = new JSONObject();
                UploadHomeworkBean uploadHomeworkBean = uploadHomeworkList.get(i);
                // Only beans still marked IsDone "0" are sent. Single quotes in answers are
                // doubled, so it's becomes it''s.
                if ("0".equals(uploadHomeworkBean.getIsDone())) {
                    jsonObject.put("QuestionID", uploadHomeworkBean.getQuestionID());
                    jsonObject.put("ParentID", uploadHomeworkBean.getParentID());
                    jsonObject.put("Answer", uploadHomeworkBean.getStuAnswer().replaceAll("'", "''"));
                    jsonObject.put("Score", uploadHomeworkBean.getStuScore());
                    jsonObject.put("IsRight", uploadHomeworkBean.getIsRight());
                    jsonArray.put(jsonObject);
                }
            }
            // The outer object carries the user ID and task ID from preferences, the total from
            // getSumSore, and the answer array.
            jsonObject = new JSONObject();
            jsonObject.put("UserID", Utils.sharePreGet(taskActivity, "UserID"));
            jsonObject.put("CatalogID", Utils.sharePreGet(taskActivity, "taskID"));
            jsonObject.put("TotalScore", getSumSore(taskActivity));
            jsonObject.put("AnswerList", jsonArray);

            HashMap<Object, Object> parms = new HashMap<Object, Object>();
            // The whole JSON goes as one FormData string to the upload endpoint, and the handler
            // receives the response.
            parms.put("FormData", jsonObject.toString());

            NetPostUtils putil = new NetPostUtils(taskActivity,
                    _53Constant.UploadStuAnswerList, parms, handler, 2);
            putil.execute();
        }

    }

    /**
     * Averages one score per big question: each big question adds one ID to parentIdList and at
     * most one score to sumScore. The result is sumScore divided by the number of IDs. It is "-1"
     * when a -1 score is met, or null when there are no IDs.
     */
    public static String getSumSore(_53TaskCommonActivity taskActivity) {
        int sumScore = 0;
        List<UploadHomeworkBean> uploadHomeworkBeans=taskActivity. uploadHomeworkList;
        ArrayList<Question> sortquestionList=taskActivity.SortquestionList;
        ArrayList<String> parentIdList = new ArrayList<String>();//大问题的ID
        // IDs saved by handleHomeWorkBean. Questions with these IDs are skipped below but still
        // count in the divisor.
        ArrayList<String> parentIdList2 = (ArrayList<String>) Session.getSession().get("bigQuestionIDList");
        if (parentIdList2 != null) {
            parentIdList.addAll(parentIdList2);
        }


        for (int i = 0; i < sortquestionList.size(); i++) {
            if (sumScore == -1) {
                break;
            }
            Question question = sortquestionList.get(i);
            // 判断是否为大问题
            if (StringUtils.isEmpty(question.getParentID())) {
                if(!parentIdList.contains(question.getQuestionID())) {
                    parentIdList.add(question.getQuestionID());
                    if (question.getStuAnswer() != null) {
                        if (Integer.parseInt(question.getStuAnswer().getStuScore()) == -1) {
                            sumScore = -1;
                            break;
                        }
                        sumScore += Integer.parseInt(question.getStuAnswer().getStuScore());
                    } else {
                        int minQueSumSorce =0;
                        int minIsRightNum=0;
                        // Only correct small answers add to the sum. M2 adds that sum over the
                        // number of small questions: correct scores 80 and 60 out of 4 add 35.
                        // Other models add the percent right, so 2 of 5 adds 40.
                        for (int j = 0; j < question.getSmallQuestions().size(); j++) {
                            Question minQue = (Question) question.getSmallQuestions().get(j);
                            if (minQue.getStuAnswer() != null) {
                                if (Integer.parseInt(minQue.getStuAnswer().getStuScore()) != -1&& minQue.getStuAnswer().getIsRight() == 1) {
                                    minQueSumSorce+= Integer.parseInt(minQue.getStuAnswer().getStuScore());
                                    minIsRightNum+=1;
                                } else {
                                    if (Integer.parseInt(minQue.getStuAnswer().getStuScore()) == -1) {
                                        sumScore = -1;
                                        break;
                                    }
                                }
                            }
                            if(j==question.getSmallQuestions().size()-1){
                                if(question.getQuestionModel().equals("M2")){//特殊对待M2
                                    sumScore += minQueSumSorce/question.getSmallQuestions().size();
                                }else {
                                    if(minIsRightNum!=0)
                                        sumScore += minIsRightNum * 100 / question.getSmallQuestions().size();
                                }
                            }
                        }

                    }

                }
            } else {
                // A child question stands for its group the first time its parent is seen, and
                // every sorted question with that parent is counted. This first child's model
                // picks the rule: M1 averages the scores, and the others add the percent right, so
                // 3 of 4 adds 75.
                if(!parentIdList.contains(question.getParentID())) {
                    parentIdList.add(question.getParentID());
                    int minQueNum = 0;
                    int isRightNum = 0;
                    int queSumSorce = 0;
                    for (int j = 0; j < sortquestionList.size(); j++) {
                        Question minQue = sortquestionList.get(j);
                        if (minQue.getParentID().equals(question.getParentID())) {
                            minQueNum++;

                            if (minQue.getStuAnswer() != null) {
                                if ("M1".equals(question.getQuestionModel())) {

                                    queSumSorce += Integer.parseInt(minQue.getStuAnswer().getStuScore());
                                } else {
                                    // M1取平均分，其余类型取正确率
                                    if (Integer.parseInt(minQue.getStuAnswer().getStuScore()) != -1 && minQue.getStuAnswer().getIsRight() == 1) {
                                        isRightNum += 1;

                                    } else {
                                        if (Integer.parseInt(minQue.getStuAnswer().getStuScore()) == -1) {
                                            sumScore = -1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // Nothing is added when no child matched or a -1 score was met.
                    if (minQueNum != 0 && sumScore != -1) {
                        if ("M1".equals(question.getQuestionModel())) {
                            sumScore += queSumSorce / minQueNum;
                        } else {
                            sumScore += isRightNum * 100 / minQueNum;
                        }

                    }

                }
            }

        }
        // Upload beans without a parent add their own scores, and a -1 there sets the result to
        // -1. These raise the sum but not the divisor.
        if (uploadHomeworkBeans != null && uploadHomeworkBeans.size() != 0) {
            for (int i = 0; i < uploadHomeworkBeans.size(); i++) {
                UploadHomeworkBean uploadHomeworkBean = uploadHomeworkBeans.get(i);
                if (StringUtils.isEmpty(uploadHomeworkBean.getParentID())) {
                    if (Integer.parseInt(uploadHomeworkBean.getStuScore()) == -1) {
                        sumScore = -1;
                        break;
                    }
                    sumScore += Integer.parseInt(uploadHomeworkBean.getStuScore());

                }
            }
        }
        String sumSore = null;
        if (sumScore == -1) {
            sumSore = "-1";
            return sumSore;
        } else {
            // Example: 75 + 80 + 40 over 3 IDs gives "65". Integer division drops any remainder.
            if (parentIdList.size() != 0) {
                sumSore = String.valueOf(sumScore / parentIdList.size());
                return sumSore;
            }
        }
        return sumSore;
    }

}
