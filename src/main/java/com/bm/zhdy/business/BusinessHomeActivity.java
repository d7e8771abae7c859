/*
 * Shows the business home screen with back, scan-to-settle, order list and logout actions, and
 * asks for camera and storage permissions as soon as the views are set up. The permission flow
 * runs through CameraPermission, checkSelfPermission and onRequestPermissionsResult, which can
 * call CameraPermission again, so the request repeats while the user keeps denying without
 * blocking further prompts. The stored business mobile and login flag held by AccountManager are
 * the only shared state: the order list reads the mobile, and logout clears the flag.
 */
package com.bm.zhdy.business;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.business.utils.AccountManager;
import com.bm.zhdy.business.utils.RouterNavigation;

public class BusinessHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to every permission request here and matched again in
     * onRequestPermissionsResult; the grant results are indexed in this array's order.
     */
    private static final int PERMISSION_REQ_ID = 12234;
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, BusinessHomeActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_home_business);
        initView();
    }

    private void initView() {
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        findViewById(R.id.scan_settlement).setOnClickListener(this);
        findViewById(R.id.order_list).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.search_titleText);
        mTitle.setText(R.string.business);

        // Runs from onCreate, so the permission prompt appears on every fresh launch of this
        // screen.
        CameraPermission();
    }

    // Checks storage only once the camera permission is granted
    private void CameraPermission() {
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)) {
            checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID);
        }
    }

    /**
     * Returns true only if the given permission is already granted. Otherwise it requests the
     * whole REQUESTED_PERMISSIONS array, not just the one passed in, and returns false. So a
     * missing camera permission triggers a single dialog covering both, and the storage check is
     * skipped.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The length check skips results with fewer than two entries, such as an empty array when
        // the request is interrupted.
        if (requestCode == PERMISSION_REQ_ID && grantResults.length >= 2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showLongToast(String.format("Need permissions /%s/%s", Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // Asks again only while the system still reports a rationale, that is, after a
                // plain denial. Once the user picks "don't ask again" both calls return false, and
                // the loop stops after the toast.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CameraPermission();
                }
            }
        }
    }

    /**
     * Posts to the UI thread, so it is safe to call from a background callback as well.
     */
    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.scan_settlement:
                RouterNavigation.jumpToPaymentActivity(this);
                break;
            case R.id.order_list:
                // Passes the mobile stored at sign-in; the order list uses it as its query key.
                RouterNavigation.jumpToOrderListDetailActivity(this, getMobile());
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void logout() {
        // Clears only the login flag; the stored mobile, id and name stay in AccountManager.
        AccountManager.getInstance().writeBusinessIsLogin(false);
        finish();
    }

    private String getMobile() {
        return AccountManager.getInstance().getBusinessMobile();
    }
}
