/*
 * Reads a payment parameter list stored under jsonKey in one of two layouts, chosen by the number
 * at index 1: an integer part of 1 selects the old layout and any other value selects the new one.
 * The selector is removed from the list first, so the index constants count positions after that
 * removal. The old layout fills orderid, wares, custom, price and count and leaves serverid and
 * uid null. The new layout also fills serverid and uid, and its custom string is optional.
 * isNewInterface reports which layout was used, and the map entry is removed once parsing ends.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoPayInfoBean implements DorvaZoPlatformBeanInterface {
    /**
     * COUNT through WARES index the new layout and the OLD_ constants index the old one, both
     * after the selector at index 1 has been removed.
     */
    private static final int COUNT = 6;
    private static final int EVENTPOINTER = 0;
    private static final int OLD_COUNT = 5;
    private static final int OLD_DES = 3;
    private static final int OLD_NAME = 2;
    private static final int OLD_ORDERID = 1;
    private static final int OLD_PRICE = 4;
    private static final int ORDERID = 3;
    private static final int PAYCUSTOM = 7;
    private static final int PRICE = 5;
    private static final int SERVERID = 1;
    private static final int UID = 2;
    private static final int WARES = 4;
    private int m_i32_AsCallBack = 0;
    private int m_i32_Count = 0;
    private String m_str_Custom = null;
    private float m_f_Price = 0.0F;
    private String m_str_Orderid = null;
    private String m_str_Serverid = null;
    private String m_str_Uid = null;
    private String m_str_Wares = null;
    private boolean isNewInterface = true;

    /**
     * The selector is parsed outside the try block. A missing entry, a one-element list or a
     * non-numeric selector throws a runtime exception instead of
     * DorvaZoParamsNotMatchException, and the entry is kept.
     */
    public DorvaZoPayInfoBean(Context context, String jsonKey, Map<String, ArrayList<String>> mPayInfoParams) throws DorvaZoParamsNotMatchException {
        double requestCode = 0.0D;
        ArrayList list = mPayInfoParams.get(jsonKey);
        DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"params :" + list.toString());
        requestCode = Double.parseDouble((String) list.get(1));
        DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"OtherPlatformPay get PayInfo" + requestCode);
        // The cast truncates, so "1" and "1.9" both pick the old layout while "0" or "2" pick the
        // new one. For example ["9","1","A1","gem","desc","6.5","2"] becomes
        // ["9","A1","gem","desc","6.5","2"], giving event pointer 9, orderid A1, wares gem, custom
        // desc, price 6.5 and count 2.
        if (1 == ((int) requestCode)) {
            this.isNewInterface = false;
            // remove(int) deletes by position and shifts the later elements down by one; it
            // changes the same list object held in the map.
            list.remove(1);
            try {
                this.m_i32_AsCallBack = Integer.parseInt((String) list.get(EVENTPOINTER));
                this.m_str_Orderid = (String) list.get(OLD_ORDERID);
                this.m_str_Wares = (String) list.get(OLD_NAME);
                this.m_str_Custom = (String) list.get(OLD_DES);
                this.m_f_Price = Float.parseFloat((String) list.get(OLD_PRICE));
                this.m_i32_Count = Integer.parseInt((String) list.get(OLD_COUNT));
                DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"old des:" + this.m_str_Custom);
            } catch (Exception e) {
                DorvaZoLog.e(DorvaZoLog.Tag.BEAN,"e:" + e.toString());
                e.printStackTrace();
                DorvaZoLog.e(DorvaZoLog.Tag.BEAN,"OtherPlatformPay params not matched");
                mPayInfoParams.remove(jsonKey);
                DorvaZoLog.showToast(context, e.toString());
                throw new DorvaZoParamsNotMatchException("OtherPlatformPay params not matched");
            }
            mPayInfoParams.remove(jsonKey);
        } else {
            this.isNewInterface = true;
            // For example ["9","2","s1","u1","A1","gem","6.5","2"] becomes seven elements, giving
            // serverid s1, uid u1, orderid A1, wares gem, price 6.5 and count 2, with custom left
            // null.
            list.remove(1);
            try {
                this.m_i32_AsCallBack = Integer.parseInt((String) list.get(EVENTPOINTER));
                this.m_str_Serverid = (String) list.get(SERVERID);
                this.m_str_Uid = (String) list.get(UID);
                this.m_str_Orderid = (String) list.get(ORDERID);
                this.m_str_Wares = (String) list.get(WARES);
                this.m_f_Price = Float.parseFloat((String) list.get(PRICE));
                this.m_i32_Count = Integer.parseInt((String) list.get(COUNT));
                // Eight elements after the removal means nine in the input; only then is the
                // custom string at index 7 read.
                if (list.size() >= 8) {
                    this.m_str_Custom = (String) list.get(PAYCUSTOM);
                }
                DorvaZoLog.d(DorvaZoLog.Tag.BEAN,"OtherPlatformPay get PayInfo custom:" + this.m_str_Custom);
            } catch (Exception e) {
                e.printStackTrace();
                DorvaZoLog.e(DorvaZoLog.Tag.BEAN,"OtherPlatformPay params not matched");
                mPayInfoParams.remove(jsonKey);
                // Unlike the old-layout path, this failure shows no toast.
                throw new DorvaZoParamsNotMatchException("OtherPlatformPay params not matched");
            }
            mPayInfoParams.remove(jsonKey);
        }
    }

    public int getEventPointer() {
        return this.m_i32_AsCallBack;
    }

    @Override
    public int getAsCallBack() {
        return this.m_i32_AsCallBack;
    }

    public String getServerid() {
        return this.m_str_Serverid;
    }

    public String getOrderid() {
        return this.m_str_Orderid;
    }

    public String getUid() {
        return this.m_str_Uid;
    }

    public String getWares() {
        return this.m_str_Wares;
    }

    public float getPrice() {
        return this.m_f_Price;
    }

    public int getCount() {
        return this.m_i32_Count;
    }

    public String getCustom() {
        return this.m_str_Custom;
    }

    @Override
    public String toString() {
        return "PayInfo [eventPointer=" + this.m_i32_AsCallBack + ", serverid=" + this.m_str_Serverid + ", orderid=" + this.m_str_Orderid + ", uid=" + this.m_str_Uid + ", wares=" + this.m_str_Wares + ", price=" + this.m_f_Price + ", count=" + this.m_i32_Count + ", custom=" + this.m_str_Custom + "]";
    }

    public boolean isNewInterface() {
        return this.isNewInterface;
    }
}
