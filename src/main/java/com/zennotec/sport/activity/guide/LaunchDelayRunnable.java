/*
 * Calls WelcomeActivity.checkLoginAndEnter when run; WelcomeActivity posts it two seconds after
 * creation.
 */
package com.zennotec.sport.activity.guide;

final class LaunchDelayRunnable implements Runnable {

    final WelcomeActivity welcomeActivity;

    LaunchDelayRunnable(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        welcomeActivity.checkLoginAndEnter();
    }
}
