/*
 * Holds the base host strings, a protocol version tag and the relative endpoint paths used for the
 * grade report requests, all as compile-time String constants.
 */
package com.king.sysclearning.module.mgrade.net;

public class MgradeConstant {
    public static final String IpAddress = "http://api.sample.example";
    public static final String TeacherUrlAddress = "http://api.sample.example";
    public static final String PROTOV = "V1";

    public static final String GetJuniorGradeNumByClassId = "/api/NewLearningReport/GetJuniorGradeNumByClassId";

    public static final String GetClassInfoByTeacherId = "/api/NewLearningReport/GetClassInfoByTeacherId";
    public static final String GetClassStudyDetailsByClassId = "/api/NewLearningReport/GetClassStudyDetailsByClassId";
    public static final String GetHearResourcesByModuleId = "/api/HearLearningReport/GetHearResourcesByModuleId";

    public static final String GetUnitLearningByBookId = "/api/NewLearningReport/GetUnitLearningByBookId";
    public static final String GetVideoDetailsByModuleId = "/api/NewLearningReport/GetVideoDetailsByModuleId";

    /**
     * The HearLearning_ prefix keeps these HearLearningReport paths apart from the
     * NewLearningReport paths above that end in the same method names.
     */
    public static final String HearLearning_GetClassStudyDetailsByClassId = "/api/HearLearningReport/GetClassStudyDetailsByClassId";
    public static final String HearLearning_GetUnitLearningByBookId = "/api/HearLearningReport/GetUnitLearningByBookId";

    public static final String GetExamPaperList = "/api/ExamPaper/GetExamPaperList";
    public static final String GetUserExamInfo = "/api/ExamPaper/GetUserExamInfo";
}
