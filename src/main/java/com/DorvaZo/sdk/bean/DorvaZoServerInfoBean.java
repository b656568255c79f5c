/*
 * Reads the server parameter list stored under jsonkey as an event pointer at index 0, server id
 * at 1, server name at 2 and an optional custom string at 3. It then removes the entry from the
 * shared map so it is read once. getEventPointer and getAsCallBack return the same value.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoServerInfoBean implements DorvaZoPlatformBeanInterface {
    private static final int EVENTPOINTER = 0;
    private static final int SERVERID = 1;
    private static final int SERVERNAME = 2;
    private int m_i32_AsCallBack = 0;
    private String m_str_Custom = null;
    private String m_str_ServerId = null;
    private String m_str_ServerName = null;


    /**
     * A missing entry, fewer than three elements or a non-integer callback shows a toast and
     * throws DorvaZoParamsNotMatchException. The jsonkey entry is removed on both paths.
     */
    public DorvaZoServerInfoBean(Context context, String jsonkey, Map<String, ArrayList<String>> mServerInfoParams) throws DorvaZoParamsNotMatchException {
        try {
            ArrayList list = mServerInfoParams.get(jsonkey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"params :" + list.toString());
            // For example ["4","s2","East"] gives event pointer 4, server id s2, server name East
            // and a null custom string; ["4","s2"] fails at index 2 and throws.
            this.m_i32_AsCallBack = Integer.parseInt((String) list.get(EVENTPOINTER));
            this.m_str_ServerId = (String) list.get(SERVERID);
            this.m_str_ServerName = (String) list.get(SERVERNAME);
            // Only a fourth element sets the custom string; any elements beyond it are ignored.
            if (list.size() >= 4) {
                this.m_str_Custom = (String) list.get(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in DorvaZoRoleInfoBean, the failure goes to the stack trace and a toast but not
            // to DorvaZoLog.
            mServerInfoParams.remove(jsonkey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException("ServerInfo params not matched");
        }
        mServerInfoParams.remove(jsonkey);
    }

    public int getEventPointer() {
        return this.m_i32_AsCallBack;
    }

    @Override
    public int getAsCallBack() {
        return this.m_i32_AsCallBack;
    }

    public String getServerId() {
        return this.m_str_ServerId;
    }

    public String getCustom() {
        return this.m_str_Custom;
    }

    public String getServerName() {
        return this.m_str_ServerName;
    }

    @Override
    public String toString() {
        return "ServerInfo [eventPointer=" + this.m_i32_AsCallBack + ", serverId=" + this.m_str_ServerId + ", serverName=" + this.m_str_ServerName + ", custom=" + this.m_str_Custom + "]";
    }
}
