/*
 * Turns the tick count of an Rx timer into the seconds left of a 60-second countdown. Tick 0 gives
 * 60 and tick 59 gives 1.
 */
package com.zennotec.sport.activity.mine;

import rx.functions.Func1;

final class MobileAlertCountdownMapper implements Func1<Long, Integer> {
    final MobileAlertActivity mobileAlertActivity;

    MobileAlertCountdownMapper(MobileAlertActivity activity) {
        mobileAlertActivity = activity;
    }

    public Integer call(Long aLong) {
        return 60 - aLong.intValue();
    }
}
