/*
 * A plain mutable holder of four ints with getters and setters and no range checks. A new instance
 * has every field at 0, which the gender rule above reads as female. UartService.sendUserBodyInfo
 * keeps only the low byte of each value.
 */
package com.zennotec.sport.bean;

/**
 * The user's body as the earphone takes it; stored under the settings key "body".
 * gender: 1 male, 0 female; height in cm, weight in kg, age in years.
 */
public class UserBodyMsgBean {
    private int age;
    private int gender;
    private int height;
    private int weight;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
