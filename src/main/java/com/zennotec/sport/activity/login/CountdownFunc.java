/*
 * Maps a tick count to the seconds left in a countdown from 60 and also stores that value in the
 * activity's time field; tick 0 gives 60 and tick 5 gives 55.
 */
package com.zennotec.sport.activity.login;

import rx.functions.Func1;

final class CountdownFunc implements Func1<Long, Integer> {

    final RegistrerActivity activity;

    CountdownFunc(RegistrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call(Long aLong) {
        activity.time = 60 - aLong.intValue();
        return activity.time;
    }
}
