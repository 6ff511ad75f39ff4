/*
 * Shows a paged list of ActionBean items fetched from the server, in one of two modes picked by
 * the "comeType" intent extra: 1 uses ActionListActivity's ActionListAdp adapter, the
 * HttpLoc.ACTIONLIST endpoint and pages of 10, and any other value uses TheNewAdp, the
 * HttpLoc.SQUARELIST endpoint (when comeType is 0) and pages of 15. Pulling the header reloads
 * from page 1 and replaces the list, while pulling the footer appends. Every request is posted
 * through KingSoftHttpManager with tag 1, and the onComplete listener merges the parsed result
 * into the shared beans list and pushes it to the active adapter. Tapping a row opens either a
 * detail screen, whose result updates that row, or a web page.
 */
package com.king.sysclearning.dub.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.king.sysclearning.activity.HelpActivity;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.ActionBean;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.adpter.ActionListAdp;
import com.king.sysclearning.dub.adpter.TheNewAdp;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.weight.PullToRefreshView;
import com.king.sysclearning.utils.Configure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ActionListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{

    private static final String TAG="ActionListActivity";
    private ImageButton back_layout;// 返回按钮
    private TheNewAdp adp;
    private ActionListAdp actionAdp;
    /**
     * Single backing list shared by both adapters, by paging and by onActivityResult; the adapters
     * are always handed this same instance.
     */
    private ArrayList<ActionBean> beans=new ArrayList<>();
    private KingSoftHttpManager mHttpClient;
    private Intent intent;
    private ListView listView;
    private TextView tv_title;
    private PullToRefreshView mPullToRefreshView;
    /**
     * page is sent as PageIndex; index remembers the last tapped row so onActivityResult can
     * update it.
     */
    private int index = 0, page = 1, Type;
    /**
     * True for a header refresh (replace the list), false for a footer load (append to it).
     */
    private boolean isPush = true;
    private int comeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication app = ((SysApplication) getApplication());
        app.addActivity(this);
        setContentView(R.layout.the_new_aty);
        initView();
        // Must run after initView, because initView is where comeType is read from the intent.
        initDate(comeType);
    }

    private void initView(){
            intent = getIntent();
            comeType = intent.getIntExtra("comeType", 0);
        tv_title = (TextView) findViewById(R.id.tv_personal_center_name);
        listView = (ListView) findViewById(R.id.ltview);
        adp = new TheNewAdp(this);
        actionAdp=new ActionListAdp(this);
        if(comeType == 1){
            listView.setAdapter(actionAdp);
            tv_title.setText("活动记录");
        }else{
            tv_title.setText("广场");
            listView.setAdapter(adp);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved so onActivityResult knows which row the detail screen reported on.
                index = position;
                ActionBean beamBean = (ActionBean) parent.getAdapter().getItem(position);
                if(beamBean!=null){
                    if(comeType!=1){
                        // Reuses the incoming intent via setClass, so its existing extras such as
                        // comeType travel along with the new ones.
                        intent.setClass(ActionListActivity.this, RankingListInfoAty.class);
                        intent.putExtra("id", beamBean.getVideoID() + "");
                        intent.putExtra("open",1);
                        // Request code 1 is not checked in onActivityResult; any returned data
                        // with "PUSH" set is applied to the saved row.
                        startActivityForResult(intent,1);
                        CheckActivityIn();
                    }else if(beamBean.isState()){
                        intent.setClass(ActionListActivity.this,HelpActivity.class);
                    intent.putExtra("URL",beamBean.getLink());
                        intent.putExtra("COME",1);
                    intent.putExtra("Title",beamBean.getTitle());
                    startActivity(intent);
                        CheckActivityIn();
                    }
                }
            }
        });

        back_layout=(ImageButton)findViewById(R.id.ib_personal_center_back);
        back_layout.setOnClickListener(this);


        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullrefresh_lv);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mHttpClient = new KingSoftHttpManager(this);
        mHttpClient.setOnQueueCompleteListener(onComplete);
    }


    String url = "";

    /**
     * The parameter shadows the index field: 0 selects the square endpoint with 15 per page,
     * anything else keeps the action endpoint with 10.
     */
    private void initDate(int index) {
        Map<String, String> mapPost = new HashMap<String, String>();
        Map<String, String> mapPost1 = new HashMap<String, String>();
        String url =HttpLoc.HTTP_HEAD+ HttpLoc.ACTIONLIST;
        mapPost.put("AppID", Configure.AppID);
        mapPost.put("PageIndex", page + "");
        if(index==0){
            url = HttpLoc.HTTP_HEAD+HttpLoc.SQUARELIST;
            mapPost.put("PageCount", "15");
        }else {
            mapPost.put("PageCount", "10");
        }
        mapPost.put("IsEnableOss", "1");
        // The parameters are serialized to JSON and sent as the single form field "Data".
        String jsoString = JSONUtil.convertObjectToJSONData(mapPost);
        Ilog(TAG, "json => " + jsoString);
        mapPost1.put("Data", jsoString);
        S_DialogUtil.showProgressDialog(this);
        // Tag 1 is the only case onCompleteSu handles.
        mHttpClient.startQueuePost(url, mapPost1, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_personal_center_back:// 返回
                finish();
                CheckActivityOut();
                break;
            default:
                break;
        }
    }

    KingSoftHttpManager.OnQueueComplete onComplete=new KingSoftHttpManager.OnQueueComplete() {
        @Override
        public void onCompleteSu(KingSoftResultBean result, int tag) {
            // Both refresh indicators are stopped whichever pull started the request, and the
            // progress dialog is closed.
            S_DialogUtil.dismissDialog();
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
            if (result != null) {
                if (result.Success) {
                    switch (tag) {
                        case 1:
                            // An empty payload or the literal "[]" means no rows: a refresh
                            // empties the list and resets page to 1, while a load-more shows the
                            // server message instead.
                            if (isNull(result.data)||result.data.equals("[]")) {
                                if (isPush) {
                                    beans.clear();
                                    page = 1;
                                    if (comeType == 1) {
                                        actionAdp.setDate(beans);
                                    } else {
                                        adp.setDate(beans);
                                    }
                                } else {
                                    ShowToast(ActionListActivity.this, "" + result.Message);
                                }
                            } else {
                                ArrayList<ActionBean> praiseBeans=KingSoftParasJson.getListByJson(result.data,ActionBean.class);
                                // A payload that parses to null or to no items leaves the list and
                                // page unchanged.
                                if (praiseBeans != null && praiseBeans.size() > 0) {
                                    if (isPush) {
                                        beans.clear();
                                        beans.addAll(praiseBeans);
                                        if (comeType == 1) {
                                            actionAdp.setDate(beans);
                                        } else {
                                            adp.setDate(beans);
                                        }
                                        // page is derived from the item count, not the page
                                        // number: after a refresh returning 15 items page becomes
                                        // 16.
                                        page = beans.size() + 1;
                                    } else {
                                        // Computed before the append: 15 existing plus 15 new
                                        // gives page 31.
                                        page = beans.size() + praiseBeans.size() + 1;
                                        beans.addAll(praiseBeans);
                                        if (comeType == 1) {
                                            actionAdp.setDate(beans);
                                        } else {
                                            adp.setDate(beans);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // Server answered but reported failure; its message is shown as is.
                    ShowToast(ActionListActivity.this, "" + result.Message);
                }
            } else {
                ShowToast(ActionListActivity.this, getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int tag) {
            S_DialogUtil.dismissDialog();
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
            // A toast appears only when no HTTP response was received at all; errors that carry a
            // response are silent apart from stopping the indicators.
            if (volleryError.networkResponse == null) {
                ShowToast(ActionListActivity.this, getResources().getString(R.string.network_error));
            }
        }

        @Override
        public void onQueueStart(int tag) {
            S_DialogUtil.showProgressDialog(ActionListActivity.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        Ilog(TAG, "onDestroy");
        S_DialogUtil.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page keeps the value set by the last successful response, so the next request continues
        // from there.
        isPush = false;
        initDate(comeType);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isPush = true;
        // Reset before the request so the first page is fetched.
        page = 1;
        initDate(comeType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the detail screen closes without setting a result.
        if (data != null) {
            boolean sp = data.getBooleanExtra("PUSH", false);
            String num = data.getStringExtra("Num");
            // Only square mode updates the row: with "PUSH" true the play count rises by one and
            // the praise count becomes the returned "Num" text.
            if (sp && comeType != 1) {
                if (beans != null && beans.size() > 0 && beans.get(index) != null) {
                    ActionBean bean = beans.get(index);
                    bean.setPlayTimes(bean.getPlayTimes() + 1);
                    bean.setNumberOfOraise(num + "");
                    beans.set(index, bean);
                    adp.setDate(beans);
                }
            }
        }
    }
}
