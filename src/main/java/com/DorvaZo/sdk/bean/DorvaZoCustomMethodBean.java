/*
 * Reads the parameter list stored under jsonkey as a method name at index 0, an event pointer at
 * index 1 and an optional custom string at index 2, then removes the entry from the shared map.
 * Here the callback sits at index 1, not index 0 as in the other beans. getEventPointer and
 * getAsCallBack return the same value.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoCustomMethodBean implements DorvaZoPlatformBeanInterface {
    private static final int EVENTPOINTER = 0;
    private int m_i32_AsCallBack = 0;
    /**
     * The defaults only survive on paper, because a failed parse throws, so a bean that finishes
     * construction holds the values from indexes 0 and 1.
     */
    private String m_str_MethodName = "";
    private String m_str_Custom = null;

    /**
     * A missing entry, fewer than two elements or a non-integer callback shows a toast and throws
     * DorvaZoParamsNotMatchException. The jsonkey entry is removed on both paths.
     */
    public DorvaZoCustomMethodBean(Context context, String jsonkey, Map<String, ArrayList<String>> mCallBackParams) throws DorvaZoParamsNotMatchException {
        try {
            ArrayList list = mCallBackParams.get(jsonkey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"params :" + list.toString());
            this.m_str_MethodName = (String) list.get(0);
            // For example ["share", "5"] gives method name "share", event pointer 5 and a null
            // custom string; ["share", "5", "extra"] also sets the custom string to "extra".
            this.m_i32_AsCallBack = Integer.parseInt((String) list.get(1));
            if (list.size() >= 3) {
                this.m_str_Custom = (String) list.get(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DorvaZoLog.e(DorvaZoLog.Tag.BEAN,e.toString());
            mCallBackParams.remove(jsonkey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException("CustomMethodInfo params not matched");
        }
        mCallBackParams.remove(jsonkey);
    }

    public int getEventPointer() {
        return this.m_i32_AsCallBack;
    }

    @Override
    public int getAsCallBack() {
        return this.m_i32_AsCallBack;
    }

    public String getMethodName() {
        return this.m_str_MethodName;
    }

    public String getCustom() {
        return this.m_str_Custom;
    }

    @Override
    public String toString() {
        return "CustomMethodInfo [eventPointer=" + this.m_i32_AsCallBack + ", methodName=" + this.m_str_MethodName + ", custom=" + this.m_str_Custom + "]";
    }
}
