/*
 * Plain holder pairing an integer key with a count and a string value. All three are set through
 * setters, since the class has only the default constructor.
 */
package com.zennotec.sport.bean;

public class KeyCount {
    private int key;
    private int count;
    private String value;

    public int getCount() {
        return count;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
