/*
 * Tests the third-party login buttons on the login screen. start sets the WeChat app id and secret
 * as system properties, and stop clears them so later tests don't see them. install adds a package
 * to the shadow package manager, so the app finds that client installed. The WeChat test builds
 * the SDK's auth response and delivers it with MMessageActV2, as the WeChat app would. The other
 * test expects each of the four other buttons to report a missing client and then a failed call.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Third-party login; WeChat through its SDK, the others without one. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // The app id must match the appid=wx-app in the response content below.
        System.setProperty("wechat.app.id", "wx-app");
        System.setProperty("wechat.app.secret", "wx-secret");
    }

    @After
    public void stop() {
        System.clearProperty("wechat.app.id");
        System.clearProperty("wechat.app.secret");
        host.stop();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatsAuthCodeSignsInThroughTheEntryActivity() throws Exception {
        install("com.tencent.mm");
        Form.tap(Form.login(host), R.id.wechat_login);
        // Lets the auth request go out before the response is sent.
        host.run(Duration.ofMillis(200));
        // WeChat's part: the user agrees, WeChat answers <package>.wxapi.WXEntryActivity with a code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // With code "runner", host.server signs in the account it stores as "openid-runner", named
        // "WeChat runner".
        resp.code = "runner";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets this app's package, so the SDK's entry activity under it receives the answer.
        args.targetPkgName = host.app.getPackageName();
        args.content = "weixin://sendresp?appid=wx-app";
        args.bundle = answer;
        MMessageActV2.send(host.app, args);
        host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(5));
        assertEquals("WeChat runner", host.server.account("openid-runner").nickname);
        // The session must be marked as a third-party login in AppSettings.
        assertTrue(UserCenterSDK.isLogin() && new AppSettings(host.app).isThirdPartyLogin());
    }

    @Test
    public void theOtherFourSayNotInstalledOrFailed() throws Exception {
        LoginActivity login = Form.login(host);
        int[] buttons = {R.id.facebook_login, R.id.twitter_login, R.id.qq_login, R.id.weibo_login};
        String[] packages = {"com.facebook.katana", "com.twitter.android", "com.tencent.mobileqq", "com.sina.weibo"};
        String[] notInstalled = {"Facebook has not been installed", "Twitter has not been installed", "未安装QQ", "未安装微博"};
        String[] failed = {"Failed to call Facebook", "Failed to call Twitter", "QQ登录调用失败", "微博登录调用失败"};
        // The four arrays line up by index: button, client package, not-installed toast and failed
        // toast.
        for (int i = 0; i < buttons.length; i++) {
            Form.tap(login, buttons[i]);
            host.run(Duration.ofMillis(100));
            assertEquals(notInstalled[i], Form.toast());
            // With the client installed but nothing to answer, the second tap must fail instead.
            install(packages[i]);
            Form.tap(login, buttons[i]);
            host.run(Duration.ofMillis(100));
            assertEquals(failed[i], Form.toast());
        }
        // No button signed the user in or left the login screen.
        assertTrue(host.current() == login && !UserCenterSDK.isLogin());
    }
}
