/*
 * Runs the app's network calls against a local StubServer. Before each test, the sport,
 * user-center and wechat base URLs are pointed at that server through system properties, the SDK
 * is initialised and logged out, and one account is registered. Answers arrive on the Robolectric
 * main looper, which only moves forward when a test idles it. Every wait therefore goes through
 * await, which polls a condition and idles the looper on each pass. The tests cover the settings
 * round trip, the 401 answers for a missing or expired session, login, and how ErrorHandler reads
 * the 422 and 401 errors of the change-phone call.
 */
package com.zennotec.sport.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.http.a.ResultCallback;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.stub.server.StubServer;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyPhoneBody;
import com.zennotec.usercenter.sdk.network.bean.entity.SMSEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.adapter.rxjava.HttpException;

/** The sport API calls, the sign-in and the error answers, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String PHONE = "+86 13800000000";
    private static final String[] PROPERTIES = {"sport.api.url", "usercenter.api.url", "wechat.api.url"};

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The server is started and the properties are set before UserCenterSDK.init, so the SDK
        // is initialised while the stub's address is already in place.
        server = StubServer.start(0);
        for (String property : PROPERTIES) {
            System.setProperty(property, server.url());
        }
        UserCenterSDK.init(RuntimeEnvironment.getApplication());
        // The test starts from a signed-out state no matter what an earlier test left behind.
        UserCenterSDK.logout();
        server.register(PHONE, "abc12345");
    }

    @After
    public void stopServer() {
        server.stop();
        // The properties are cleared after each test so that no later test in the same JVM
        // inherits this test's server address.
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    @Test
    public void aSettingUploadedIsReadBackWithTheDefaults() throws Exception {
        login("abc12345");
        Replies replies = new Replies();
        CommonRequestManager.getInstance().uploadUserConfigure(
                Arrays.asList(new UserConfigureBean("voice.sex", "1")), 13, replies);
        // The upload only fills success. The reply object is reused, so the next wait cannot test
        // success again and waits for the request code instead.
        await(() -> replies.success != null);
        CommonRequestManager.getInstance().getUserSetting(12, replies);
        // The wait ends only once the settings answer, with code 12, has replaced the upload's
        // reply.
        await(() -> replies.code == 12);

        JSONObject settings = new JSONObject(replies.success);
        assertEquals("1", settings.getString("voice.sex"));
        // This key was never uploaded, so its "3" shows that the answer mixes stored values with
        // the server's defaults.
        assertEquals("3", settings.getString("touch-control-key.click"));
        assertEquals("1", server.account(PHONE).settings.get("voice.sex"));
    }

    @Test
    public void aCallWithoutAValidTokenFailsWith401() throws Exception {
        Replies replies = new Replies();
        // No login has happened yet, so the request has no token. The failure message is the
        // status code as text.
        CommonRequestManager.getInstance().getMonthRecords(6, replies);
        await(() -> replies.failure != null);
        assertEquals("401", replies.failure);

        login("abc12345");
        Replies empty = new Replies();
        CommonRequestManager.getInstance().getMonthRecords(6, empty);
        await(() -> empty.success != null);
        // A signed-in account with no records gets a success whose body is the text "null", not an
        // empty list.
        assertEquals("null", empty.success);

        // Expiring the sessions on the server makes the token stored by the earlier login stale,
        // so the same call fails again with 401.
        server.expireSessions();
        Replies expired = new Replies();
        CommonRequestManager.getInstance().getMonthRecords(6, expired);
        await(() -> expired.failure != null);
        assertEquals("401", expired.failure);
    }

    @Test
    public void loginKeepsTheSessionAndAWrongPasswordIs401() throws Exception {
        // The failed login comes back as the Retrofit HttpException that onError received, and the
        // SDK stays signed out.
        Object wrong = login("wrong123");
        assertTrue(wrong instanceof HttpException);
        assertEquals(401, ((HttpException) wrong).code());
        assertFalse(UserCenterSDK.isLogin());

        Object user = login("abc12345");
        assertTrue(user instanceof UserEntity);
        assertTrue(UserCenterSDK.isLogin());
        // The stored phone "+86 13800000000" comes back split into its country code and the
        // number.
        assertEquals("+86", UserCenterSDK.getUserInfo().getCountry_code());
        assertEquals("13800000000", UserCenterSDK.getUserInfo().getPhone());
        assertFalse(UserCenterSDK.getUserInfo().getAccess().isPhonebinding());
        assertNull(UserCenterSDK.getUserInfo().getProfile().getBirthday());

        UserCenterSDK.logout();
        assertFalse(UserCenterSDK.isLogin());
    }

    /** The change-phone check (MobileAlertActivity): a wrong old code stops, a right one goes on. */
    @Test
    public void errorHandlerReadsThe422AndThe401Answers() throws Exception {
        login("abc12345");
        // The one-slot array lets the anonymous subscriber hand its result back to this method.
        // Whichever callback fires first ends the wait.
        final Object[] sent = new Object[1];
        UserCenterService.getInstance().sendSMS(new BaseSubscriber<SMSEntity>() {
            @Override
            public void onNext(SMSEntity entity) {
                sent[0] = entity;
            }

            @Override
            public void onError(Throwable e) {
                sent[0] = e;
            }
        }, PHONE);
        await(() -> sent[0] != null);
        // The code is read from the server, so the test knows which code is right without
        // receiving an SMS.
        String code = server.lastSmsCode(PHONE);

        // The wrong code is picked so that it always differs from the real one, even if the real
        // one is "000000".
        HttpException wrongCode = modifyPhoneError("000000".equals(code) ? "111111" : "000000");
        assertEquals(422, wrongCode.code());
        // A wrong old code is still a 422 answer. parseErrorCode returns false for it and posts
        // the toast read below.
        assertFalse(ErrorHandler.parseErrorCode(wrongCode, 0));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code of the old number is incorrect.", ShadowToast.getTextOfLatestToast());

        HttpException rightCode = modifyPhoneError(code);
        assertEquals(422, rightCode.code());
        // With the right code the call still fails with 422, but parseErrorCode returns true, so
        // the change-phone check goes on.
        assertTrue(ErrorHandler.parseErrorCode(rightCode, 0));

        server.expireSessions();
        HttpException expired = modifyPhoneError(code);
        assertEquals(401, expired.code());
        // parseError returns true for the 401 an expired session produces.
        assertTrue(ErrorHandler.parseError(expired));
    }

    /**
     * Every call made here is expected to fail, so only the error is returned. A body from onNext
     * would make the cast throw and fail the test.
     */
    private HttpException modifyPhoneError(String oldCode) throws Exception {
        final Object[] result = new Object[1];
        UserCenterService.getInstance().modifyPhone(new BaseSubscriber<ModifyPhoneBody>() {
            @Override
            public void onNext(ModifyPhoneBody body) {
                result[0] = body;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        }, PHONE, oldCode, "", "");
        await(() -> result[0] != null);
        return (HttpException) result[0];
    }

    /** The user on success, else the error. */
    private static Object login(String password) throws Exception {
        final Object[] result = new Object[1];
        UserCenterSDK.login(new BaseSubscriber<UserEntity>() {
            @Override
            public void onNext(UserEntity userEntity) {
                result[0] = userEntity;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        }, PHONE, password);
        // The wait ends on the first callback, so the method returns either the UserEntity or the
        // Throwable, never both.
        await(() -> result[0] != null);
        return result[0];
    }

    /** Results come on the main looper, which Robolectric runs only when asked. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall-clock time, because the HTTP answer comes from a real
        // socket and not from looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in 10 s");
            }
            // The short sleep lets the network thread post its result, and idling then runs that
            // result on the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each callback overwrites code and one of the two messages, so a reused instance keeps the
     * latest code together with the last success and the last failure.
     */
    private static final class Replies implements ResultCallback {
        int code;
        String success;
        String failure;

        @Override
        public void onSuccess(int type, String json) {
            code = type;
            success = json;
        }

        @Override
        public void onFailure(int type, String message) {
            code = type;
            failure = message;
        }
    }
}
