package com.zennotec.sport.bean;

/**
 * The body of the upgrade request (CommonRequestManager.checkUpgradeWithVersion).
 */
public class VersionBean {
}
