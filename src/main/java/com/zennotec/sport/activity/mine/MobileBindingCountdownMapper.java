/*
 * Maps each timer tick to the seconds left of a 60-second countdown. It also stores that value in
 * the activity's time field, so tick 10 leaves time at 50.
 */
package com.zennotec.sport.activity.mine;

import rx.functions.Func1;

final class MobileBindingCountdownMapper implements Func1<Long, Integer> {
    final MobileBindingActivity mobileBindingActivity;

    MobileBindingCountdownMapper(MobileBindingActivity activity) {
        mobileBindingActivity = activity;
    }

    public Integer call(Long aLong) {
        mobileBindingActivity.time = 60 - aLong.intValue();
        return mobileBindingActivity.time;
    }
}
