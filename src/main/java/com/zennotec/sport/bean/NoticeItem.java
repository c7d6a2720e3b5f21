/*
 * List item model with an int icon, content text, a number kept as a string, and a selected flag.
 * The constructor fills all four fields, and the setters allow later changes such as toggling
 * selection.
 */
package com.zennotec.sport.bean;

public class NoticeItem {

    private int icon;
    private String content;
    /**
     * Held as a String, so it is stored as given and never parsed here.
     */
    private String number;
    private boolean selected;

    public NoticeItem(int icon,String content,String number,boolean isSelected){
        this.icon=icon;
        this.content=content;
        this.number=number;
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }

    public String getNumber() {
        return number;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
