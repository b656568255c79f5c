/*
 * Mutable holder for user details: access token, age, conins, name and user id. It has plain
 * getters and setters and a toString for logging.
 */
package com.dravano.engine.ext.yaya;

/**
 * 用户信息
 *
 */
class YaYaUserInfo {
    private String accessToken;
    /**
     * Boxed types let each numeric field stay null until it is set. The getter then returns null
     * rather than 0, and unboxing that null into an int or long throws NullPointerException.
     */
    private Integer age;
    private Long conins;
    private String name;
    private Long userid;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getAge() {
        return age;
    }

    public Long getConins() {
        return conins;
    }

    public String getName() {
        return name;
    }

    public Long getUserid() {
        return userid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setConins(Long conins) {
        this.conins = conins;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "UserInfo [accessToken=" + accessToken + ", age=" + age
                + ", name=" + name + ", userid=" + userid + ", conins="
                + conins + "]";
    }

}
