package com.king.sysclearning.fragment;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.king.sysclearning.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import server.CourseApi;
import server.StandInServer;

/**
 * Test set-up for jobs that need a textbook chosen: stores the course of the stand-in server's data
 * (stubs/server/data/course/courses.json) as CourseListFragment stores the one the user picks, so the
 * home opens on it. Call AppHost.server() first.
 */
public final class Courses {

    private Courses() {
    }

    public static void choose(String bookId) {
        Context app = RuntimeEnvironment.getApplication();
        for (JsonElement e : CourseApi.courses(StandInServer.start())) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("BookID").getAsString().equals(bookId)) {
                Utils.sharePreSave(app, "CurrentEditionID", c.get("EditionID").getAsString());
                Utils.sharePreSave(app, "CurrentEditionName", c.get("TextbookVersion").getAsString());
                Utils.sharePreSave(app, "CurrentCourseID", bookId);
                Utils.sharePreSave(app, "CurrentCourseName", c.get("JuniorGrade").getAsString() + c.get("TeachingBooks").getAsString());
                return;
            }
        }
        throw new IllegalArgumentException("no course " + bookId);
    }
}
