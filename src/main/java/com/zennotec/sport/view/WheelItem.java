/*
 * Holds one wheel entry: its display text, the data getCenterItem returns for it, and the owning
 * WheelView.
 */
package com.zennotec.sport.view;

/**
 * 数据项
 * 
 */
class WheelItem {
	/**
	 * 所属的滚轮控件
	 */
	final WheelView owner;
	/**
	 * 数据项的文本值
	 */
	public String text;
	/**
	 * 数据项的数据对象,选中时返回此对象,通过addItem添加时为text的值
	 */
	public Object data;

	public WheelItem(WheelView owner,String text, Object data) {
		this.owner=owner;
		this.text = text;
		this.data = data;
	}
}
