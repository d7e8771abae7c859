/*
 * Signs a business user in with a phone number and an SMS verification code, then loads the
 * business profile before opening the home screen. Requesting a code checks the phone number,
 * sends the request and starts a 60-second button countdown at the same moment. Signing in is a
 * chain of two requests: the login call, and on success the profile call. Only when the profile
 * comes back with an id are the id, name and login flag written and the user sent on. The timer
 * field is shared between the countdown, its early reset and onDestroy.
 */
package com.bm.zhdy.business.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.business.model.Result;
import com.bm.zhdy.business.utils.AccountManager;
import com.bm.zhdy.business.utils.RouterNavigation;
import com.bm.zhdy.business.utils.Utils;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BusinessSignInActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_login_phone;
    private EditText et_login_code;
    private Button btn_request_code;
    /**
     * Created lazily by countDown and reused for every later code request; it stays null until the
     * first valid request.
     */
    private CountDownTimer timer;

    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, BusinessSignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign_in);
        initView();
    }

    private void initView() {
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        findViewById(R.id.btn_login_login).setOnClickListener(this);
        findViewById(R.id.btn_request_code).setOnClickListener(this);

        btn_request_code = (Button) findViewById(R.id.btn_request_code);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_code = (EditText) findViewById(R.id.et_login_code);

        TextView mTitle = (TextView) findViewById(R.id.search_titleText);
        mTitle.setText(R.string.business_sign_in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.btn_request_code:
                requestCode();
                break;
            case R.id.btn_login_login:
                signIn();
                break;
        }
    }

    /**
     * The countdown starts right away rather than waiting for the server reply; fetchVCode may end
     * it early through countDownFinish.
     */
    private void requestCode() {
        String phoneNumber = et_login_phone.getText().toString();
        if (Utils.checkPhone(phoneNumber)) {
            fetchVCode(phoneNumber);
            countDown();
        } else {
            Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the phone before the code, so an invalid phone with an empty code only shows the
     * phone message. The code itself is only checked for being non-empty.
     */
    private void signIn() {
        String phoneNumber = et_login_phone.getText().toString();
        String code = et_login_code.getText().toString();
        if (!Utils.checkPhone(phoneNumber)) {
            Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        fetchSignIn(phoneNumber, code);
    }

    private void signInSuccess() {
        // finish only schedules this activity's teardown, so it can still launch the home screen
        // on the next line. Home replaces sign-in in the back stack.
        finish();
        RouterNavigation.jumpToBusinessHomeActivity(this);
    }

    private void fetchVCode(@NonNull final String phoneNumber) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy/app/busiManager/sendIDCode?mobile=") + phoneNumber);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                // The server message is shown whenever it is non-empty, whatever the status.
                if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    Toast.makeText(BusinessSignInActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // A status of 0 ends the countdown at once and re-enables the button, just as a
                // network error does below.
                if (response != null && response.getStatus() == 0) {
                    countDownFinish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(BusinessSignInActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
                countDownFinish();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void fetchSignIn(@NonNull final String phoneNumber, @NonNull String code) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy/app/busiManager/login") + String.format("?mobile=%s" + "&&code=%s", phoneNumber, code));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                // Only status 1 counts as a successful login. Any other status shows the server
                // message, or nothing when the message is empty.
                if (response != null && response.getStatus() == 1) {
                    // The mobile is saved before the profile is fetched, so it stays stored even
                    // if fetchInfo fails and the login flag stays unset.
                    AccountManager.getInstance().writeBusinessMobile(phoneNumber);
                    fetchInfo(phoneNumber);
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    Toast.makeText(BusinessSignInActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(BusinessSignInActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void fetchInfo(@NonNull String phoneNumber) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy/app/busiManager/getBusiInfo?mobile=") + phoneNumber);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic BusinessInfo type so Gson can build the data
                // object. Gson returns null for an empty body, and the null checks below cover
                // that.
                Result<BusinessInfo> businessInfoResult = new Gson().fromJson(result, new TypeToken<Result<BusinessInfo>>(){}.getType());
                if (businessInfoResult != null && businessInfoResult.isSuccess()) {
                    BusinessInfo info = businessInfoResult.getData();
                    // A profile without an infoId counts as a failure: nothing is written and the
                    // fallback toast is shown.
                    if (info != null && info.getInfoId() != null) {
                        AccountManager.getInstance().writeBusinessId(info.getInfoId());
                        AccountManager.getInstance().writeBusinessName(info.getBusiName());
                        // The login flag is written last, after the id and name, and just before
                        // navigating.
                        AccountManager.getInstance().writeBusinessIsLogin(true);
                        signInSuccess();
                        return;
                    }
                }
                Toast.makeText(BusinessSignInActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(BusinessSignInActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void countDown() {
        if (timer == null) {
            // Runs 60 000 ms with a 1 000 ms tick. For example, 59 500 ms remaining shows "59",
            // because integer division truncates.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btn_request_code.setEnabled(false);
                    btn_request_code.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    btn_request_code.setEnabled(true);
                    btn_request_code.setText(R.string.request_verification_code);
                }
            };
        }
        // Calling start on a running timer restarts the full 60 seconds.
        timer.start();
    }

    private void countDownFinish() {
        if (timer != null) {
            // cancel does not invoke onFinish, so it is called directly first to restore the
            // button's text and enabled state.
            timer.onFinish();
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops pending ticks so they don't update the button after the activity is destroyed.
            timer.cancel();
        }
    }
}
