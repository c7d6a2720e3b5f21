/*
 * Mutable holder of one enabled flag, exposed both as a public field and through its getter and
 * setter.
 */
package com.zennotec.sport.event;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
