/*
 * Turns each one-second tick of the reset screen's countdown into the seconds left, and stores
 * that value in the activity's time field.
 */
package com.zennotec.sport.activity.login;

import rx.functions.Func1;

final class CountdownMapper implements Func1<Long, Integer> {
    final ResetPasswordActivity activity;

    CountdownMapper(ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
    }

    @Override
    public Integer call(Long aLong) {
        // Tick 0 gives 60 and tick 60 gives 0.
        activity.time = 60 - aLong.intValue();
        return activity.time;
    }
}
