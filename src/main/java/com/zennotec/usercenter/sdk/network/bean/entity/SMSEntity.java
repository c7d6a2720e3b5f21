package com.zennotec.usercenter.sdk.network.bean.entity;

/**
 * The answer to an SMS code request; its fields are not read.
 */
public class SMSEntity {
}
