/*
 * Reads the callback parameter list stored under jsonkey into an event pointer at index 0 and an
 * optional custom message at index 1. It then removes the entry from the shared map so the entry
 * is read once. getEventPointer and getAsCallBack return the same value.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoCommonBean implements DorvaZoPlatformBeanInterface {

    private static final int COMMONCUSTOM = 1;
    private static final int EVENTPOINTER = 0;
    private int m_i32_AsCallBack;
    private String m_str_CustomMsg;

    /**
     * A missing entry or a non-integer callback shows a toast and throws
     * DorvaZoParamsNotMatchException. The jsonkey entry is removed on both paths.
     */
    public DorvaZoCommonBean(Context context, String jsonkey, Map<String, ArrayList<String>> mCallBackParams) throws DorvaZoParamsNotMatchException {
        try {
            ArrayList list = mCallBackParams.get(jsonkey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"params :" + list.toString());
            // For example ["12", "hi"] gives event pointer 12 and custom message "hi"; ["x"]
            // throws NumberFormatException into the catch.
            this.m_i32_AsCallBack = Integer.parseInt((String) list.get(EVENTPOINTER));
            // A one-element list leaves the custom message null; elements past index 1 are
            // ignored.
            if (list.size() >= 2) {
                this.m_str_CustomMsg = (String) list.get(COMMONCUSTOM);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DorvaZoLog.e(DorvaZoLog.Tag.BEAN,"Common e:" + e.toString());
            mCallBackParams.remove(jsonkey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException("Common params not matched");
        }
        mCallBackParams.remove(jsonkey);
    }

    public int getEventPointer() {
        return this.m_i32_AsCallBack;
    }

    public String getCustomMsg() {
        return this.m_str_CustomMsg;
    }

    @Override
    public int getAsCallBack() {
        return this.m_i32_AsCallBack;
    }

    @Override
    public String toString() {
        return "LoginAndLogout [eventPointer=" + this.m_i32_AsCallBack + ", customMsg=" + this.m_str_CustomMsg + "]";
    }
}
