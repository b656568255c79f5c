package com.DorvaZo.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DorvaZo.sdk.utils.DorvaZoLog;

class TextInputWraper implements TextWatcher {
    private String beforeStr;

    public TextInputWraper(EditText edittext) {
        mEdit = edittext;
    }

    private EditText mEdit;

    private boolean beforeHasComposingText = false;

    @Override
    public void afterTextChanged(Editable e) {
        DorvaZoLog.d(DorvaZoLog.Tag.INPUT, " afterTextChanged: " + e);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        beforeStr = s.toString();
        DorvaZoLog.d(DorvaZoLog.Tag.INPUT, "beforeTextChanged: " + beforeStr + " 从: " + start + " 开始, 有: " + count + " 个字符要被替换为" + after + " 个");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        DorvaZoLog.d(DorvaZoLog.Tag.INPUT, "    onTextChanged: " + s  + " 从: " + start + " 开始, 有 " + before + " 个字符被替换为了: " + count + " 个");


        // send one backspace for every replaced character
        for (int i = 0; i < before; i++) {
            DorvaZoGlobal.ms_c_GLView.onInputEvent("\u0008");
        }

        String input = s.toString().substring(start, start + count);

        DorvaZoGlobal.ms_c_GLView.onInputEvent(input);
    }


}
