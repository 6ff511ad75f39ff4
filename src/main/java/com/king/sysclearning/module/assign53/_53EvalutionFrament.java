/*
 * Shows the top-level `Catalog` entries from the "data" and "bookName" arguments as a flat list. A
 * tap acts only on entries with no second-level list. An entry with an mp3 URL opens the audio
 * fragment over `R.id.container`. Otherwise an isSubmit of "1" opens the report activity and "0"
 * opens `_53TaskDetailActivity`, and the host activity is finished. Unlike the catalog screen, the
 * task activity here does not depend on the book name.
 */
package com.king.sysclearning.module.assign53;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assign53.entity.Catalog;
import com.zalrino.sunnytask.fragment.BaseFragment;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import java.util.ArrayList;

public class _53EvalutionFrament extends BaseFragment {

    ListView ListView;
    View view;
    ArrayList<Catalog> catalogs;
    String bookName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the arguments must be present and "data" must hold an
        // `ArrayList<Catalog>`. It is read in `onCreate` so the list is ready before
        // `onCreateView` builds the adapter.
        catalogs = (ArrayList<Catalog>) getArguments().getSerializable("data");
        bookName = getArguments().getString("bookName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eva, container, false);
        ListView = (ListView) view.findViewById(R.id.lv_eva);
        // Adapter and click handler share one list, so `position` indexes `catalogs` directly.
        _53EvalutionAdapter localEvaAdapter = new _53EvalutionAdapter(getActivity(), catalogs);
        ListView.setAdapter(localEvaAdapter);
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with second-level entries ignore the tap entirely; this flat list has no
                // child rows to open.
                if (catalogs.get(position).getSecondCatalogList().size() == 0) {
                    if (!StringUtils.isEmpty(catalogs.get(position).getMp3Url())) {
                        SharedPreferencesUtil.saveCatalogModelName(bookName);
                        StringUtils.updateResRootString(bookName);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        _53CatalogVoiceFrament walkVoiceFrament = new _53CatalogVoiceFrament();
                        Bundle bundle = new Bundle();
                        bundle.putString("catalogId", catalogs.get(position).getCatalogID());
                        bundle.putString("catalogName", catalogs.get(position).getCatalogName());
                        bundle.putString("path", catalogs.get(position).getMp3Url());
                        bundle.putString("bookName", bookName);
                        // "type" is added only for isSubmit "0", telling the voice fragment to
                        // offer the task screen rather than the report.
                        if ("0".equals(catalogs.get(position).getIsSubmit())) {
                            bundle.putString("type", "StuDoWork");
                        }
                        walkVoiceFrament.setArguments(bundle);
                        FragmentTransaction rFragmentTransaction = fragmentManager.beginTransaction();
                        rFragmentTransaction.setCustomAnimations(R.anim.down_in,
                                R.anim.down_out);
                        // Added on top rather than replacing, so removing the player returns to
                        // this list. `commitAllowingStateLoss` lets the commit run after state is
                        // saved.
                        rFragmentTransaction.add(R.id.container, walkVoiceFrament, "walkVoiceFrament").commitAllowingStateLoss();

                    } else {
                        // Without audio, "1" opens the report and "0" the task screen. Any other
                        // value, null included, leaves the tap with no effect.
                        if ("1".equals(catalogs.get(position).getIsSubmit())) {
                            Intent localIntent1 = new Intent(getContext(), _53TTReportActivity.class);
                            localIntent1.putExtra("catalogId", catalogs.get(position).getCatalogID());
                            localIntent1.putExtra("catalogName", catalogs.get(position).getCatalogName());
                            // The book name and resource root are updated after the intent is
                            // built but before the activity starts.
                            SharedPreferencesUtil.saveCatalogModelName(bookName);
                            StringUtils.updateResRootString(bookName);
                            getContext().startActivity(localIntent1);
                            getActivity().finish();
                        } else if ("0".equals(catalogs.get(position).getIsSubmit())) {
                            // Always `_53TaskDetailActivity`, for every book name. It passes the
                            // book name and the "StuDoWork" type that the catalog screen sends as
                            // well.
                            Intent localIntent1 = new Intent(getContext(), _53TaskDetailActivity.class);
                            localIntent1.putExtra("catalogId", catalogs.get(position).getCatalogID());
                            localIntent1.putExtra("catalogName", catalogs.get(position).getCatalogName());
                            localIntent1.putExtra("bookName", bookName);
                            localIntent1.putExtra("type","StuDoWork");
                            SharedPreferencesUtil.saveCatalogModelName(bookName);
                            StringUtils.updateResRootString(bookName);
                            startActivity(localIntent1);
                            // Finishing the host means back navigation from the task screen does
                            // not return to this list.
                            getActivity().finish();
                        }
                    }


                }
            }
        });
        return view;
    }
}
