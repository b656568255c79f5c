/*
 * Mutable parameter holder for publishing a voice message: the voice file's URL, local path and
 * duration, plus the expand and msg strings. All fields are Strings that start null and are stored
 * as given with no checks. toString lists all five fields for logging.
 */
package com.dravano.engine.ext.yaya;

/**
 * 语音发布到服务器的参数
 */
class YaYaUploadVoiceMessage {
    // 语音文件的URL
    private String voiceUrl;

    // 语音时长
    private String voiceDuration;

    // 语音文件路径
    private String filePath;

    private String expand;
    private String msg;

    public String getExpand() {
        return expand;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMsg() {
        return msg;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The duration is a String here too, so any unit or format conversion happens in the caller.
     */
    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public String toString() {
        return "UploadVoiceMessage [voiceUrl=" + voiceUrl + ", voiceDuration="
                + voiceDuration + ", filePath=" + filePath + ", expand="
                + expand + ", msg=" + msg + "]";
    }
}
