/*
 * Gson model of one story-read record, parsed from the GetUserStoryReadInfo reply and passed to
 * ChoiceToReadActivity inside a Serializable list.
 */
package com.king.sysclearning.act.hopestar.entity;

import java.io.Serializable;

public class StoryReadResultEntity implements Serializable {

    public String UserID;
    public String VideoID;
    public String DubbingTitle;
    public String DubbingFilePath;

    /**
     * Kept as a String here, while doInsertUserContentsRecord sends the score as a number.
     */
    public String DubbingScore;

    public String EvaluationContent;
    public String CreateDate;
}
