/*
 * Reads dialog button layouts from an XML file on disk and returns them sorted by ascending id.
 * getDialogButtonConfigs pulls parse events one at a time. Each button start tag begins a new
 * DialogButtonConfig whose id comes from the tag's first attribute. The width, height, x, y and
 * soundpath child tags fill it from their text, and the button end tag adds it to the list.
 * sortBySortNum then orders that list in place before it is returned.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.king.sysclearning.bean.DialogButtonConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlOperate {
    private static final String TAG = "XmlOperate";

    /**
     * Returns an empty list when xmlPath is null or the file does not exist. A parse error or bad
     * number is printed and the buttons completed before it are still returned. Only an
     * IOException from closing the stream inside the catch reaches the caller.
     */
    public static List<DialogButtonConfig> getDialogButtonConfigs(Context context, String xmlPath) throws IOException {
        List<DialogButtonConfig> dialogButtonConfigs = new ArrayList<>();
        Log.e(TAG, "xmlPath: " + xmlPath);
        if (xmlPath != null) {
            File xmlFile = new File(xmlPath);
            // This placeholder lets a child tag that appears before any button be set on an object
            // that is never added, instead of throwing a NullPointerException.
            DialogButtonConfig dialogButtonConfig = new DialogButtonConfig();

            if (xmlFile.exists()) {
                InputStream in = null;

                try {
                    in = new FileInputStream(xmlPath);
                    XmlPullParserFactory pullParserFactory;
                    pullParserFactory = XmlPullParserFactory.newInstance();
                    pullParserFactory.setNamespaceAware(true);

                    XmlPullParser parser;
                    parser = Xml.newPullParser();
                    // The stream is decoded as UTF-8 regardless of any encoding declared in the
                    // file.
                    parser.setInput(in, "utf-8");
                    int eventType = parser.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String nodeName;
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                // Resets the list at document start, so the result holds only
                                // buttons from this parse.
                                dialogButtonConfigs = new ArrayList<>();
                                break;
                            case XmlPullParser.START_TAG:
                                nodeName = parser.getName();
                                if ("button".equals(nodeName)) {
                                    dialogButtonConfig = new DialogButtonConfig();
                                    // The id is read from the first attribute whatever its name.
                                    // An id that is not an integer throws NumberFormatException,
                                    // which the catch below absorbs, ending the parse early.
                                    dialogButtonConfig.setId(Integer.parseInt(parser.getAttributeValue(0).trim()));
                                } else if ("width".equals(nodeName)) {
                                    // nextText returns the element's text and leaves the parser on
                                    // the matching end tag, so the next call to next() moves past
                                    // this child.
                                    dialogButtonConfig.setWidth(Float.parseFloat(parser.nextText().trim()));
                                } else if ("height".equals(nodeName)) {
                                    dialogButtonConfig.setHeight(Float.parseFloat(parser.nextText().trim()));
                                } else if ("x".equals(nodeName)) {
                                    dialogButtonConfig.setcX(Float.parseFloat(parser.nextText().trim()));
                                } else if ("y".equals(nodeName)) {
                                    dialogButtonConfig.setcY(Float.parseFloat(parser.nextText().trim()));
                                } else if ("soundpath".equals(nodeName)) {
                                    String soundFilePath = parser.nextText().trim();
                                    dialogButtonConfig.setSoundFilePath(soundFilePath);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("button".equals(parser.getName())) {
                                    // Adding at the end tag, not the start tag, means every child
                                    // field has been read before the config joins the list.
                                    dialogButtonConfigs.add(dialogButtonConfig);
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e1) {
                    // Closes the stream on the failure path as well. If close itself throws, that
                    // IOException replaces the logged parse error.
                    if (in != null) {
                        in.close();
                    }
                    e1.printStackTrace();
                }
            }
        }

        // The same list instance is sorted and returned.
        return sortBySortNum(dialogButtonConfigs);
    }

    /**
     * Bubble sort by getId, ascending, done in place, and the same list is returned. Only a
     * strictly greater id swaps, so equal ids keep their file order. For example, ids [3,1,2]
     * become [1,3,2] and then [1,2,3] after the first pass.
     */
    public static List<DialogButtonConfig> sortBySortNum(List<DialogButtonConfig> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j).getId() > list.get(j + 1).getId()) {
                    DialogButtonConfig temp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, temp);
                }
            }
        }
        return list;
    }
}
