/*
 * Loads typed lists of book data from JSON files: page configurations, page translations, the
 * course list, a book's catalogue, and download entries read through the assets helper. Each
 * method reads the text through FileOperate, checks with org.json that it parses as a JSON array,
 * then has Gson map the re-serialised array onto a List of the bean type. A missing or empty file,
 * or text that is not a JSON array, gives an empty list rather than null, so callers can iterate
 * the result directly.
 */
package com.king.sysclearning.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.CourseInfor;
import com.king.sysclearning.bean.EbookDownloadInfo;
import com.king.sysclearning.bean.PageConfig;
import com.king.sysclearning.bean.PageTranslate;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Data provider
 */

public class JsonOperate
{

    /**
     * Get pageConfig list from json file
     * 
     * @param filePath json File Path
     * @return pageConfig list
     */
    public static List<PageConfig> getPageConfigList(String filePath)
    {
        // Starts as an empty list so every early exit returns a usable value.
        List<PageConfig> pageConfigs = new ArrayList<PageConfig>();
        String json = FileOperate.ReadFile(filePath);
        if(json != null && !json.equals(""))
        {
            try
            {
                // The org.json parse rejects text whose top level is not an array; its
                // JSONException is caught and the empty list returned, while exceptions thrown by
                // Gson are not caught here.
                final JSONArray responseArray = new JSONArray(json);

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build PageConfig objects rather than plain maps.
                final Type listType = new TypeToken<List<PageConfig>>()
                {
                }.getType();

                // Gson parses the array's string form a second time to fill the typed list.
                pageConfigs = gson.fromJson(responseArray.toString(), listType);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return pageConfigs;
    }

    /**
     * 获取本地的图书信息
     * 
     * @param context Context
     * @param filePath json File Path
     * @return
     */
    public static List<EbookDownloadInfo> getEbookDownloadInfos(Context context, String filePath)
    {
        List<EbookDownloadInfo> d = new ArrayList<EbookDownloadInfo>();
        // Unlike the other methods, the path is resolved through the Context by the assets reader
        // rather than as a file-system path.
        String json = FileOperate.ReadFileFromAssets(context, filePath);
        if(json != null && !json.equals(""))
        {
            try
            {
                final JSONArray responseArray = new JSONArray(json);

                Gson gson = new Gson();
                final Type listType = new TypeToken<List<EbookDownloadInfo>>()
                {
                }.getType();

                d = gson.fromJson(responseArray.toString(), listType);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return d;
    }

    /**
     * Get pageTranslate list from json file
     * 
     * @param filePath json File Path
     * @return pageTranslate list
     */
    public static List<PageTranslate> getPageTranslates(String filePath)
    {
        List<PageTranslate> pageTranslates = new ArrayList<PageTranslate>();
        String json = FileOperate.ReadFile(filePath);
        if(json != null && !json.equals(""))
        {
            try
            {
                final JSONArray responseArray = new JSONArray(json);

                Gson gson = new Gson();
                final Type listType = new TypeToken<List<PageTranslate>>()
                {
                }.getType();

                // Same flow as the page configuration loader, with PageTranslate as the element
                // type.
                pageTranslates = gson.fromJson(responseArray.toString(), listType);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return pageTranslates;
    }

    /**
     * 获取courseList
     * 
     * @return 课程本信息列表
     */
    public static List<CourseInfor> getCourseInfors()
    {
        List<CourseInfor> d = new ArrayList<CourseInfor>();
        // The file name is the cache folder joined directly with the app ID and ".json", with no
        // separator inserted between them.
        String json = FileOperate.ReadFile(Configure.folder_cache + Configure.AppID + ".json");
        if(json != null && !json.equals(""))
        {
            try
            {
                final JSONArray responseArray = new JSONArray(json);

                Gson gson = new Gson();
                final Type listType = new TypeToken<List<CourseInfor>>()
                {
                }.getType();

                d = gson.fromJson(responseArray.toString(), listType);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return d;
    }

    /**
     * 目录列表
     * 
     * @param ebookPath 图书所在路径
     * @return 目录列表
     */
    public static List<CatalogueInfor> getCatalogueInfors(String ebookPath)
    {
        List<CatalogueInfor> d = new ArrayList<CatalogueInfor>();
        // The catalogue is always catalogue.json inside the book's folder under the resource root;
        // for an ebookPath of "b1" the path is folder_Res + "b1" + separator + "catalogue.json".
        String json = FileOperate.ReadFile(Configure.folder_Res + ebookPath + File.separator + "catalogue.json");
        if(json != null && !json.equals(""))
        {
            try
            {
                final JSONArray responseArray = new JSONArray(json);

                Gson gson = new Gson();
                final Type listType = new TypeToken<List<CatalogueInfor>>()
                {
                }.getType();

                d = gson.fromJson(responseArray.toString(), listType);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return d;
    }

}
