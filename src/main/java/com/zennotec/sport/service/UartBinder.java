/*
 * Binder that holds a UartService reference and hands it out through getService.
 */
package com.zennotec.sport.service;

import android.os.Binder;

public class UartBinder extends Binder {

    final UartService service;
    public UartBinder(UartService service) {
        this.service = service;
    }
    public UartService getService() {
        return(service);
    }
}
