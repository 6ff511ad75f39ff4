/*
 * A RecyclerView adapter that chooses a view-holder class from each item's runtime class. The
 * constructor numbers the keys of a data-class to holder-class map, and these numbers serve as
 * view types. getItemViewType maps an item's class to its number. onCreateViewHolder maps the
 * number back and calls the holder class's static build(Context, ViewGroup) through reflection,
 * and onBindViewHolder passes the item to setData. The listener is copied into each holder when
 * the holder is built, so setItemClickListener should be called before the list is shown.
 */
package com.king.sysclearning.module.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BaseViewAdapter<T, E extends Class<BaseViewHolderItem>> extends  RecyclerView.Adapter<BaseViewHolderItem>{
    private Context mContext;
    private List<T> list;
    /**
     * indexMap and classMap are inverse maps between the view-type number and the data class. The
     * numbers follow HashMap key order, so they are consistent within one adapter but are not tied
     * to any class.
     */
    private HashMap<Integer, Class> indexMap;
    private HashMap<Class, Integer> classMap;
    private HashMap<Class, Class> viewHolders; //继承于BaseViewHolderItem
    private OnItemListener listener;

    public BaseViewAdapter(Context context, List<T> tObjs, HashMap holders) {
        this.list = tObjs;
        this.mContext = context;
        // A null map is replaced with an empty one. As a result the null check below always
        // passes, and every item class is unregistered.
        this.viewHolders = holders == null? new HashMap<Class, Class>() : holders;
        if (viewHolders != null) {
            indexMap = new HashMap<>();
            classMap = new HashMap<>();
            Set<Class> hs = viewHolders.keySet();
            int index = 0;
            for (Class e : hs) {
                indexMap.put(index, e);
                classMap.put(e, index);
                index ++;
            }
        }
    }

    public void setItemClickListener(OnItemListener _listener) {
        this.listener = _listener;
    }

    public int getTypeCount() {
        return viewHolders == null ? 0 : viewHolders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 when the list is null, the position is past the end, or the item is null.
        // Returns -1 when the item's exact class is not a key, so a subclass of a registered class
        // also gets -1.
        int type = 0;
        if (list != null && position < list.size()) {
            if (viewHolders != null && indexMap != null && classMap != null) {
                T t = this.list.get(position);
                if (t != null) {
                    Class<T>  ts = (Class<T>) t.getClass();
                    type = -1;
                    if (classMap.get(ts) != null) {
                        type = classMap.get(ts);
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Unlike getItemViewType, this method does not allow a null list.
        return list.size();
    }

    public void remove(int position) {
        list.remove(position);
        // Notifying the exact position instead of the whole set lets RecyclerView animate only the
        // affected row. The same applies to add.
        notifyItemRemoved(position);
    }

    public void add(T text, int position) {
        list.add(position, text);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolderItem holder, int position) {
        T t = this.list.get(position);
        if (t != null) {
            holder.setData(t);//将数据传递给Holder
        }
    }

    @Override
    public BaseViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type leads to the data class, and the data class leads to the holder class
        // registered for it.
        Class res = indexMap.get(viewType);
        BaseViewHolderItem viewHolder = null;
        Class baseViewHolderClasss = viewHolders.get(res);
        Method method = null;
        try {
            if (checkIfHasBuildMethod(baseViewHolderClasss)) {
                method = baseViewHolderClasss.getMethod("build", Context.class, ViewGroup.class);
                // The receiver is null, so build must be static. getMethods also returns the base
                // class's public static build, so a subclass without its own build gets that one,
                // which returns null.
                Object obj = method.invoke(null, mContext, parent);
                if (obj != null) {
                    viewHolder = (BaseViewHolderItem) obj;
                    // The listener in effect at this moment is captured, and later calls to
                    // setItemClickListener do not reach existing holders.
                    viewHolder.setItemListener(listener);
                }
            }
        }catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }catch (InvocationTargetException e){
            throw new RuntimeException(e);
        }catch (IllegalAccessException e){
            throw new RuntimeException(e);
        }
        // Null when no build method is found or build returns null; a failed lookup or invocation throws with its cause.
        return viewHolder;
    }

    private boolean checkIfHasBuildMethod(Class cls) {
        //检查是否存在 build 方法（找到名为 build 的方法即返回 true）
        if (cls != null) {
            Method[] methods_ = cls.getMethods();
            for (int i = 0; i < methods_.length; i++) {
                Method mt = methods_[i];
                if (mt.getName().equals("build")) {
                    //已经找到了这个方法  判断参数
                    Class<?>[] cs = mt.getParameterTypes();
                    if (cs != null && cs.length == 2) {
                        Class a = cs[0];
                        Class b = cs[1];
                        if (a != null && b != null && a.getName().equals(Context.class.getName()) && b.getName().equals(ViewGroup.class.getName())) {
                            return true;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public T getItem(int position){
        // A position past the end yields null, while a negative position still throws from
        // List.get.
        return position < list.size() ? list.get(position) : null;
    }
}
