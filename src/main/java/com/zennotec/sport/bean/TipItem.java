/*
 * Setter-filled holder for a tip's int icon, a description and content text; the class has only
 * the default constructor.
 */
package com.zennotec.sport.bean;

public class TipItem {
    private int icon;
    private String desc;
    private String content;

    public int getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }
}
