/*
 * Serializable pair of a time and a rate, both held as strings.
 */
package com.zennotec.sport.bean;

import java.io.Serializable;

public class RuntimeDataBean implements Serializable{
    private String Rate;

    private String Time;

    public RuntimeDataBean(){

    }

    /**
     * Parameters come time first, then rate, which is the reverse of the field order.
     */
    public RuntimeDataBean(String time,String rate){
        this.Time=time;
        this.Rate=rate;
    }


    public String getRate()
    {
        return Rate;
    }

    public String getTime()
    {
        return Time;
    }

    public void setRate(String rate)
    {
        Rate = rate;
    }

    public void setTime(String time)
    {
        Time = time;
    }


}
