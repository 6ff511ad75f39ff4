/*
 * Shows a two-level catalog of `Catalog` entries, taken from the fragment arguments, in an
 * expandable list with every group opened at the start. Only entries without sub-entries act on a
 * tap: child rows, and groups whose second-level list is empty. If the tapped entry has an mp3
 * URL, an audio fragment is added over `R.id.container`. Otherwise the host activity is replaced
 * by a report activity or a task activity, depending on the entry's submit flag. Every branch that
 * navigates first stores `bookName` through `SharedPreferencesUtil` and
 * `StringUtils.updateResRootString`.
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
import android.widget.ExpandableListView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assign53.entity.Catalog;
import com.zalrino.sunnytask.fragment.BaseFragment;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import java.util.ArrayList;

public class _53CatalogFrament extends BaseFragment {

    ExpandableListView expandableListView;
    View view;
    /**
     * Top-level entries, each holding its own second-level list. The click handlers index
     * `groupPosition` and `childPosition` straight into this list, so it must be the same list
     * that the adapter was built from.
     */
    ArrayList<Catalog> catalogs;
    /**
     * Replaced in `onCreate` by the "bookName" argument. It is then forwarded to the next screen
     * and compared with a fixed title to choose the task activity.
     */
    String bookName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the caller must pass a non-null arguments bundle whose "data" entry is
        // an `ArrayList<Catalog>`. It is read here in `onCreate` so it is ready before
        // `onCreateView` builds the adapter.
        catalogs = (ArrayList<Catalog>) getArguments().getSerializable("data");
        bookName = getArguments().getString("bookName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_catalog, container, false);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandablelv);
        // Passing null removes the default expand/collapse arrow from each group row.
        expandableListView.setGroupIndicator(null);
        // The adapter gets the same list reference, so click positions line up with `catalogs`.
        _53CatalogAdapter localCataAdapter = new _53CatalogAdapter(getActivity(), catalogs);
        expandableListView.setAdapter(localCataAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Having audio takes priority: any child with a non-empty mp3 URL goes to the
                // player, whatever its submit flag.
                if (!StringUtils.isEmpty(catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getMp3Url())) {
                    // Storing the book name and updating the resource root come before any
                    // navigation, so the next screen sees the updated values.
                    SharedPreferencesUtil.saveCatalogModelName(bookName);
                    StringUtils.updateResRootString(bookName);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    _53CatalogVoiceFrament walkVoiceFrament = new _53CatalogVoiceFrament();
                    Bundle bundle = new Bundle();
                    bundle.putString("catalogId", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getCatalogID());
                    bundle.putString("catalogName", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getCatalogName());
                    bundle.putString("path", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getMp3Url());
                    bundle.putString("bookName", bookName);
                    // "type" is put only when isSubmit is "0". The voice fragment checks whether
                    // "type" is present to choose the task screen over the report screen.
                    if ("0".equals(catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getIsSubmit())) {
                        bundle.putString("type", "StuDoWork");
                    }
                    walkVoiceFrament.setArguments(bundle);
                    FragmentTransaction rFragmentTransaction = fragmentManager.beginTransaction();
                    rFragmentTransaction.setCustomAnimations(R.anim.down_in,
                            R.anim.down_out);
                    // Uses `add`, not `replace`, so the catalog stays underneath and the player's
                    // back button only has to remove itself. `commitAllowingStateLoss` lets the
                    // commit run even after state has been saved, and the transaction may be lost
                    // if the activity is restored.
                    rFragmentTransaction.add(R.id.container, walkVoiceFrament, "walkVoiceFrament").commitAllowingStateLoss();

                } else {

                    // For a child without audio, "1" opens the report. Every other value, null
                    // included, falls to the task branch, unlike the group handler below, which
                    // also requires "0".
                    if ("1".equals(catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getIsSubmit())) {
                        SharedPreferencesUtil.saveCatalogModelName(bookName);
                        StringUtils.updateResRootString(bookName);
                        Intent localIntent1 = new Intent(getContext(), _53TTReportActivity.class);
                        localIntent1.putExtra("catalogId", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getCatalogID());
                        localIntent1.putExtra("catalogName", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getCatalogName());
                        startActivity(localIntent1);
                        // Finishing the host activity means back navigation from the new activity
                        // does not return to this catalog.
                        getActivity().finish();

                    } else {
                        SharedPreferencesUtil.saveCatalogModelName(bookName);
                        StringUtils.updateResRootString(bookName);
                        Intent localIntent1;
                        // A book whose name equals this fixed title opens `_53KeKeLianActivity`;
                        // any other name opens `_53TaskDetailActivity`.
                        if (bookName.equals("口语课课练")) {
                            localIntent1 = new Intent(getContext(), _53KeKeLianActivity.class);
                        } else {
                            localIntent1 = new Intent(getContext(), _53TaskDetailActivity.class);
                        }
                        localIntent1.putExtra("catalogId", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getCatalogID());
                        localIntent1.putExtra("catalogName", catalogs.get(groupPosition).getSecondCatalogList().get(childPosition).getCatalogName());
                        localIntent1.putExtra("type","StuDoWork");
                        localIntent1.putExtra("bookName", bookName);
                        startActivity(localIntent1);
                        getActivity().finish();
                    }


                }

                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only a group with no second-level entries navigates. A group with children
                // ignores the tap here and just expands or collapses.
                if (catalogs.get(groupPosition).getSecondCatalogList().size() == 0) {
                    if (!StringUtils.isEmpty(catalogs.get(groupPosition).getMp3Url())) {
                        SharedPreferencesUtil.saveCatalogModelName(bookName);
                        StringUtils.updateResRootString(bookName);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        _53CatalogVoiceFrament walkVoiceFrament = new _53CatalogVoiceFrament();
                        Bundle bundle = new Bundle();
                        bundle.putString("catalogId", catalogs.get(groupPosition).getCatalogID());
                        bundle.putString("catalogName", catalogs.get(groupPosition).getCatalogName());
                        bundle.putString("path", catalogs.get(groupPosition).getMp3Url());
                        bundle.putString("bookName", bookName);
                        if ("0".equals(catalogs.get(groupPosition).getIsSubmit())) {
                            bundle.putString("type", "StuDoWork");
                        }
                        walkVoiceFrament.setArguments(bundle);
                        FragmentTransaction rFragmentTransaction = fragmentManager.beginTransaction();
                        rFragmentTransaction.setCustomAnimations(R.anim.down_in,
                                R.anim.down_out);
                        rFragmentTransaction.add(R.id.container, walkVoiceFrament, "walkVoiceFrament").commitAllowingStateLoss();

                    } else {
                        if ("1".equals(catalogs.get(groupPosition).getIsSubmit())) {
                            SharedPreferencesUtil.saveCatalogModelName(bookName);
                            StringUtils.updateResRootString(bookName);
                            Intent localIntent1 = new Intent(getContext(), _53TTReportActivity.class);
                            localIntent1.putExtra("catalogId", catalogs.get(groupPosition).getCatalogID());
                            localIntent1.putExtra("catalogName", catalogs.get(groupPosition).getCatalogName());
                            getContext().startActivity(localIntent1);
                            getActivity().finish();
                        } else if ("0".equals(catalogs.get(groupPosition).getIsSubmit())) {
                            SharedPreferencesUtil.saveCatalogModelName(bookName);
                            StringUtils.updateResRootString(bookName);
                            Intent localIntent1;
                            if (bookName.equals("口语课课练")) {
                                localIntent1 = new Intent(getContext(), _53KeKeLianActivity.class);
                            } else {
                                localIntent1 = new Intent(getContext(), _53TaskDetailActivity.class);
                            }
                            localIntent1.putExtra("catalogId", catalogs.get(groupPosition).getCatalogID());
                            localIntent1.putExtra("catalogName", catalogs.get(groupPosition).getCatalogName());
                            localIntent1.putExtra("bookName", bookName);
                            localIntent1.putExtra("type","StuDoWork");
                            startActivity(localIntent1);
                            getActivity().finish();
                        }
                    }
                }
                // Returning false lets `ExpandableListView` perform its default expand/collapse
                // toggle for the group.
                return false;
            }
        });
        // Runs after `setAdapter`, so `getGroupCount` reflects `catalogs`. For example, with 3
        // groups the loop expands indices 0, 1 and 2.
        for (int j = 0; j < localCataAdapter.getGroupCount(); j++) {
            expandableListView.expandGroup(j);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
