package com.zennotec.usercenter.sdk.network.bean.entity;

/**
 * The answer to a registration; its fields are not read.
 */
public class RegisterEntity {
}
