/*
 * Holds ten strings (version, totleTime, frames, memory, cpu, battery and traffic values) with a
 * plain getter and setter for each. Every field starts as "", so a getter returns an empty string
 * rather than null until its setter runs. Setters store whatever they are given, null included,
 * with no parsing or checks.
 */
package com.DorvaZo.sdk.bean;

public class DorvaZoShowInformationBean {


    /**
     * Each value is kept as text exactly as set, so any units or formatting come from the caller.
     */
    private String version ="";
    private String totleTime ="";
    private String frames ="";

    private String allowMemory = "";
    private String occupationMemory ="";
    private String cpu = "";
    private String battery ="";

    /**
     * The three traffic values are independent; nothing here derives one from another.
     */
    private String totalTraffic ="";
    private String thisTimeTraffic ="";
    private String currentTraffic = "";


    public String getAllowMemory() {
        return allowMemory;
    }

    public String getBattery() {
        return battery;
    }

    public String getCpu() {
        return cpu;
    }

    public String getCurrentTraffic() {
        return currentTraffic;
    }

    public String getFrames() {
        return frames;
    }

    public String getOccupationMemory() {
        return occupationMemory;
    }

    public String getThisTimeTraffic() {
        return thisTimeTraffic;
    }

    public String getTotalTraffic() {
        return totalTraffic;
    }

    public String getTotleTime() {
        return totleTime;
    }

    public String getVersion() {
        return version;
    }

    public void setAllowMemory(String allowMemory) {
        this.allowMemory = allowMemory;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setCurrentTraffic(String currentTraffic) {
        this.currentTraffic = currentTraffic;
    }

    public void setFrames(String frames) {
        this.frames = frames;
    }

    public void setOccupationMemory(String occupationMemory) {
        this.occupationMemory = occupationMemory;
    }

    public void setThisTimeTraffic(String thisTimeTraffic) {
        this.thisTimeTraffic = thisTimeTraffic;
    }

    public void setTotalTraffic(String totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public void setTotleTime(String totleTime) {
        this.totleTime = totleTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
