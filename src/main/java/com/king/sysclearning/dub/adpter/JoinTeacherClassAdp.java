/*
 * One list adapter serves two kinds of rows, chosen by the type fixed at construction. Type 0
 * shows class names from TeacherInfoBean.ClassInfo in a text-only layout. Any other type shows
 * students from ClassStuBean with a display name and an avatar. Each setter fills only its own
 * list, and getCount, getItem and getView read only the list matching type, so filling the other
 * list shows nothing.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.dub.Bean.ClassStuBean;
import com.king.sysclearning.dub.Bean.TeacherInfoBean;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;

/**
 *
 *加入老师班级适配器 “我”
 *
 */
public class JoinTeacherClassAdp extends KingSoftAdp {
    private Context context;
    private ArrayList<TeacherInfoBean.ClassInfo> beans;
    private ArrayList<ClassStuBean.stuInfoBean> stuBeans;
    private int type; //0：老师信息；1：班级信息
    private LayoutInflater listContainer;

    /**
     * The inflater is created once here and reused for every row.
     */
    public JoinTeacherClassAdp(Context tcontext, int type) {
        this.context = tcontext;
        this.type = type;
        listContainer = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current class list is kept.
     */
    public void setDate(ArrayList<TeacherInfoBean.ClassInfo> tbean) {
        if (tbean != null) {
            beans = tbean;
            notifyDataSetChanged();

        }
    }
    /**
     * A null list is ignored and the current student list is kept.
     */
    public void setStuDate(ArrayList<ClassStuBean.stuInfoBean> tbean) {
        if (tbean != null) {
            stuBeans = tbean;
            notifyDataSetChanged();

        }
    }
    @Override
    public int getCount() {
        // For example, type 1 with no student list set yields 0 rows, even if a class list was
        // supplied.
        return type==0? (beans!=null ? beans.size() : 0):(stuBeans!=null ? stuBeans.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return type==0?(beans!=null ? beans.get(position) : null):(stuBeans!=null ? stuBeans.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KingSoftInfo info;
        if (convertView == null) {
            info = new KingSoftInfo();
            // Because type never changes, every recycled view already has the layout this
            // adapter's type needs.
            convertView =type==0? listContainer.inflate(R.layout.join_teacher_text, null):listContainer.inflate(R.layout.teacher_class_info,null);
            // Only the student layout has an avatar, so img stays null for type 0 rows.
            if(type!=0) {
                info.img = (SimpleDraweeView) convertView.findViewById(R.id.img_photo);
            }
            info.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(info);
        } else {
            info = (KingSoftInfo) convertView.getTag();
        }

        if (type == 0) {
            TeacherInfoBean.ClassInfo bean = beans.get(position);
            if (bean != null) {
                info.tv_num.setText("" + bean.getClassName());
            }
        } else {
            ClassStuBean.stuInfoBean bean = stuBeans.get(position);
            if (bean != null) {
                // The name shown is the first of true name, nickname and user name that isNull
                // does not flag; if all three are flagged, the text is empty.
                String name = "";
                if(!isNull(bean.getTrueName())) {
                    name = bean.getTrueName();
                }else if(!isNull(bean.getNickName())) {
                    name = bean.getNickName();
                }else if(!isNull(bean.getUserName())) {
                    name = bean.getUserName();
                }
                info.tv_num.setText("" + name);
                // Avatar loading is handed to Utils.setUserImage with the student's head image
                // value.
                Utils.setUserImage(bean.getHeadImage(),info.img);
            }
        }

        return convertView;
    }


    /**
     * ListView中每项的具体视图
     *
     */

    public final class KingSoftInfo { // 自定义控件集合
        /**
         * tv_num holds the class name or student name; img is only set in student rows.
         */
        private TextView tv_num;
        private SimpleDraweeView img;

    }
}
