/*
 * Edits the nickname passed in the "nickname" extra. On confirm it checks the trimmed text with
 * RegexpUtils.isNickname and hands a valid name back to the caller through setResult, then closes.
 * NickNameTextWatcher, given this activity, follows edits after the initial text is set.
 * saveNickname holds the server path for a nickname change through the user-center service.
 */
package com.zennotec.sport.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyUserInfoBody;
import com.zennotec.usercenter.sdk.tools.RegexpUtils;

public class NickNameAcitivity extends BaseActivity implements View.OnClickListener
{

    LinearLayout confirmLayout;

    private EditText nicknameEdit;

    TextView countView;

    ImageView clearButton;

    private void initView()
    {
        findViewById(R.id.iv_back).setOnClickListener(this);
        confirmLayout = findViewById(R.id.layout_confirm);
        nicknameEdit = findViewById(R.id.et_nickname);
        clearButton = findViewById(R.id.iv_clear);
        countView = findViewById(R.id.tv_count);

        clearButton.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    /**
     * 加载昵称
     */
    private void loadNickname()
    {
        // The caller must supply the extra, because the equals call below is made on it directly.
        String nickname = this.getIntent().getStringExtra("nickname");
        nicknameEdit.setText(nickname);
        // Non-empty text puts the cursor after the last character, turns the counter green and
        // shows the clear icon. Empty text leaves the counter grey and the icon as laid out.
        if (!nickname.equals(""))
        {
            nicknameEdit.setSelection(nickname.length());
            countView.setTextColor(getResources().getColor(R.color.green));
            clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            countView.setTextColor(getResources().getColor(R.color.grey));
        }
        // Attached only after setText, so filling in the initial nickname does not trigger the
        // watcher.
        nicknameEdit.addTextChangedListener(new NickNameTextWatcher(this));

    }

    /**
     * When offline, shows the network toast and returns with no dialog. Otherwise it sends a body
     * with only the nickname set, along with the stored user token.
     */
    private void saveNickname(String nickname)
    {
        if (!MApplication.getInstance().isNetworkAvailable(this))
        {
            ToastUtils.showToast(this, getResources().getString(R.string.common_network_error));
            return;
        }
        showProgressDialog();
        ModifyUserInfoBody body = new ModifyUserInfoBody();
        body.setNickname(nickname);
        UserCenterService.getInstance().modifyUserInfo(new ModifyUserInfoCallback(this), UserCenterSDK.getUserToken(), body);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_clear:
                // Hides the clear icon and empties the field. The watcher then sees the change to
                // empty text.
                clearButton.setVisibility(View.GONE);
                nicknameEdit.setText("");
                break;
            case R.id.layout_confirm:
                // Trimmed before the check, so "  Tom " is validated and returned as "Tom".
                String nickname = nicknameEdit.getText().toString().trim();
                if (RegexpUtils.isNickname(nickname))
                {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickname);
                    // The valid name goes back as RESULT_OK under "nickname". This path makes no
                    // server call.
                    setResult(RESULT_OK, intent);
                    ActivityStack.getInstance().finishActivity(this);
                }
                else
                {
                    ToastUtils.showToast(this, getResources().getString(R.string.toast_nickname_illeagle));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initView();
        loadNickname();
    }
}
