/*
 * Serializable record of a stored run: the same string fields as UserRunDataTable plus an int id.
 * It can be built empty, with the user only, or with every field, taking the id first. Each field
 * has a getter and setter, and values pass through unchecked.
 */
package com.zennotec.sport.bean;

import java.io.Serializable;

public class UserRunRecordBean implements Serializable{

	private String user;
    private String StartAt;
	private String EndAt;
	private String SportType;
	private String Distance;
	private String HeartRate;
	private String Length;
	private String Pace;
	private String Calorie;
	private String Speed;
    private String Data;
    private String RecordRange;
    /**
     * A primitive int, so it reads 0 when set by neither the full constructor nor setId.
     */
    private int id;

	public UserRunRecordBean(){
		super();
	}
	
	/**
	 * Only the user is set; the strings stay null and id stays 0.
	 */
	public UserRunRecordBean(String user){
		super();
		this.user = user;
	}

	/**
	 * Takes id first, then user, start, end, sport type, distance, heart rate, length, pace,
	 * calorie, speed, data and record range. Every argument except id is a String, so a swapped
	 * pair still compiles.
	 */
	public UserRunRecordBean(int id,String user, String startAt, String endAt,
			String sportType, String distance, String heartRate,
			String length, String pace, String calorie, String speed, String data, String recordRange) {
		super();
		this.user = user;
        StartAt = startAt;
		EndAt = endAt;
		SportType = sportType;
		Distance = distance;
		HeartRate = heartRate;
		Length = length;
		Pace = pace;
		Calorie = calorie;
		Speed = speed;
        Data = data;
		RecordRange = recordRange;
		this.id=id;
	}
	

	public String getCalorie() {
		return Calorie;
	}

	public String getData() {
		return Data;
	}



	public String getDistance() {
		return Distance;
	}

	public String getEndAt() {
		return EndAt;
	}
	public String getHeartRate() {
		return HeartRate;
	}



	public int getId() {
		return id;
	}

	public String getLength() {
		return Length;
	}
	public String getPace() {
		return Pace;
	}

	public String getRecordRange() {
		return RecordRange;
	}

	public String getSpeed() {
		return Speed;
	}

	public String getSportType() {
		return SportType;
	}

	public String getStartAt() {
		return StartAt;
	}

	public String getUser() {
		return user;
	}

	public void setCalorie(String calorie) {
		Calorie = calorie;
	}

	public void setData(String data) {
		this.Data = data;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public void setEndAt(String endAt) {
		EndAt = endAt;
	}
	public void setHeartRate(String heartRate) {
		HeartRate = heartRate;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setLength(String length) {
		Length = length;
	}
	public void setPace(String pace) {
		Pace = pace;
	}
	public void setRecordRange(String recordRange) {
		this.RecordRange = recordRange;
	}
	public void setSpeed(String speed) {
		Speed = speed;
	}
	public void setSportType(String sportType) {
		SportType = sportType;
	}


	public void setStartAt(String startAt) {
		StartAt = startAt;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
