/*
 * Reads the role parameter list stored under jsonkey as an event pointer at index 0, server id at
 * 1, role id at 2, role name at 3 and an optional custom string at 4. It then removes the entry
 * from the shared map so the entry is read once. getEventPointer and getAsCallBack return the same
 * value.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoRoleInfoBean implements DorvaZoPlatformBeanInterface {
    /**
     * Positions in the parameter list; the custom string at index 4 has no constant.
     */
    private static final int EVENTPOINTER = 0;
    private static final int ROLEID = 2;
    private static final int ROLENAME = 3;
    private static final int SERVERID = 1;
    private int m_i32_AsCallBack = 0;
    private String m_str_RoleName = null;
    private String m_str_Custom = null;

    private String m_str_RoleId = null;
    private String m_str_ServerId = null;


    /**
     * A missing entry, fewer than four elements or a non-integer callback shows a toast and throws
     * DorvaZoParamsNotMatchException. The jsonkey entry is removed on both paths.
     */
    public DorvaZoRoleInfoBean(Context context, String jsonkey, Map<String, ArrayList<String>> mRoleInfoParams) throws DorvaZoParamsNotMatchException {
        try {
            ArrayList list = mRoleInfoParams.get(jsonkey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"params :" + list.toString());
            // For example ["3","s1","r9","Hero"] gives event pointer 3, server id s1, role id r9,
            // role name Hero and a null custom string; a fifth element would become the custom
            // string.
            this.m_i32_AsCallBack = Integer.parseInt((String) list.get(EVENTPOINTER));
            this.m_str_ServerId = (String) list.get(SERVERID);
            this.m_str_RoleId = (String) list.get(ROLEID);
            this.m_str_RoleName = (String) list.get(ROLENAME);
            if (list.size() >= 5) {
                this.m_str_Custom = (String) list.get(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike DorvaZoCommonBean, the failure goes to the stack trace and a toast but is not
            // written to DorvaZoLog.
            mRoleInfoParams.remove(jsonkey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException("RoleInfo params not matched");
        }
        mRoleInfoParams.remove(jsonkey);
    }

    public int getEventPointer() {
        return this.m_i32_AsCallBack;
    }

    @Override
    public int getAsCallBack() {
        return this.m_i32_AsCallBack;
    }

    public String getRoleName() {
        return this.m_str_RoleName;
    }

    public String getCustom() {
        return this.m_str_Custom;
    }

    public String getRoleId() {
        return this.m_str_RoleId;
    }

    public String getServerId() {
        return this.m_str_ServerId;
    }

    @Override
    public String toString() {
        return "RoleInfo [eventPointer=" + this.m_i32_AsCallBack + ", serverId=" + this.m_str_ServerId + ", roleId=" + this.m_str_RoleId + ", roleName=" + this.m_str_RoleName + ", custom=" + this.m_str_Custom + "]";
    }
}
