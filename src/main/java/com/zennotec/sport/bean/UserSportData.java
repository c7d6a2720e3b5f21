/*
 * Serializable record of one sport session for a user, with the same string fields and
 * constructors as UserRunDataTable: empty, user-only, or every field at once. Each field has a
 * plain getter and setter. Times, distance, rate and the other figures are held as strings and
 * never parsed here.
 */
package com.zennotec.sport.bean;

import java.io.Serializable;

/**
 * 用户运动数据
 */
public class UserSportData implements Serializable{


	private String Calorie;//卡路里

	private String Data;

	private String Distance;

	private String EndAt;

	/**
	 * Kept as a String like the other figures, so any numeric use needs parsing by the caller.
	 */
	private String HeartRate;

	private String Length;

	private String Pace;//配速
	private String RecordRange;//记录区间
	private String Speed;//速度
	private String SportType;//运动类型
    private String StartAt;//开始时间

	private String user;

	public UserSportData(){
		super();
	}
	
	/**
	 * Sets only the user; every other field stays null until its setter runs.
	 */
	public UserSportData(String user){
		super();
		this.user = user;
	}

	/**
	 * Order is user, start, end, sport type, distance, heart rate, length, pace, calorie, speed,
	 * data, record range. Because every parameter is a String, swapped arguments still compile.
	 */
	public UserSportData( String user,
						  String startAt, String endAt,
						  String sportType, String distance, String heartRate, String length,
						  String pace, String calorie, String speed, String data, String recordRange){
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
		RecordRange=recordRange;
	}

	public String getCalorie() {
		return this.Calorie;
	}

	public String getData() {
		return this.Data;
	}

	public String getDistance() {
		return this.Distance;
	}

	public String getEndAt() {
		return this.EndAt;
	}

	public String getHeartRate() {
		return this.HeartRate;
	}

	public String getLength() {
		return this.Length;
	}

	public String getPace() {
		return this.Pace;
	}

	public String getRecordRange() {
		return RecordRange;
	}

	public String getSpeed() {
		return this.Speed;
	}

	public String getSportType() {
		return this.SportType;
	}

	public String getStartAt() {
		return this.StartAt;
	}

	public String getUser() {
		return this.user;
	}

	public void setCalorie(String Calorie) {
		this.Calorie = Calorie;
	}

	public void setData(String Data) {
		this.Data = Data;
	}

	public void setDistance(String Distance) {
		this.Distance = Distance;
	}

	public void setEndAt(String EndAt) {
		this.EndAt = EndAt;
	}

	public void setHeartRate(String HeartRate) {
		this.HeartRate = HeartRate;
	}

	public void setLength(String Length) {
		this.Length = Length;
	}

	public void setPace(String Pace) {
		this.Pace = Pace;
	}

	public void setRecordRange(String recordRange) {
		RecordRange = recordRange;
	}

	public void setSpeed(String Speed) {
		this.Speed = Speed;
	}

	public void setSportType(String SportType) {
		this.SportType = SportType;
	}

	public void setStartAt(String StartAt) {
		this.StartAt = StartAt;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
