/*
 * Serializable record linking a user string to a maximum heart rate. It can be built empty, with
 * the user only, or with both values.
 */
package com.zennotec.sport.bean;

import java.io.Serializable;

/**
 * 用户最大心跳表
 */
public class UserMaxRateTable implements Serializable{
    /**
     * A fixed serialVersionUID keeps previously serialized objects readable while it stays 1.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Integer, so the rate is null after the no-arg and one-argument constructors.
     */
    private Integer maxHeartRate;
    private String user;

    public UserMaxRateTable() {
        super();
    }

    public UserMaxRateTable(String user) {
        super();
        this.user = user;
    }

    public UserMaxRateTable(String user, Integer maxHeartRate) {
        super();
        this.user = user;
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public String getUser() {
        return this.user;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
