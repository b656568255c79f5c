/*
 * Mutable holder for one chat message: a YaYaMessageType plus text, or the voice file's URL, local
 * path and duration, along with the fenberixId. Fields start null, and the setters store values as
 * given with no checks. toString prints every field for logging, and unset fields appear as
 * "null".
 */
package com.dravano.engine.ext.yaya;

/**
 * 聊天消息
 */
class YaYaChatMessage {
    private YaYaMessageType messageType;

    /**
     * 语音文件的 url
     */
    private String voiceUrl;

    /**
     * 云娃id
     */
    private String fenberixId;

    /**
     * 语音文件的 FilePath
     */
    private String voiceFilePath;

    /**
     * 语音文件的时长
     */
    private String voiceDuration;

    /**
     * 文字信息内容
     */
    private String text;

    public YaYaMessageType getMessageType() {
        return messageType;
    }

    public String getText() {
        return text;
    }

    /**
     * The duration is kept as a String and never parsed here, so its unit and format are whatever
     * the caller stored.
     */
    public String getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getFenberixId() {
        return fenberixId;
    }

    public void setMessageType(YaYaMessageType messageType) {
        this.messageType = messageType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setFenberixId(String fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "ChatMessage [messageType=" + messageType + ", voiceUrl="
                + voiceUrl + ", fenberixId=" + fenberixId + ", voiceFilePath="
                + voiceFilePath + ", voiceDuratioin=" + voiceDuration
                + ", text=" + text + "]";
    }

}
