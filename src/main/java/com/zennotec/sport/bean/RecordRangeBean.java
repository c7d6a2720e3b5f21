/*
 * Serializable holder of per-interval int values (anaerobic, burning, cardiopulmonary, endurance
 * and Restore) tied to one record by RecordId. Each field has a plain getter and setter.
 */
package com.zennotec.sport.bean;

import java.io.Serializable;

public class RecordRangeBean implements Serializable{
    private int Anaerobic;//无氧区间
    private int Burning;//燃脂区间
    private int Cardiopulmonary;//心肺区间
    private int Endurance;//耐力区间的时长
    /**
     * Defaults to 0 until setRecordId runs.
     */
    private int RecordId;

    public int getAnaerobic() {
        return Anaerobic;
    }

    public int getBurning() {
        return Burning;
    }

    public int getCardiopulmonary() {
        return Cardiopulmonary;
    }

    public int getEndurance() {
        return Endurance;
    }

    public int getRecordId() {
        return RecordId;
    }

    public int getRestore() {
        return Restore;
    }

    public void setAnaerobic(int anaerobic) {
        Anaerobic = anaerobic;
    }

    public void setBurning(int burning) {
        Burning = burning;
    }

    public void setCardiopulmonary(int cardiopulmonary) {
        Cardiopulmonary = cardiopulmonary;
    }

    public void setEndurance(int endurance) {
        Endurance = endurance;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public void setRestore(int restore) {
        Restore = restore;
    }

    /**
     * Declared after the accessors; Java allows a field anywhere in the class body, so getRestore
     * and setRestore still use it.
     */
    private int Restore;

}
