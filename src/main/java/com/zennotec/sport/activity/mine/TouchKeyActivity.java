/*
 * Lets the user choose which action each of four touch-key gestures triggers, and writes the
 * choices to the device through UartService. values holds the current choices, indexed by the KEY_
 * constants, and savedKeyValues holds the last state treated as saved; leaving while the two
 * differ and the network is up brings up a warning instead. onCreate calls loadKeyConfig, which
 * starts from appSettings and then either asks the server (request 12) or, offline, shows and
 * writes the local values at once. Confirm uploads the values (request 13); only a successful
 * upload writes them to the device and appSettings and closes the screen.
 */
package com.zennotec.sport.activity.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.SingleWheelPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchKeyActivity extends BaseActivity implements View.OnClickListener {
    TextView clickText;
    TextView doubleClickText;
    TextView tripleClickText;
    TextView longPressText;

    /**
     * Indices into values and savedKeyValues, also passed to the picker as the id of the gesture
     * being edited.
     */
    static final int KEY_CLICK = 0;
    static final int KEY_DOUBLE_CLICK = 1;
    static final int KEY_TRIPLE_CLICK = 2;
    static final int KEY_LONG_PRESS = 3;

    /**
     * Taken from MApplication in loadKeyConfig; it stays null until then, so device writes must
     * come after that call.
     */
    public UartService uartService;

    /**
     * Kept so showInfoDialog can tell whether one is already on screen and not open a second.
     */
    private AlertDialog infoDialog;
    /**
     * Built in onCreate before any picker opens; the popup, created on first use, keeps this
     * handler.
     */
    TouchKeyHandler keyPickerHandler;
    private SingleWheelPopup pickerDialog;

    /**
     * Current, possibly unsaved, action code for each gesture.
     */
    private int[] values = new int[4];
    /**
     * Baseline for the unsaved-changes check; overwritten with values when request 12 succeeds or
     * fails. Its initial contents equal the defaults loadKeyConfig uses for unset keys.
     */
    private int[] savedKeyValues = {3, 2, 0, 1};

    /**
     * Holds the last label produced; getKeyLabel returns it unchanged for a code outside 0 to 4,
     * so an unknown code shows the previous label, or the initial string before any match.
     */
    private String keyLabel = "未设置";
    /**
     * Picker entries in the order light, music, heart, sport, disable. Position here is not the
     * action code: disable is entry 4 but code 0.
     */
    private ArrayList<String> optionLabels = new ArrayList<>();

    private void initView(){
        findViewById(R.id.key_click_layout).setOnClickListener(this);
        clickText = findViewById(R.id.click_text);
        findViewById(R.id.key_double_click_layout).setOnClickListener(this);
        doubleClickText = findViewById(R.id.double_click_text);
        findViewById(R.id.key_triple_click_layout).setOnClickListener(this);
        tripleClickText = findViewById(R.id.triple_click_text);
        findViewById(R.id.key_long_pressed_layout).setOnClickListener(this);
        longPressText = findViewById(R.id.long_pressed_text);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.common_back).setOnClickListener(this);
    }

    private void showKeyPicker(int id,List<String> list, String selected){
        // One popup is created and reused; if it is already showing, it is dismissed first, so
        // only the picker for the newly tapped gesture is shown.
        if( pickerDialog == null ) {
            pickerDialog = new SingleWheelPopup(this, keyPickerHandler);
        }
        if( pickerDialog.isShowing() ) {
            pickerDialog.dismiss();
        }
        // selected is the gesture's current label text, which lets the popup start on that entry.
        pickerDialog.setData( id, list, selected);
        pickerDialog.showPopup();
    }

    private String getKeyLabel(int which){
        // Maps an action code to its label: 0 disable, 1 light, 2 music, 3 sport, 4 heart.
        switch (which){
            case 0:
                keyLabel = getString(R.string.key_disable);
                break;
            case 1:
                keyLabel = getString(R.string.fog_running_app_light);
                break;
            case 2:
                keyLabel = getString(R.string.fog_running_app_music);
                break;
            case 3:
                keyLabel = getString(R.string.fog_running_app_sport);
                break;
            case 4:
                keyLabel = getString(R.string.fog_running_app_heart);
        }
        return keyLabel;
    }

    private void loadKeyConfig(){
        uartService = MApplication.getInstance().uartService;

        // An unset key (-1) is replaced by a default; a stored 0 is "disable". For example, click
        // never stored gives 3.
        values[KEY_CLICK] = (appSettings.getClickKey() < 0) ? 3 : appSettings.getClickKey();
        values[KEY_DOUBLE_CLICK] = (appSettings.getDoubleClickKey() < 0) ? 2 : appSettings.getDoubleClickKey();
        values[KEY_TRIPLE_CLICK] = (appSettings.getTripleClickKey() < 0) ? 0 : appSettings.getTripleClickKey();
        values[KEY_LONG_PRESS] = (appSettings.getLongPressKey() < 0) ? 1 : appSettings.getLongPressKey();

        optionLabels.add( getString(R.string.fog_running_app_light));
        optionLabels.add( getString(R.string.fog_running_app_music));
        optionLabels.add( getString(R.string.fog_running_app_heart));
        optionLabels.add( getString(R.string.fog_running_app_sport));
        optionLabels.add( getString(R.string.key_disable));

        // Online, labels and the device write wait for the request 12 reply; offline they happen
        // right here from the local values, and savedKeyValues keeps its initial contents.
        if(MApplication.getInstance().isNetworkAvailable( this )){
            CommonRequestManager.getInstance().getUserSetting(12, this);
        }else{
            clickText.setText( getKeyLabel( values[KEY_CLICK] ) );
            doubleClickText.setText( getKeyLabel( values[KEY_DOUBLE_CLICK] ) );
            tripleClickText.setText( getKeyLabel( values[KEY_TRIPLE_CLICK] ) );
            longPressText.setText( getKeyLabel( values[KEY_LONG_PRESS] ) );
            uartService.writeTouchKeys(values[KEY_CLICK],values[KEY_DOUBLE_CLICK],values[KEY_TRIPLE_CLICK],values[KEY_LONG_PRESS]);
        }
    }

    final void saveKeyConfig(){
        // Sends all four values as strings under the same keys that onSuccess reads for request
        // 12. The device and appSettings are not written here, only when request 13 succeeds.
        if(MApplication.getInstance().isNetworkAvailable( this )){
            showProgressDialog();
            List<UserConfigureBean> configure = new ArrayList<>();
            configure.add(new UserConfigureBean("touch-control-key.click",String.valueOf(values[KEY_CLICK])));
            configure.add(new UserConfigureBean("touch-control-key.double-click",String.valueOf(values[KEY_DOUBLE_CLICK])));
            configure.add(new UserConfigureBean("touch-control-key.triple-click",String.valueOf(values[KEY_TRIPLE_CLICK])));
            configure.add(new UserConfigureBean("touch-control-key.long-press",String.valueOf(values[KEY_LONG_PRESS])));
            CommonRequestManager.getInstance().uploadUserConfigure(configure,13,this);
        }else{
            ToastUtils.showToastResId( this, R.string.network_error );
        }
    }

    /**
     * Returns true, leaving values unchanged, when value is non-zero and already held by any
     * gesture, including key itself; otherwise it stores value and returns false. Example with
     * values {3,2,0,1}: (KEY_TRIPLE_CLICK, 2) finds 2 at double click and returns true;
     * (KEY_CLICK, 0) stores 0 and returns false, so disable may sit on several gestures. A key
     * outside 0 to 3 returns false without storing.
     */
    final boolean assignKeyValue(int key,int value){
        boolean done = false;
        for( int keyValue : values ){
            if( value != 0 && value == keyValue ){
                done = true;
            }
        }
        if(!done){
            switch (key){
                case KEY_CLICK:
                    values[KEY_CLICK] = value;
                    break;
                case KEY_DOUBLE_CLICK:
                    values[KEY_DOUBLE_CLICK] = value;
                    break;
                case KEY_TRIPLE_CLICK:
                    values[KEY_TRIPLE_CLICK] = value;
                    break;
                case KEY_LONG_PRESS:
                    values[KEY_LONG_PRESS] = value;
                    break;
            }
        }
        return done;
    }

    /**
     * Device first, then appSettings, so the next loadKeyConfig starts from what the device was
     * last given.
     */
    private void persistKeyValues(){
        uartService.writeTouchKeys(values[KEY_CLICK],values[KEY_DOUBLE_CLICK],values[KEY_TRIPLE_CLICK],values[KEY_LONG_PRESS]);
        appSettings.setClickKey(values[KEY_CLICK]);
        appSettings.setDoubleClickKey(values[KEY_DOUBLE_CLICK]);
        appSettings.setTripleClickKey(values[KEY_TRIPLE_CLICK]);
        appSettings.setLongPressKey(values[KEY_LONG_PRESS]);
    }

    @Override
    public void onSuccess(int reqId, String content) {
        super.onSuccess( reqId, content );

        // Request ids come from the calls in this class: 12 for the settings read, 13 for the
        // upload.
        switch (reqId){
            case 12:
                try{
                    // All four keys are read before values is touched; a key the reply lacks
                    // (never saved) keeps the local value.
                    JSONObject jsonObject = new JSONObject( content );
                    String click = jsonObject.optString("touch-control-key.click", String.valueOf(values[KEY_CLICK]));
                    String doubleClick = jsonObject.optString("touch-control-key.double-click", String.valueOf(values[KEY_DOUBLE_CLICK]));
                    String tripleClick = jsonObject.optString("touch-control-key.triple-click", String.valueOf(values[KEY_TRIPLE_CLICK]));
                    String longPress = jsonObject.optString("touch-control-key.long-press", String.valueOf(values[KEY_LONG_PRESS]));
                    values[KEY_CLICK] = Integer.parseInt(click);
                    values[KEY_DOUBLE_CLICK] = Integer.parseInt(doubleClick);
                    values[KEY_TRIPLE_CLICK] = Integer.parseInt(tripleClick);
                    values[KEY_LONG_PRESS] = Integer.parseInt(longPress);
                    // The loaded values become the baseline before being written out, so leaving
                    // the screen gives no warning until the user changes something.
                    System.arraycopy(values, 0, savedKeyValues, 0, savedKeyValues.length);
                    persistKeyValues();

                    clickText.setText( getKeyLabel( values[KEY_CLICK] ) );
                    doubleClickText.setText( getKeyLabel( values[KEY_DOUBLE_CLICK] ) );
                    tripleClickText.setText( getKeyLabel( values[KEY_TRIPLE_CLICK] ) );
                    longPressText.setText( getKeyLabel( values[KEY_LONG_PRESS] ) );
                }catch (JSONException e){
                    // On a parse error values keep their local contents and nothing is shown or
                    // written to the device.
                    e.printStackTrace();
                }
                break;
            case 13:
                // Closes the progress dialog opened by saveKeyConfig; only now are the values
                // written to the device and appSettings, after which the screen closes.
                dismissProgressDialog();
                persistKeyValues();
                ActivityStack.getInstance().finishActivity( this );
                break;
        }
    }

    @Override
    public void onFailure(int reqId, String content) {
        // Called for both request ids, although only the upload opened a progress dialog.
        dismissProgressDialog();
        super.onFailure( reqId, content );

        switch (reqId){
            case 12:
                // Without the server's keys the local ones are shown and sent, as offline, and
                // count as saved.
                System.arraycopy(values, 0, savedKeyValues, 0, savedKeyValues.length);
                // Labels and device write use the local values, the same steps loadKeyConfig takes
                // offline.
                clickText.setText( getKeyLabel( values[KEY_CLICK] ) );
                doubleClickText.setText( getKeyLabel( values[KEY_DOUBLE_CLICK] ) );
                tripleClickText.setText( getKeyLabel( values[KEY_TRIPLE_CLICK] ) );
                longPressText.setText( getKeyLabel( values[KEY_LONG_PRESS] ) );
                uartService.writeTouchKeys(values[KEY_CLICK],values[KEY_DOUBLE_CLICK],values[KEY_TRIPLE_CLICK],values[KEY_LONG_PRESS]);
                break;
            case 13:
                // After a failed upload, values stay different from savedKeyValues, so leaving
                // online still brings up the warning.
                ToastUtils.showToastResId( this, R.string.save_key_failed );
                break;
        }
    }

    public void showUnsavedDialog(){
        // Shown only when values differ from savedKeyValues; not cancelable, so one of the two
        // listener classes must close it.
        AlertDialog dialog = new AlertDialog.Builder( this )
                .setMessage( getResources().getString( R.string.key_warning ))
                .setCancelable( false )
                .setNegativeButton(getResources().getString( R.string.cancel ), new TouchKeyExitListener(this))
                .setPositiveButton( getResources().getString( R.string.clear ), new TouchKeyClearListener(this)).create();
        dialog.show();
    }

    public void showInfoDialog(){
        // Returns early while the previous info dialog is still showing.
        if (infoDialog != null && infoDialog.isShowing()) {
            return;
        }
        infoDialog = new AlertDialog.Builder( this )
                .setMessage( getResources().getString( R.string.sport_key_info ))
                .setCancelable( false )
                .setPositiveButton( getResources().getString( R.string.know ), new TouchKeyDismissListener(this)).create();
        infoDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Offline, the screen closes without checking for unsaved changes.
        if (MApplication.getInstance().isNetworkAvailable(TouchKeyActivity.this)){
            if(!Arrays.equals(savedKeyValues,values)){
                showUnsavedDialog();
            }else{
                ActivityStack.getInstance().finishActivity( this );
            }
        } else {
            ActivityStack.getInstance().finishActivity( this );
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.common_back:
                // Same rule as onBackPressed: warn only when online and values differ from
                // savedKeyValues.
                if (MApplication.getInstance().isNetworkAvailable(TouchKeyActivity.this)){
                    if(!Arrays.equals(savedKeyValues,values)){
                        showUnsavedDialog();
                    }else{
                        ActivityStack.getInstance().finishActivity( this );
                    }
                } else {
                    ActivityStack.getInstance().finishActivity( this );
                }
                break;

            case R.id.key_click_layout:
                // Passes the gesture's current label so the picker can preselect it.
                showKeyPicker(KEY_CLICK , optionLabels, clickText.getText().toString());
                break;

            case R.id.key_double_click_layout:
                showKeyPicker(KEY_DOUBLE_CLICK, optionLabels, doubleClickText.getText().toString());
                break;

            case R.id.key_triple_click_layout:
                showKeyPicker(KEY_TRIPLE_CLICK, optionLabels, tripleClickText.getText().toString());
                break;
            case R.id.key_long_pressed_layout:
                showKeyPicker(KEY_LONG_PRESS, optionLabels, longPressText.getText().toString());
                break;

            case R.id.confirm:
				// Uploads even when nothing changed since the last load.
				saveKeyConfig();
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_touch_key);
        initView();
        // Built after initView and before loadKeyConfig; loadKeyConfig needs the text views from
        // initView to show labels.
        keyPickerHandler = new TouchKeyHandler( this );
        loadKeyConfig();
    }
}
