/*
 * Compresses the image at the "orgUri" extra into the path given by the "desUri" extra and then
 * closes at once, behind an empty FrameLayout. It reports RESULT_OK only when BitmapUtil returns a
 * non-empty file. When the result is null or empty it shows a toast and finishes without setting a
 * result. When the source cannot be found it reports RESULT_CANCELED.
 */
package com.bm.zhdy.view.photopicker;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.view.photopicker.utils.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class CompressingActivity extends BaseActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout layout = new FrameLayout(this);
    setContentView(layout);
    initData();
  }
  
  @Override
  public void onClick(View v) {
    
  }
  
  protected void initData() {
    // Both extras are read as given; nothing here checks whether they are present.
    Uri orgUri = this.getIntent().getParcelableExtra("orgUri");
    String desPath = this.getIntent().getStringExtra("desUri");
    File cutfile = null;
    try {
      cutfile = BitmapUtil.compressImage(this, orgUri, desPath);
      if (cutfile == null || cutfile.length() <= 0) {
        showToast("压缩失败");
        finish();
      } else {
        setResult(Activity.RESULT_OK);
        finish();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
  }
}
