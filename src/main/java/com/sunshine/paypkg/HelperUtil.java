package com.sunshine.paypkg;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Small helpers shared by the app and its textbook module: calls into a module by name, view
 * binding for {@link InV} fields, and null-safe text setting.
 */
public class HelperUtil {

    private static final String TAG = "HelperUtil";

    /**
     * The class whose public static methods answer {@link #BuildAction}.
     */
    private static final String INVOKE_CLASS = "com.valrelio.sysclearning.invoke.RenJiaoInvoke";

    /**
     * Calls the public static method named action of the textbook module's entry class with
     * params and returns its result, or null when the class or a fitting method isn't there.
     */
    public static Object BuildAction(String action, Object... params) {
        return gotoInvoke(INVOKE_CLASS, action, params);
    }

    /**
     * Calls the public static method of className named method whose parameters accept params
     * (boxed values match primitive parameters). Returns its result, or null when there is no
     * such class or method. An exception thrown by the method itself is passed on.
     */
    public static Object gotoInvoke(String className, String method, Object... params) {
        if (params == null) {
            params = new Object[0];
        }
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no class " + className);
            return null;
        }
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) && accepts(m.getParameterTypes(), params)) {
                try {
                    return m.invoke(null, params);
                } catch (IllegalAccessException e) {
                    return null;
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
        Log.w(TAG, "no method " + className + "." + method + " for " + params.length + " arguments");
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] params) {
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (params[i] == null ? types[i].isPrimitive() : !type.isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == long.class) return Long.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }

    /**
     * Sets each {@link InV} field of target (its class and superclasses) to the view of root with
     * that id, and makes target the click listener of the views marked on. Ids are matched by
     * value; idClass, an R.id class, only names an id that root lacks. R classes made for other
     * packages of the same app carry the same values.
     */
    public static void injectView(Object target, View root, Class<?> idClass) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                InV inV = field.getAnnotation(InV.class);
                if (inV == null) {
                    continue;
                }
                View view = root == null ? null : root.findViewById(inV.id());
                if (view == null) {
                    Log.w(TAG, "no view " + idName(idClass, inV.id()) + " for " + cls.getSimpleName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (inV.on() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }

    private static String idName(Class<?> idClass, int id) {
        if (idClass != null) {
            for (Field f : idClass.getFields()) {
                try {
                    if (f.getType() == int.class && f.getInt(null) == id) {
                        return f.getName();
                    }
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        }
        return "0x" + Integer.toHexString(id);
    }

    /**
     * Shows value in view as text; null shows as empty. A null view is skipped.
     */
    public static void initSetText(TextView view, Object value) {
        if (view != null) {
            view.setText(value == null ? "" : value instanceof CharSequence ? (CharSequence) value : String.valueOf(value));
        }
    }
}
