// Stand-in for the QR scanner module's CaptureFragment (camera, not rebuilt here): shows an empty view; subclasses get scans through handleDecode.
package com.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** 扫码结果；没有相机，由调用方（测试）直接调用 */
    public void handleDecode(String result, Bitmap barcode) {
    }
}
