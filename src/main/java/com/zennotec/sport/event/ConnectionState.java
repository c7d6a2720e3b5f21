/*
 * Mutable holder of one connected flag, readable directly as a public field or through isConnected
 * and setConnected.
 */
package com.zennotec.sport.event;

public class ConnectionState {
    public boolean connected;

    public ConnectionState(boolean connected) {
        this.connected = connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
