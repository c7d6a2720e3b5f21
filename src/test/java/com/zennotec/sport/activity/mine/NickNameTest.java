/*
 * Builds the nickname screen directly with Robolectric, with no host or server, starting from
 * "Runner", then confirms a name holding a space and a "!".
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zennotec.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A nickname the user center's rule refuses (a space, a "!") is not handed back. */
@RunWith(RobolectricTestRunner.class)
public class NickNameTest {

    @Test
    public void aRefusedNicknameStaysWithAHint() {
        NickNameAcitivity screen = Robolectric.buildActivity(NickNameAcitivity.class,
                new Intent().putExtra("nickname", "Runner")).setup().get();
        MineTab.type(screen, R.id.et_nickname, "Run now!");
        MineTab.tap(screen, R.id.layout_confirm);
        // Runs the main looper's pending tasks so the toast from the confirm tap is posted before
        // it is read.
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.toast_nickname_illeagle), ShadowToast.getTextOfLatestToast());
        // The screen does not finish, so the refused name stays for editing.
        assertFalse(screen.isFinishing());
    }
}
