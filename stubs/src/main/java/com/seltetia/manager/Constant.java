/*
 * Stand-in for the Seltetia/YS SDK's com.seltetia.manager.Constant: the component of the firmware's AIDL service
 * that MyManager binds. The firmware's real names are not known here: these are placeholders (a test supplies the
 * service for this component).
 */
package com.seltetia.manager;

public class Constant {
    public static final String SELTETIA_RECEIVER_PACKAGE_NAME = "com.seltetia.receiver";
    public static final String SELTETIA_RECEIVER_SERVICE_NAME = "com.seltetia.receiver.service.AIDLService";
    public static final String SELTETIA_RECEIVER_SERVICE_ACTION = "com.seltetia.receiver.AIDL_SERVICE";
}
