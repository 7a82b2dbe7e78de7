/*
 * Checks the entered name and id number on the device, then sends them with the login account to
 * SdkNetData.checkid. The answer decides the outcome: on success the screen closes, and on failure
 * it stays open with a toast.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PublicUtil;

/**
 * The real-name check after login (extra "userInfo", the login answer's UserInfoBean): a name and
 * an 18-character id number go to the server with SdkNetData.checkid; the screen closes when the
 * server accepts them.
 */
public class IdentityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The login answer from the intent. When it is missing, an empty username and token are sent
     * instead.
     */
    private UserInfoBean bean;
    private EditText nameEdit;
    private EditText idEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
        setContentView(MResource.getIdByName(this, "layout", "sdk_identity_layout"));
        nameEdit = (EditText) findViewById(MResource.getIdByName(this, "id", "et_real_name"));
        idEdit = (EditText) findViewById(MResource.getIdByName(this, "id", "et_id_number"));
        findViewById(MResource.getIdByName(this, "id", "btn_identity_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed, so a name of spaces alone counts as empty, and spaces do not
        // count toward the 18 characters.
        final String name = nameEdit.getText().toString().trim();
        final String idNumber = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        } else if (idNumber.length() != 18) {
            Toast.makeText(this, "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String username = bean == null ? "" : bean.getUsername();
        String token = bean == null ? "" : bean.getUser_token();
        SdkNetData.checkid(this, name, idNumber, username, token, new NetCallBack() {
            @Override
            public void onNetSuccess(NetResponse resp) {
                if (resp != null && !TextUtils.isEmpty(resp.msg)) {
                    Toast.makeText(IdentityActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
                }
                // The id number is read again here only to log the birthday and age JSON. The
                // screen then closes whether or not the server sent a message.
                Logger.msg("实名认证成功 " + PublicUtil.buildBirthdayAndAgeJson(idNumber, IdentityActivity.this));
                finish();
            }

            @Override
            public void onNetFail(NetResponse resp) {
                // The screen stays open for another try. A null answer shows a local network
                // message; otherwise the server's message is shown.
                Toast.makeText(IdentityActivity.this, resp == null ? "网络连接错误，请检查当前网络状态！" : resp.msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
