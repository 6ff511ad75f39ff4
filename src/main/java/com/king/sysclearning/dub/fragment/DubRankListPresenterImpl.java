/*
 * Builds the JSON requests for the three leaderboards, posts them, and turns each reply into
 * DubRankListView calls. The rank type picks the request. Every request carries the current course
 * as BookId, the video number and a page size of 20, and the class and school requests add
 * identifiers read from shared preferences. Replies with rows go to refreshList, replies with
 * nothing go to loadFinished, and network errors or parse exceptions go to loadFailed. For the
 * class and school lists, page 1 is led by the current user's own entry.
 */
package com.king.sysclearning.dub.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.dub.Bean.DubRankBean;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.net.HttpPostRequest;
import com.king.sysclearning.net.RequestCallback;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class DubRankListPresenterImpl implements DubRankListPresenter {
    private DubRankListView dubRankListView;
    private Context context;//上下文
    private String videoNumber;//影片编号
    /**
     * Sent as PageCount in every request.
     */
    private final int pageCount = 20;//每页显示数

    public DubRankListPresenterImpl(DubRankListView dubRankListView, String videoNumber) {
        this.dubRankListView = dubRankListView;
        this.videoNumber = videoNumber;
        // Casts the view to DubRankListFragment to reach its activity, so the view must be that
        // fragment and already attached. Every preferences read in the requests uses this context.
        this.context = ((DubRankListFragment)dubRankListView).getActivity();
    }

    @Override
    public void getRankList(int rankType, int pageIndex) {
        // Rank types other than 0, 1 and 2 send no request and call no view method.
        if (rankType == 0) {
            getLastestRankList(pageIndex);
        } else if (rankType == 1) {
            getClassRankList(pageIndex);
        } else if ((rankType == 2)) {
            getSchoolRankList(pageIndex);
        }
    }

    /**
     * 获取最新排行榜
     *
     * @param pageIndex
     */
    @Override
    public void getLastestRankList(final int pageIndex) {
        JsonObject data = new JsonObject();
        data.addProperty("BookId", SharedPreferencesUtils.sharePreGet(context, "CurrentCourseID"));
        data.addProperty("VideoNumber", videoNumber);
        data.addProperty("PageCount", pageCount);
        data.addProperty("PageIndex", pageIndex);
        new HttpPostRequest(HttpLoc.NewRankInfo, data.toString(), true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!Utils.isNull(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // Here data is read directly as a JSON array of rows. An empty array
                        // becomes an empty list, which refreshList itself passes on to
                        // loadFinished.
                        String dataStr = jsonObject.getString("data");
                        List<DubRankBean> dubRankBeans = new Gson().fromJson(dataStr, new TypeToken<List<DubRankBean>>() {
                        }.getType());
                        dubRankListView.refreshList(dubRankBeans, pageIndex);

                    } else {
                        dubRankListView.loadFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dubRankListView.loadFailed();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                dubRankListView.loadFailed();
            }
        }).start();
    }


    /**
     * 获取校区排行榜
     */
    @Override
    public void getSchoolRankList(final int pageIndex) {
        JsonObject data = new JsonObject();
        // SchoolId and UserID are read from preferences on every call, so the request uses
        // whatever values are stored at that moment.
        data.addProperty("SchoolId", SharedPreferencesUtils.sharePreGet(context, "SchoolID"));
        data.addProperty("BookId", SharedPreferencesUtils.sharePreGet(context, "CurrentCourseID"));
        data.addProperty("VideoNumber", videoNumber);
        data.addProperty("PageCount", pageCount);
        data.addProperty("UserID", SharedPreferencesUtils.sharePreGet(context, "UserID"));
        data.addProperty("PageIndex", pageIndex);
        new HttpPostRequest(HttpLoc.SchoolRankInfo, data.toString(), true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!Utils.isNull(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String dataStr = jsonObject.getString("data");
                        // An empty data value or the literal "[]" counts as no entries. Anything
                        // else is read as an object with CurrentUserRank and RankList, and if it
                        // is not an object, getJSONObject throws and the catch reports a failure.
                        if (!Utils.isNull(dataStr) && !"[]".equals(dataStr)) {
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            String currentUserRank = dataJson.getString("CurrentUserRank");
                            String rankList = dataJson.getString("RankList");

                            //当前用户排名
                            DubRankBean dubRankBean;
                            if (!Utils.isNull(currentUserRank)) {
                                dubRankBean = new Gson().fromJson(currentUserRank, new TypeToken<DubRankBean>() {
                                }.getType());
                            } else {
                                // When the user has no ranking, a blank row with video id "-1"
                                // still fills the top slot; the fragment ignores taps on it.
                                dubRankBean = new DubRankBean();
                                dubRankBean.setVideoId("-1");
                            }

                            //排行榜列表数据
                            if (!Utils.isNull(rankList)) {
                                List<DubRankBean> dubRankBeans = new Gson().fromJson(rankList, new TypeToken<List<DubRankBean>>() {
                                }.getType());

                                if (dubRankBeans != null && dubRankBeans.size() > 0) {
                                    //将当前用户排名添加到第一行
                                    if (pageIndex == 1) dubRankBeans.add(0, dubRankBean);
                                    dubRankListView.refreshList(dubRankBeans, pageIndex);
                                } else {
                                    // A RankList that parses to nothing ends the request as
                                    // finished, not failed, and the user row is dropped along with
                                    // it.
                                    dubRankListView.loadFinished();
                                }
                            } else {
                                dubRankListView.loadFinished();
                            }
                        } else {
                            dubRankListView.loadFinished();
                        }

                    } else {
                        dubRankListView.loadFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dubRankListView.loadFailed();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                dubRankListView.loadFailed();
            }
        }).start();
    }


    /**
     * 获取班级排行榜
     */
    @Override
    public void getClassRankList(final int pageIndex) {
        JsonObject data = new JsonObject();
        // ClassId comes from the same ClassNum preference that the fragment checks before it shows
        // this list.
        data.addProperty("ClassId", SharedPreferencesUtils.sharePreGet(context, "ClassNum"));
        data.addProperty("BookId", SharedPreferencesUtils.sharePreGet(context, "CurrentCourseID"));
        data.addProperty("VideoNumber", videoNumber);
        data.addProperty("UserID", SharedPreferencesUtils.sharePreGet(context, "UserID"));
        data.addProperty("PageCount", pageCount);
        data.addProperty("PageIndex", pageIndex);
        // The reply is handled exactly like the school list's; only the endpoint and the ClassId
        // field differ.
        new HttpPostRequest(HttpLoc.ClassRankInfo, data.toString(), true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!Utils.isNull(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String dataStr = jsonObject.getString("data");
                        if (!Utils.isNull(dataStr) && !"[]".equals(dataStr)) {
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            String currentUserRank = dataJson.getString("CurrentUserRank");
                            String rankList = dataJson.getString("RankList");

                            //当前用户排名
                            DubRankBean dubRankBean;
                            if (!Utils.isNull(currentUserRank)) {
                                dubRankBean = new Gson().fromJson(currentUserRank, new TypeToken<DubRankBean>() {
                                }.getType());
                            } else {
                                dubRankBean = new DubRankBean();
                                dubRankBean.setVideoId("-1");
                            }

                            //排行榜列表数据
                            if (!Utils.isNull(rankList)) {
                                List<DubRankBean> dubRankBeans = new Gson().fromJson(rankList, new TypeToken<List<DubRankBean>>() {
                                }.getType());

                                if (dubRankBeans != null && dubRankBeans.size() > 0) {
                                    //将当前用户排名添加到第一行
                                    if (pageIndex == 1) dubRankBeans.add(0, dubRankBean);
                                    dubRankListView.refreshList(dubRankBeans, pageIndex);
                                } else {
                                    dubRankListView.loadFinished();
                                }
                            } else {
                                dubRankListView.loadFinished();
                            }
                        } else {
                            dubRankListView.loadFinished();
                        }
                    } else {
                        dubRankListView.loadFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dubRankListView.loadFailed();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                dubRankListView.loadFailed();
            }
        }).start();
    }


}
