/*
 * Static helpers for the speaking module: starting a test screen, deriving average scores and
 * score bands, recognising certain book ids, and saving or reading text files in a temp folder or
 * the app's assets. Files are addressed by a relative key appended to Configure.folder_Temp, so
 * saveOnlyKeyFile and getOnlyKeyFile must be given the same key to find the same file.
 */
package com.king.sysclearning.module.speak;

import android.content.Context;
import android.content.Intent;

import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SpeakMainUtil {
    public static void doTest(Context activity) {
        Intent intent = new Intent(activity, TestNetActivity.class);
        // The target screen reads "index"; this always sends 1.
        intent.putExtra("index", 1);
        activity.startActivity(intent);

    }

    /**
     * Averages lastScore over entries that have one, skipping null or negative values; for 80,
     * null, 60 and -1 the result is (80+60)/2 = 70. Returns -1 when the list is null, empty, or
     * has no usable score.
     */
    public static Float getComputionAvgScore(
            ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> mSpeakList) {
        Float value = 0.00f;
        int count = 0;
        if (mSpeakList == null || mSpeakList.size() < 1) {
            return -1f;
        }
        for (int i = 0; i < mSpeakList.size(); i++) {
            GetListenSpeakListEntity.GetListenSpeakListEntityDataList data = mSpeakList.get(i);
            if (data.lastScore == null || data.lastScore < 0) {
                continue;
            }
            count++;
            value = value + data.lastScore.floatValue();
        }
        if (count == 0) {
            return -1f;
        }
        return value / count;
    }

    /**
     * True only for the exact strings "5", "6" or "7"; null or any other id gives false.
     */
    public static boolean IsHighOrLowGrade(String BookID) {
        boolean is = false;
        if (BookID == null) {
            return is;
        }
        if (BookID.equals("5")) {
            is = true;
        } else if (BookID.equals("6")) {
            is = true;
        } else if (BookID.equals("7")) {
            is = true;
        }
        return is;
    }

    /**
     * Maps a score to a star level: null, negative or below 60 gives 1, 60 to under 80 gives 2, 80
     * to under 90 gives 3, and 90 to 100 gives 4. Values above 100 keep the starting value 1, so
     * the result is always between 1 and 4.
     */
    public static int getScoreStartType(Float averageScore) {
        int value = 1;
        if (averageScore == null || averageScore < 0
                || averageScore == 0 || (averageScore > 0 && averageScore < 40)
                || (averageScore >= 40 && averageScore < 60)) {
            value = 1;
        } else if (averageScore >= 60 && averageScore < 80) {
            value = 2;
        } else if (averageScore >= 80 && averageScore < 90) {
            value = 3;
        } else if (averageScore >= 90 && averageScore <= 100) {
            value = 4;
        }
        return value;
    }

    /**
     * Like getScoreStartType but with five bands: 0 to under 40 gives 1, 40 to under 60 gives 2,
     * 60 to under 80 gives 3, 80 to under 90 gives 4, 90 to 100 gives 5. Null, negative or above
     * 100 gives -1.
     */
    public static int getScoreFishType(Float averageScore) {
        int value = -1;
        if (averageScore == null || averageScore < 0) {
            value = -1;
        } else if (averageScore == 0 || (averageScore > 0 && averageScore < 40)) {
            value = 1;
        } else if (averageScore >= 40 && averageScore < 60) {
            value = 2;
        } else if (averageScore >= 60 && averageScore < 80) {
            value = 3;
        } else if (averageScore >= 80 && averageScore < 90) {
            value = 4;
        } else if (averageScore >= 90 && averageScore <= 100) {
            value = 5;
        }
        return value;
    }

    /**
     * Replaces the file at folder_Temp plus the key with the UTF-8 bytes of msg, creating any
     * folders the key names. A null key or message does nothing; write errors are only printed, so
     * callers cannot tell if the save failed.
     */
    public static void saveOnlyKeyFile(String fileOnlyKey, String msg) {
        if (fileOnlyKey == null || msg == null) {
            return;
        }
        Utils.createFileDirectory(Configure.folder_Temp);
        String filePath = Configure.folder_Temp + fileOnlyKey;
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (file.exists()) {
            // The old file is removed first so the new content never mixes with a longer earlier
            // version.
            FileOperate.deleteFileOrDir(file);
        }
        BufferedOutputStream fileOut = null;
        try {

            byte[] bytes = msg.getBytes("UTF-8");
            file.createNewFile();
            fileOut = new BufferedOutputStream(new FileOutputStream(file));
            fileOut.write(bytes);
            fileOut.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns the text saved under the key, or null if the key is null or no regular file exists
     * there.
     */
    public static String getOnlyKeyFile(String fileOnlyKey) {
        String string = null;
        if (fileOnlyKey == null) {
            return string;
        }
        Utils.createFileDirectory(Configure.folder_Temp);
        String filePath = Configure.folder_Temp + fileOnlyKey;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            string = FileOperate.ReadFile(file.getAbsolutePath());
        }
        return string;
    }

    /**
     * Reads an asset file as UTF-8 and joins its lines with no separators between them. Returns ""
     * if the asset cannot be opened, or whatever was read before a read error.
     */
    public static String readFileToString(Context activity, String name) {
        String laststr = "";
        BufferedReader reader = null;
        try {
            InputStream in = activity.getAssets().open(name);
            InputStreamReader is = new InputStreamReader(in, "UTF-8");
            reader = new BufferedReader(is);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                laststr += tempString;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return laststr;
    }
}
