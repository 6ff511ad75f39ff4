/*
 * Base for fragments that host their own child fragments in one container. onAttach registers
 * lifecycle callbacks on the child manager so that ownerFragments mirrors the attached direct
 * children. switchFragment uses that list to show or add one child, tagged by its simple class
 * name, while hiding the rest. onCreateView inflates getLayoutId and hands the view to initView.
 * Page start and end go to Statistics on resume and pause, and a loading dialog and toast helper
 * use the attached context.
 */
package com.king.sysclearning.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.widght.Toast_Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected String currentTag = "";

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the private child manager field to null by reflection, so the next
            // getChildFragmentManager call, such as the one onAttach makes, starts from an empty
            // field. A missing field or denied access is rethrown as RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Filled and emptied only by the callbacks from initFragmentManager, and kept in attach order.
     */
    private List<Fragment> ownerFragments = new ArrayList<>();

    private List<Fragment> getFragments() {
        return ownerFragments;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens on every attach, against whatever manager getChildFragmentManager
        // returns at that point.
        initFragmentManager();
        mContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        Statistics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.onPageStart(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    private void initFragmentManager() {

        FragmentManager manager = getChildFragmentManager();
        // The false flag passed below limits the callbacks to direct children, not to fragments
        // nested inside them.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);
                ownerFragments.add(f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);
                ownerFragments.remove(f);
            }
        }, false);
    }

    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        currentTag = fragment.getClass().getSimpleName();
        // The lookup is by tag, but show is applied to the passed instance. For show to act on the
        // child that was added earlier, the caller must pass that same object.
        if (fm.findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
            ft.show(fragment);
        } else {
            ft.add(getFragmentContentId(), fragment, fragment.getClass().getSimpleName());
        }

        List<Fragment> fragments = getFragments();
        if (fragments != null && fragments.size() > 0) {
            Log.d("switchFragment", "fragments.size(): " + fragments.size());
            for (Fragment f : fragments) {
                // Every tracked child with a different class name is hidden in the same
                // transaction. Children of any Fragment type are compared by class name.
                if (!f.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
                    ft.hide(f);
                }
            }
        }
        // commitAllowingStateLoss lets the switch commit even after state has been saved; the
        // change is then lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }


    protected abstract int getLayoutId();

    protected abstract int getFragmentContentId();

    protected abstract void initView(View view, Bundle savedInstanceState);


    private Dialog loadingDialog;

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setTitle(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void showMsg(String msg) {
        Toast_Util.ToastString(mContext, msg);
    }
}
