/*
 * Runs the phone-number and verification-code login screen and hands a successful server login on
 * to the IM connection. Sending a code runs SendCodeTask and a 60-second countdown on the send
 * button. Logging in from the keyboard's done action checks the fields and the phone-state
 * permission, then LoginTask submits a LoginInfo2 built from the form. A successful reply sets the
 * IM server address, from the reply or from stored fallback values, and startImLogin launches an
 * ImLoginTask. That task's observers call back here to dismiss the loading dialog, offer a retry
 * on timeout, or save the uid and finish, sharing imServerAddress with this activity.
 */
package com.garmevex.wowchat.logic.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import app.util2.LoadingDialog;
import com.selsatec.android.widget.TipToast;
import com.selsatec.android.widget.dialog.AppAlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.common.dto.AutoUpdateInfoFromServer;
import com.garmevex.wowchat.logic.WebViewActivity;
import com.garmevex.wowchat.logic.chat_friend.meta.BusinessIntelligence;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.ChatBean;
import com.garmevex.wowchat.sdkinfo.bean.RosterInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.WowChatCustomerInfo;
import com.garmevex.wowchat.sdkinfo.impl.OnLoginListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowchatNewMsgListener;
import com.garmevex.wowchat.utils.view.OnItemClickListener;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.CacheCleaner;
import app.util2.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends DataLoadableActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Static, so it is shared by all instances. It stays 0 until loadVersionInfo reads the package
     * version, and buildLoginInfo sends it as the client version.
     */
    private static int versionCode = 0;
    private TextView sendCodeButton;
    private TextView phoneCodeView;
    private TextView mobileNumError;
    private TextView verifyCodeError;
    private TextView newMsgText;
    private TextView uidEdit = null;
    private EditText passwordEdit = null;
    private Button submitButton = null;
    LoadingDialog loadingDialog;
    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Current dialing code, replaced by the area-code picker result in onActivityResult and
     * prefixed to the phone number when a code is sent.
     */
    private String areaCode = "86";
    WowChatCustomerInfo customerInfo;
    /**
     * IM server "host:port" from the last login reply; empty means the stored fallback is used.
     * ImLoginObserver persists it on success, and ImLoginObserver and ImLoginTask both clear it on
     * failure.
     */
    String imServerAddress = "";
    private AutoUpdateInfoFromServer updateInfo;
    /**
     * Counts 60 seconds in 1-second ticks on the send-code button; with 42,500 ms remaining,
     * onTick shows "42s". The button stays disabled until onFinish or resetSendCodeButton.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            sendCodeButton.setText(time + "s");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("发送验证码");
        }
    };
    /**
     * Ends the countdown early, so that after a failed send, or a login error with code "200005",
     * the user can ask for a new code at once.
     */
    private void resetSendCodeButton() {
        countDownTimer.cancel();
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("发送验证码");
    }


    /**
     * Creates a fresh dialog on each call and keeps only the newest in loadingDialog, which is the
     * one dismissLoadingDialog closes; touching outside does not close it.
     */
    final void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, "正在连接...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Sends the launcher home intent in a new task; any failure to start it is printed and
     * swallowed.
     */
    public static void goToHomeScreen(Activity activity, boolean b, Observer observer) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Builds the login request from the form. The phone number is trimmed and lower-cased and the
     * code is trimmed. The client version comes from versionCode (0 if never loaded), device
     * details are serialized to JSON by Gson, and the request also carries OS type "0" and the
     * current area code.
     */
    private LoginInfo2 buildLoginInfo() {
        BusinessIntelligence bi = new BusinessIntelligence(LoginActivity.this);
        String biJson = new Gson().toJson(bi);
        String uid = String.valueOf(uidEdit.getText()).trim().toLowerCase();
        LoginInfo2 li = new LoginInfo2();
        li.setMobile(uid);
        li.setVcode(String.valueOf(passwordEdit.getText()).trim());
        li.setClientVersion(getVersionCode() + "");
        li.setDeviceInfo(biJson);
        li.setOsType("0");
        li.setAreaCode(areaCode);
        return li;
    }

    /**
     * Not cancelable, so the user must choose: retry starts a new IM login with the same uid and
     * token, while cancel only closes the dialog and leaves the login screen as it is.
     */
    final void showConnectTimeoutDialog(final String uid, final String token) {
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
        builder.setTitle($$(R.string.login_form_connect_to_chatserver_timeout_title));
        builder.setMessage($$(R.string.login_form_connect_to_chatserver_timeout_content));
        builder.setPositiveButton($$(R.string.login_form_connect_to_chatserver_timeout_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startImLogin(uid, token);
            }
        });
        builder.setNegativeButton($$(R.string.wc_general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Does nothing when no dialog was created or it is already closed; both IM observers call it
     * before acting on their result.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Stops at the first blank field, showing its error text, and clears the text once the field
     * is filled. Login runs only with READ_PHONE_STATE granted; otherwise the permission is
     * requested under code 126, and onPermissionsGranted resumes the login with the form's values
     * at that time.
     */
    private void validateAndLogin() {
        if (!isNotEmpty(uidEdit.getText().toString().trim())) {
            mobileNumError.setText("手机号码有误！");
            return;
        } else {
            mobileNumError.setText("");
        }

        if (passwordEdit.getText().toString().trim().length() <= 0) {
            verifyCodeError.setText("验证码不能为空");
            return;
        } else {
            verifyCodeError.setText("");
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            LoginTask loginTask = new LoginTask();
            loginTask.execute(buildLoginInfo());
        } else {
            EasyPermissions.requestPermissions(this, "请给予应用权限,否则app无法正常运行", 126, Manifest.permission.READ_PHONE_STATE);
        }
    }

    protected class SendCodeTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        public SendCodeTask(Context context) {
            super(context, "正在发送...");
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            // The single parameter is the full number, area code already prefixed by onClick.
            return GroupApi.sendVerifyCode((String) params[0]);
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer server) {
            resetSendCodeButton();
            if (server != null && !TextUtils.isEmpty(server.getMessage())) {
                TipToast.show(LoginActivity.this, server.getMessage(), TipToast.Level.FAIL);
            }
            // When the reply code is "600000", the app cache is cleared as well as showing the
            // message.
            if (server != null && server.getCode().equals("600000")) {
                CacheCleaner.clearAppCache(LoginActivity.this);
            }
        }


        @Override
        protected void onPostExecuteImpl(Object result) {
            TipToast.show(LoginActivity.this, "发送验证码成功", TipToast.Level.OK);
        }
    }

    protected class LoginTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        public LoginTask() {
            super(LoginActivity.this, LoginActivity.this.$$(R.string.login_form_loading_login));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            // The single parameter is the LoginInfo2 built by buildLoginInfo.
            return GroupApi.submitLogin((LoginInfo2) params[0]);
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer server) {
            if (server.getCode().equals("200005")) {
                resetSendCodeButton();
            }
            TipToast.show(LoginActivity.this, server.getMessage(), TipToast.Level.FAIL);

        }

        @Override
        protected void onPostExecuteImpl(Object result) {
            try {
                // The reply is expected as a JSON object of string values; any other result is
                // only logged, and the screen stays as it is.
                if (result instanceof String) {
                    String jsonToMapString = (String) result;
                    Map<String, String> maps = new Gson().fromJson(jsonToMapString, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    String userInfoJson = maps.get("authed_info");
                    String updateInfoJson = maps.get("versionCheck_info");
                    AppLogger.debug(TAG, "服务端返回>>updateInfoJson=" + updateInfoJson + ", userInfoJson=" + userInfoJson);
                    // Without an "authed_info" entry, the login error dialog is shown, and only
                    // while the activity is not finishing.
                    if (userInfoJson == null) {
                        if (LoginActivity.this != null && !LoginActivity.this.isFinishing()) {
                            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(LoginActivity.this);
                            builder.setTitle(R.string.login_form_error_psw_tip);
                            builder.setMessage(R.string.login_form_error_psw_message);
                            builder.setPositiveButton(R.string.general_ok, null);
                            builder.show();
                        }
                    } else {
                        updateInfo = new Gson().fromJson(updateInfoJson, AutoUpdateInfoFromServer.class);
                        RosterElementEntity userInfo = GroupApi.parseRosterElement(userInfoJson);
                        // Only the first IM and RTC addresses in the reply are used; the RTC one
                        // goes straight into preferences.
                        if (userInfo.getImIpAndPort().size() > 0) {
                            imServerAddress = userInfo.getImIpAndPort().get(0);
                        }
                        if (userInfo.getRtcIpAndPort() != null && userInfo.getRtcIpAndPort().size() > 0) {
                            PreferenceHelper.setRtcIpAndPort(LoginActivity.this, userInfo.getRtcIpAndPort().get(0));

                        }
                        WowChatSdk.getInstance().startServices();
                        String imServerAddr = "";
                        int imServerPort = 0;
                        if (!TextUtils.isEmpty(imServerAddress)) {
                            // Splits at the first colon: "host:7901" gives host "host" and port
                            // 7901.
                            imServerAddr = imServerAddress.substring(0, imServerAddress.indexOf(":"));
                            imServerPort = Integer.parseInt(imServerAddress.substring(imServerAddress.indexOf(":") + 1));
                            WowChatSdk.getInstance().getImHelper().setServerAddress(imServerAddr, imServerPort);
                        } else { //兜底配置
                            // With no address in the reply, the stored value is used. If nothing
                            // is stored yet, the SDK's voiceServerHost is used and stored, so
                            // later fallbacks in ImLoginTask and ImLoginObserver read it.
                            String spImAddress = PreferenceHelper.getImIpAndPort(LoginActivity.this);
                            String imIpAndPort;
                            if (TextUtils.isEmpty(spImAddress)) {
                                imIpAndPort = WowChatSdk.voiceServerHost;
                                PreferenceHelper.setImIpAndPort(LoginActivity.this, imIpAndPort);
                            } else {
                                imIpAndPort = spImAddress;
                            }
                            imServerAddr = imIpAndPort.substring(0, imIpAndPort.indexOf(":"));
                            imServerPort = Integer.parseInt(imIpAndPort.substring(imIpAndPort.indexOf(":") + 1));
                            WowChatSdk.getInstance().getImHelper().setServerAddress(imServerAddr, imServerPort);
                        }

                        WowChatSdk.getInstance().getImHelper().setLocalUserInfo(userInfo);
                        // The IM login starts only when there is no update info or its Android
                        // upgrade flag is not "2"; with flag "2" the flow stops after setting the
                        // local user info.
                        if (updateInfo == null || !"2".equals(updateInfo.getAndroidUpgradeFlag())) {
                            startImLogin(userInfo.getUser_uid(), userInfo.getToken());
                        }
                    }
                } else {
                    AppLogger.debug(TAG, "服务端返回了无效的登陆反馈信息，result=" + result);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    protected void initListeners() {
        submitButton.setOnClickListener(this);
        findViewById(R.id.wc_btn_go_groupchat).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneCodeView.setOnClickListener(this);
        findViewById(R.id.wc_login_tv_user_protocal).setOnClickListener(this);
        findViewById(R.id.wc_login_tv_private_protocal).setOnClickListener(this);
        findViewById(R.id.wc_btn_add_friend).setOnClickListener(this);
        findViewById(R.id.wc_btn_logout).setOnClickListener(this);
    }

    /**
     * Reads versionCode from the package manager. On failure it shows a warning, logs the error
     * and leaves versionCode at its previous value.
     */
    protected void loadVersionInfo() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
            String versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TipToast.show(this, $$(R.string.login_form_version_error), TipToast.Level.WARN);

            AppLogger.verboseWithError(TAG, "读程序版本信息时出错," + e.getMessage(), e);
        }
    }

    protected void initViews() {
        setContentView(R.layout.wc_activity_login);
        customerInfo = new WowChatCustomerInfo();
        this.uidEdit = findViewById(R.id.wc_login_et_form_uid);
        this.passwordEdit = findViewById(R.id.wc_login_et_form_password);
        this.submitButton = findViewById(R.id.wc_login_form_submigBtn);
        this.mobileNumError = findViewById(R.id.wc_login_tv_mobile_num_error);
        this.verifyCodeError = findViewById(R.id.wc_login_tv_verify_code_error);
        newMsgText = findViewById(R.id.tv_test_new_msg);
        Intent it = getIntent();
        // A uid passed in the launching intent wins; otherwise the uid saved by saveUid is shown.
        String loginUid = it.getStringExtra("__loginUidOrEmail__");
        if (!TextUtils.isEmpty(loginUid)) {
            this.uidEdit.setText(loginUid);
        }
        if (this.uidEdit.getText().length() <= 0) {
            this.uidEdit.setText(loadSavedUid());
        }

        setTitle(getText(R.string.app_name2));
        sendCodeButton = findViewById(R.id.wc_login_tv_send_code);
        phoneCodeView = findViewById(R.id.wc_login_tv_phonecode);
        // The keyboard's done action is the only path in this class to validateAndLogin. Returning
        // false leaves the event unconsumed, so the editor's default handling still runs.
        this.passwordEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndLogin();
                }
                return false;
            }
        });
        WowChatSDKManager.getInstance(getApplicationContext()).onNewMsgLinstener(new OnWowchatNewMsgListener() {
            @Override
            public void newMsgInfo(ChatBean chatBean) {
                // Shows the unread count carried by each new message in the test label.
                newMsgText.setText(String.valueOf(chatBean.getUnreadMsgCount()));
            }
        });
        WowChatSDKManager.getInstance(getApplicationContext()).onMsgLinkOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object result) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                // A String payload is opened as the page URL; any other payload opens the fixed
                // agreement page.
                intent.putExtra("__url__", result instanceof String ? (String) result : "https://im.chatapp.example/showText/agreementPrivacy.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Called by ImLoginObserver after a successful IM login; it saves the field's current text,
     * trimmed.
     */
    protected void saveUidAndFinish() {
        saveUid(String.valueOf(uidEdit.getText()).trim());
        finish();
    }

    protected void startImLogin(String uid, String key) {
        // Each attempt, including retries from the timeout dialog, uses a new ImLoginTask.
        ImLoginTask it = new ImLoginTask(LoginActivity.this, LoginActivity.this, uid, key);
        it.execute();
    }

    protected void saveUid(String uid) {
        // getPreferences gives a file private to this activity class. commit writes synchronously,
        // and loadSavedUid reads the same "name" key, defaulting to empty.
        SharedPreferences sp = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("name", uid);
        spe.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks cannot update the send button after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    protected String loadSavedUid() {
        SharedPreferences sp = this.getPreferences(Context.MODE_PRIVATE);
        return sp.getString("name", "");
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Request 126 comes from validateAndLogin, and granting it resumes the login that was held
        // back; the 116 result from init starts nothing.
        if (i == 126) {
            LoginTask loginTask = new LoginTask();
            loginTask.execute(buildLoginInfo());
        } else if (i == 116) {
            int count = list.size();
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Lists the denied permissions one per line. Only when one is permanently denied does it
        // show a toast and offer the app settings screen; otherwise nothing more happens.
        StringBuffer buffer = new StringBuffer();
        for (String string : list) {
            buffer.append(string).append("\n");
        }
        // 去掉末尾的换行符
        buffer.replace(buffer.length() - 1, buffer.length(), "");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            Toast.makeText(this, "已拒绝权限" + buffer + "并不再询问", Toast.LENGTH_SHORT).show();
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是");
            builder.setNegativeButton("否");
            AppSettingsDialog dialog = builder.build();
            dialog.show();
        }
    }

    // 区号选择页返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 returns the chosen area code under "result", which is shown with a
        // leading "+".
        if (requestCode == 1 && data != null) {
            areaCode = data.getStringExtra("result");
            phoneCodeView.setText("+" + areaCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void init() {
        // onCreate's initViews() and initListeners() have run by now. Storage and phone-state
        // permissions are asked for together under request 116.
        loadVersionInfo();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Asks only when at least one of the three is missing.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请给予应用权限,否则app无法正常运行", 116, perms);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wc_btn_logout) {
            WowChatSDKManager.getInstance(getApplicationContext()).logoutWowChat();
        } else if (id == R.id.wc_btn_add_friend) {
        } else if (id == R.id.wc_btn_go_groupchat) {
            // Writes each contact as user id followed by nickname, one per line, into the test
            // text view.
            ArrayList<RosterInfoBean> friends = WowChatSDKManager.getInstance(getApplicationContext()).getContractFriendsList();
            TextView tempText = findViewById(R.id.wc_tv_test_show);
            StringBuffer sb = new StringBuffer();
            for (RosterInfoBean friend : friends) {
                sb.append(friend.getUserId() + friend.getNickname() + "\n");
            }
            tempText.setText(sb.toString());
        } else if (id == R.id.wc_login_form_submigBtn) {
            // The submit button registers the customer through the SDK manager rather than running
            // validateAndLogin. An empty uid field is replaced by a fixed token, and the nickname
            // depends on whether the field equals one fixed value.
            customerInfo.token = TextUtils.isEmpty(uidEdit.getText().toString()) ? "19900000000" : uidEdit.getText().toString();
            if ("1665920".equals(uidEdit.getText().toString())) {
                customerInfo.nickname = "奋斗拥有";
            } else {
                customerInfo.nickname = "哦朋友圈";
            }
            WowChatSDKManager.getInstance(getApplicationContext()).registerCustomerWithUserInfo(this, customerInfo, new OnLoginListener() {
                @Override
                public void onResult(boolean b) {

                }
            });
        } else if (id == R.id.wc_login_tv_send_code) {
            String phone = uidEdit.getText().toString().trim();
            if (!isNotEmpty(phone)) {
                mobileNumError.setText("手机号码有误！");
            } else {
                mobileNumError.setText("");
                // The button is disabled and the countdown started before the server answers, and
                // SendCodeTask re-enables it on failure. The area code is prefixed without a
                // separator: "86" and "5550100" send "865550100".
                sendCodeButton.setEnabled(false);
                SendCodeTask sendCodeTask = new SendCodeTask(this);
                sendCodeTask.execute(areaCode + phone.trim());
                countDownTimer.start();
            }
        } else if (id == R.id.wc_login_tv_phonecode) {

        } else if (id == R.id.wc_login_tv_user_protocal || id == R.id.wc_login_tv_private_protocal) {
            // Both protocol links open the same fixed page in WebViewActivity.
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("__url__", "https://im.chatapp.example/showText/agreementPrivacy.html");
            startActivity(intent);
        }
    }
}
