/*
 * Tests the profile screen reached from the personal centre: its pickers, the nickname screen and
 * the avatar, saved to host.server and sent to the earphone. The first test fills every field and
 * feeds a PNG through the gallery result into uCrop. It then checks the server fields, the
 * USER_INFO bytes held by host.earphone, and the centre's nickname, heart rate and avatar colour.
 * The second test shows that an untouched nickname survives a save. The third returns content URIs
 * with no file path behind them and expects a crop failure toast, with the screen left in place.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.ImageView;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;
import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.MineTab;
import com.zennotec.sport.activity.mine.NickNameAcitivity;
import com.zennotec.sport.activity.mine.PersonalCenterActivity;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.stub.server.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** The profile edited, a new avatar from the gallery cropped, saved on the server and sent to the earphone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInformationJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void pickersNicknameAndAGalleryAvatarAreSavedAndSent() throws Exception {
        // MineTab.open returns the personal centre, which stays alive behind the profile screen
        // and is read again after saving.
        PersonalCenterActivity center = MineTab.open(host);
        center.findViewById(R.id.layout_header).performClick();
        PersonalInformationActivity info = host.runUntil(PersonalInformationActivity.class, Duration.ofSeconds(1));

        info.findViewById(R.id.layoutSex).performClick();
        // Each choice lands only once its picker delivers it; the 100 ms below lets all four land
        // before the nickname screen opens.
        MineTab.pick("Female");
        info.findViewById(R.id.layoutAge).performClick();
        MineTab.pick("30 years");
        info.findViewById(R.id.layoutHeight).performClick();
        MineTab.pick("180cm");
        info.findViewById(R.id.layoutWeight).performClick();
        // Weight takes two wheels, whole kilograms and a half-kilogram step: 72 plus 0.5 gives
        // 72.5.
        MineTab.pick("72kg", "0.5kg");
        host.run(Duration.ofMillis(100));

        info.findViewById(R.id.layoutNickname).performClick();
        NickNameAcitivity nickname = host.runUntil(NickNameAcitivity.class, Duration.ofSeconds(1));
        MineTab.type(nickname, R.id.et_nickname, "Runner_1");
        nickname.findViewById(R.id.layout_confirm).performClick();
        // Waiting for the profile screen to be on top again confirms that the nickname screen
        // closed.
        host.runUntil(PersonalInformationActivity.class, Duration.ofSeconds(1));

        // the gallery: the host's part is the image it hands back
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The avatar tap opens a popup window, read back as the application's latest one; its pick
        // button starts the chooser.
        info.findViewById(R.id.icon_profile_image).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        host.run(Duration.ofMillis(100));
        // The last intent sent outside the app is the chooser, and its EXTRA_INTENT wraps the
        // ACTION_PICK request.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picture must exist as a real file, so the returned file URI gives a path to crop.
        File picture = new File(host.app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A solid blue PNG lets the avatar shown later be recognised by colour alone.
            out.write(MineTab.png(Color.BLUE));
        }
        // Hands the file URI back as the chooser's result, as the gallery would; the profile
        // screen then starts UCropActivity.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        UCropActivity crop = host.runUntil(UCropActivity.class, Duration.ofSeconds(1));
        // the user waits for the picture to show, then crops
        UCropView view = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        host.runUntil(() -> view.getCropImageView().getDrawable() != null, Duration.ofSeconds(10));
        // Clicking the crop menu item makes uCrop write the cropped image and return to the
        // profile screen.
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        host.runUntil(PersonalInformationActivity.class, Duration.ofSeconds(10));

        info.findViewById(R.id.btnSave).performClick();
        // Saving must end on MainActivity; the avatar upload may finish later, hence the wait on
        // account.avatar.
        host.runUntil(MainActivity.class, Duration.ofSeconds(10));
        Account account = host.server.account(Host.PHONE);
        host.runUntil(() -> account.avatar != null, Duration.ofSeconds(10));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Female is stored as "2"; the birthday is the current year minus 30 with "-0-0" for month
        // and day, so a year Y gives "(Y-30)-0-0"; the weight keeps its half as "72.5".
        assertArrayEquals(new String[]{"2", (year - 30) + "-0-0", "180", "72.5", "Runner_1"},
                new String[]{account.sex, account.birthday, account.height, account.weight, account.nickname});
        // female (0), 180 cm, 72 kg, 30 years
        assertArrayEquals(new byte[]{UartService.USER_INFO, 0, (byte) 180, 72, 30}, host.earphone.setting(UartService.USER_INFO));
        assertEquals("Runner_1", MineTab.text(center, R.id.tv_nickname));
        // 210.8 - 0.685 * 30
        assertEquals("190 BPM", MineTab.text(center, R.id.tv_max_heart_value));
        ImageView avatar = center.findViewById(R.id.iv_avatar);
        // The avatar loads asynchronously; the wait passes once the image view holds the blue
        // picture from the crop.
        host.runUntil(() -> MineTab.colour(avatar.getDrawable()) == Color.BLUE, Duration.ofSeconds(10));
    }

    @Test
    public void savingWithTheNicknameUneditedKeepsIt() throws Exception {
        // register returns the Account; its nickname is set before the centre opens, so the
        // profile starts with "Kestrel".
        host.server.register(Host.PHONE, Host.PASSWORD).nickname = "Kestrel";
        PersonalCenterActivity center = MineTab.open(host);
        center.findViewById(R.id.layout_header).performClick();
        PersonalInformationActivity info = host.runUntil(PersonalInformationActivity.class, Duration.ofSeconds(1));
        info.findViewById(R.id.layoutHeight).performClick();
        MineTab.pick("170cm");
        info.findViewById(R.id.layoutWeight).performClick();
        // "0.0kg" adds no half, so the weight is saved as "65.0".
        MineTab.pick("65kg", "0.0kg");
        host.run(Duration.ofMillis(100));

        info.findViewById(R.id.btnSave).performClick();
        host.runUntil(MainActivity.class, Duration.ofSeconds(10));
        Account account = host.server.account(Host.PHONE);
        // Waiting on the height confirms the save reached the server before the three fields are
        // read.
        host.runUntil(() -> "170".equals(account.height), Duration.ofSeconds(10));
        assertArrayEquals(new String[]{"170", "65.0", "Kestrel"}, new String[]{account.height, account.weight, account.nickname});
        // Gives the centre 500 ms to refresh before its nickname is read.
        host.run(Duration.ofMillis(500));
        assertEquals("Kestrel", MineTab.text(center, R.id.tv_nickname));
    }

    @Test
    public void aPickedPictureWithoutAFilePathIsNotCropped() throws Exception {
        // the phone's Downloads, a documents provider
        ProviderInfo downloads = new ProviderInfo();
        // A documents provider registered for this authority with the PROVIDER_INTERFACE filter
        // lets DocumentsContract treat the download URI below as a document URI.
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        shadowOf(host.app.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(host.app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        PersonalCenterActivity center = MineTab.open(host);
        center.findViewById(R.id.layout_header).performClick();
        PersonalInformationActivity info = host.runUntil(PersonalInformationActivity.class, Duration.ofSeconds(1));
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.icon_profile_image).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        host.run(Duration.ofMillis(100));
        Intent chooser = host.outside.get(host.outside.size() - 1);
        // Only picture/8 gets a cursor, and it holds a display name and no other column; picture/7
        // gets none.
        RoboCursor named = new RoboCursor();
        named.setColumnNames(Arrays.asList("_display_name"));
        named.setResults(new Object[][] {{"beach.jpg"}});
        shadowOf(host.app.getContentResolver()).setCursor(Uri.parse("content://com.example.photos/picture/8"), named);
        // photo apps' pictures with no file behind them, and a download under a non-numeric id
        for (Uri picked : new Uri[] {Uri.parse("content://com.example.photos/picture/7"), Uri.parse("content://com.example.photos/picture/8"),
                DocumentsContract.buildDocumentUri(downloads.authority, "msf:31")}) {
            // Reset so the toast read below comes from this pick and not from the previous one.
            ShadowToast.reset();
            shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
            host.run(Duration.ofMillis(100));
            // Each URI must give the crop failure text while the profile screen stays on top, with
            // no UCropActivity started.
            assertEquals("裁剪图片失败", ShadowToast.getTextOfLatestToast());
            assertEquals(info, host.current());
        }
    }
}
