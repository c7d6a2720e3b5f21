/*
 * Keeps one bit of the activity's shared settingBits byte in step with a switch. Each listener is
 * built for one switch index from 0 to 6, and onCheckedChanged sets or clears that switch's bit:
 * 0x40 for index 0, halving down to 0x01 for index 6. Many listeners write to the same byte, so
 * each one touches only its own bit and leaves the others as they are.
 */
package com.zennotec.sport.activity.mine;

import android.widget.CompoundButton;

class BroadcastContentSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final BroadcastContentActivity broadcastContentActivity;
    /**
     * Picks which bit this listener owns. A value outside 0 to 6 matches no case, so the listener
     * then changes nothing.
     */
    private int type;

    BroadcastContentSwitchListener(BroadcastContentActivity activity, int type) {
        broadcastContentActivity = activity;
        this.type = type;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (type) {
            case 0:
                if (checked) {
                    // The OR is done in int and cast back to byte. Example: settingBits 0x05 with
                    // the switch checked becomes 0x45.
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x40);
                } else {
                    // Each clear mask is 0x7f without the switch's own bit, so clearing also drops
                    // bit 0x80. Example: 0x45 & 0x3f gives 0x05.
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x3f);
                }
                break;
            case 1:
                if (checked) {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x20);
                } else {
                    // 0x5f is 0x7f without 0x20. The later masks follow the same pattern: 0x6f,
                    // 0x77, 0x7b, 0x7d and 0x7e.
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x5f);
                }
                break;
            case 2:
                if (checked) {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x10);
                } else {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x6f);
                }
                break;
            case 3:
                if (checked) {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x8);
                } else {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x77);
                }
                break;
            case 4:
                if (checked) {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x4);
                } else {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x7b);
                }
                break;
            case 5:
                if (checked) {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x2);
                } else {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x7d);
                }
                break;
            case 6:
                if (checked) {
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits | 0x1);
                } else {
                    // The last case has no break, but it is the end of the switch, so nothing
                    // falls through.
                    broadcastContentActivity.settingBits = (byte) (broadcastContentActivity.settingBits & 0x7e);
                }
        }
    }
}
