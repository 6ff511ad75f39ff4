/*
 * Loads the schools of one area through PersonalDo, keeps the parsed list, and gives the view a
 * flat list in which schools are grouped under letter headers. getDataList fetches a new list and
 * replaces the stored one. getSearchList filters that stored list by name and regroups it, so it
 * only finds schools after a load has succeeded. Every path ends in a setList call on the view,
 * with either an empty list or the grouped output of getPinyin.
 */
package com.king.sysclearning.module.personal.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.sysclearning.module.personal.bean.FirstPinyinBean;
import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.bean.SchoolBean;
import com.king.sysclearning.module.personal.contract.PersonalSchoolContract;
import com.king.sysclearning.module.personal.net.PersonalDo;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalSchoolImpl implements PersonalSchoolContract.Presenter {

    private PersonalSchoolContract.View contractView;
    /**
     * Header letters in display order. The trailing "#" collects names whose first letter is not A
     * to Z. getPinyin checks membership against this array and also walks it to order its output.
     */
    public String[] pinyins = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Last loaded school list, which getSearchList filters. It stays empty until a load succeeds,
     * and each load replaces it rather than merging into it.
     */
    private ArrayList<SchoolBean> schoolBeans = new ArrayList<>();

    public PersonalSchoolImpl(PersonalSchoolContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getDataList(String areaID) {
        // With no view there is nothing to show and no activity for the request, so the call does
        // nothing.
        if (contractView != null) {
            PersonalDo personalDo = new PersonalDo(contractView.getActivity());
            personalDo.setListener(new NetSuccessFailedListener() {

                @Override
                public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String result) {
                    if (contractView != null) {
                        // The entity carries the type that doGetSchoolInfo set, a list of
                        // SchoolBean, and Gson uses it to parse the raw result.
                        TestNetRecevier<?> recevier = (TestNetRecevier<?>) abstractNetRecevier;
                        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
                        schoolBeans = new ArrayList<>();
                        // PersonalDo sends an empty result when the server reports no data. That
                        // leaves an empty list, so the view is cleared and Gson is never asked to
                        // parse nothing.
                        if (!"".equals(result)) {
                            schoolBeans = mGson.fromJson(result, recevier.getEntity().type);
                        }
                        getPinyin(schoolBeans);
                    }
                }

                @Override
                public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String result) {
                    if (contractView != null) {
                        // On failure the view gets an empty list, but the stored schools are kept,
                        // so a later search still works on the previous load.
                        contractView.setList(new ArrayList<PersonalBase>());
                    }
                }
            }).doGetSchoolInfo(areaID, true);

        }
    }

    @Override
    public void getSearchList(String searchText) {
        if (contractView != null) {
            if (schoolBeans != null && !schoolBeans.isEmpty()) {
                // An empty search restores the full grouped list.
                if (TextUtils.isEmpty(searchText)) {
                    getPinyin(schoolBeans);
                } else {
                    ArrayList<SchoolBean> searchlist = new ArrayList<>();
                    for (int i = 0; i < schoolBeans.size(); i++) {
                        SchoolBean schoolBean = schoolBeans.get(i);
                        // The match is a case-sensitive substring test, and unnamed schools never
                        // match. For example, searching 中 keeps 北京一中 but not 实验小学.
                        if (schoolBean != null && !TextUtils.isEmpty(schoolBean.getSchoolName()) && schoolBean.getSchoolName().indexOf(searchText)!= -1)
                            searchlist.add(schoolBean);
                    }
                    getPinyin(searchlist);
                }
            } else {
                contractView.setList(new ArrayList<PersonalBase>());
            }
        }
    }

    /**
     * 按首字母分组学校列表，每组前插入字母标题
     */
    public void getPinyin(List<SchoolBean> schoolBeans) {
        // Builds a flat list of header then schools. Each school goes into a bucket keyed by the
        // upper-cased first letter of the pinyin of its name's first character. For a non-Chinese
        // first character pinyin4j returns null, and the name itself is used instead. For example,
        // 北京一中 gives a pinyin starting with b, so it lands under B. "3rd School" starts with 3,
        // which is not a header letter, so it goes under #.
        List<PersonalBase> personalBases = new ArrayList<>();
        // Null or empty input clears the view. contractView is used here without a check, so
        // callers test it first.
        if (schoolBeans == null || schoolBeans.isEmpty()) {
            contractView.setList(new ArrayList<PersonalBase>());
        } else {
            Map<String, List<SchoolBean>> maps = new HashMap<String, List<SchoolBean>>();
            List<String> ass = new ArrayList<String>(Arrays.asList(pinyins));
            for (int i = 0; i < schoolBeans.size(); i++) {
                if (schoolBeans.get(i) == null || TextUtils.isEmpty(schoolBeans.get(i).getSchoolName()))
                    continue;
                // Only the first reading of a character with several pronunciations is used.
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(schoolBeans.get(i).getSchoolName().charAt(0));
                String s = pinyin != null ? pinyin[0] : schoolBeans.get(i).getSchoolName();
                List<SchoolBean> averageBeans = new ArrayList<>();
                if (!TextUtils.isEmpty(s)) {
                    s = s.substring(0, 1).toUpperCase();
                    if (ass.contains(s)) {
                        // The bucket already in the map is reused, so schools with the same letter
                        // stay together in input order.
                        if (maps.containsKey(s)) {
                            averageBeans = maps.get(s);
                        }
                        averageBeans.add(schoolBeans.get(i));
                        maps.put(s, averageBeans);
                    } else {
                        if (maps.containsKey("#")) {
                            averageBeans = maps.get("#");
                        }
                        averageBeans.add(schoolBeans.get(i));
                        maps.put("#", averageBeans);
                    }
                } else {
                    if (maps.containsKey("#")) {
                        averageBeans = maps.get("#");
                    }
                    maps.put("#", averageBeans);
                }
            }
            // Headers are emitted in pinyins order, A to Z then #, and only for letters that have
            // a bucket, so letters with no schools get no header.
            for (int i = 0; i < pinyins.length; i++) {
                if (maps != null && maps.containsKey(pinyins[i])) {
                    FirstPinyinBean firstPinyinBean = new FirstPinyinBean();
                    firstPinyinBean.setPinyin(pinyins[i]);
                    personalBases.add(firstPinyinBean);
                    personalBases.addAll(personalBases.size(), maps.get(pinyins[i]));
                }
            }
            contractView.setList(personalBases);
        }
    }

}
