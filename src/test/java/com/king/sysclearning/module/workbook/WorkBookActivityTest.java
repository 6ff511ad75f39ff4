package com.king.sysclearning.module.workbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.king.sysclearning.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J15: the workbook lists the pages and items of the chosen lesson from the package's config.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WorkBookActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePagesOfTheChosenLessonOnly() throws Exception {
        String config = "[{\"ID\":\"1\",\"Title\":\"Unit 1\",\"Secondaries\":["
                + "{\"ID\":\"11\",\"Title\":\"Lesson 1\",\"Pages\":["
                + "{\"Title\":\"Part A\",\"PageRange\":\"2\",\"Tertiaries\":[{\"Title\":\"Listen and say\",\"Sound\":\"a1.mp3\"}]},"
                + "{\"Title\":\"Part B\",\"PageRange\":\"3\",\"Tertiaries\":[{\"Title\":\"Let's chant\",\"Sound\":\"b1.mp3\"}]}]},"
                + "{\"ID\":\"12\",\"Title\":\"Lesson 2\",\"Pages\":["
                + "{\"Title\":\"Part C\",\"PageRange\":\"4\",\"Tertiaries\":[{\"Title\":\"Read\",\"Sound\":\"c1.mp3\"}]}]}]}]";
        File res = folder.newFolder("workbook");
        Files.write(new File(res, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkBookActivity.class);
        intent.putExtra("FirstIitleID", "1");
        intent.putExtra("SecondIitleID", "11");
        intent.putExtra("ResPath", res.getPath() + File.separator);
        Activity activity = AppHost.start(intent);
        AppHost.waitUntil(() -> AppHost.texts(activity.getWindow().getDecorView()).contains("Let's chant"), 2000);

        List<String> shown = AppHost.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Part A | Page2") && shown.contains("Listen and say")
                && shown.contains("Part B | Page3") && shown.contains("Let's chant"));
        assertFalse(shown.toString(), shown.contains("Part C | Page4"));
    }
}
