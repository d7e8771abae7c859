/*
 * Shows the signed-in employee's stored name, sex and phone, and lets the user replace the avatar
 * from the camera or the gallery. Tapping the avatar opens a bottom popup, and either choice comes
 * back through onActivityResult, which sends the image URI to the system crop activity. The
 * cropped bitmap is saved as a timestamped JPEG under zhdyPic on external storage, shown in the
 * avatar view and then uploaded with the stored phone number. The camera launch and the camera
 * result both build the same fixed temp_head_image.jpg path, so the two names must stay equal.
 */
package com.bm.zhdy.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.network.FileName;
import com.bm.zhdy.util.MyUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.SystemUtils;
import com.bm.zhdy.view.CircleImageView;
import com.bm.zhdy.network.Urls;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	private CircleImageView civ_personal_information_head;
	private TextView tv_personinfo_name, tv_personinfo_sex, tv_personinfo_phone;
	private LinearLayout search_leftLayout;
	private TextView search_titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personalinfo);
		// init must run before setData, because setData attaches listeners and text to the views
		// that init looks up.
		init();
		setData();
	}

	private void init() {
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		civ_personal_information_head = (CircleImageView) findViewById(R.id.civ_personal_information_head);
		tv_personinfo_name = (TextView) findViewById(R.id.tv_personinfo_name);
		tv_personinfo_sex = (TextView) findViewById(R.id.tv_personinfo_sex);
		tv_personinfo_phone = (TextView) findViewById(R.id.tv_personinfo_phone);

	}


	private void setData() {
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText("个人信息");
		civ_personal_information_head.setOnClickListener(this);
		// Each value falls back to an empty string when its key has never been stored, so a
		// missing entry shows as a blank field.
		tv_personinfo_name.setText(SettingUtils.get(this, "EmpName", ""));
		tv_personinfo_sex.setText(SettingUtils.get(this, "EmpSex", ""));
		tv_personinfo_phone.setText(SettingUtils.get(this, "PhoneNO", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_leftLayout:
				finish();
				break;

			case R.id.civ_personal_information_head:
				showPopupWindow(v);
				break;

			default:
				break;
		}
	}

	private void showPopupWindow(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.ac_select_dialog, null);
		// The popup fills the whole window and is focusable, so it takes key input such as back
		// while it is shown.
		final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		// 设置动画样式
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 从底部弹出
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		final Button photo_btn = (Button) view.findViewById(R.id.btn_select_dialog1);
		photo_btn.setText("拍照");
		final Button local_photo_btn = (Button) view.findViewById(R.id.btn_select_dialog2);
		local_photo_btn.setText("从相册中选取");
		final Button cancel_btn = (Button) view.findViewById(R.id.btn_select_dialog3);
		cancel_btn.setText("取消");
		photo_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				choseHeadImageFromCameraCapture();
			}
		});
		local_photo_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choseHeadImageFromGallery();
				popupWindow.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	// 请求Gallery程序
	private static final int REQUESTCODE_PICK = 99;
	// 请求相机程序
	private static final int REQUESTCODE_TAKE = 9;
	// 请求裁剪程序
	private static final int REQUESTCODE_CUTTING = 199;


	/**
	 * When no SD card is available nothing is launched and the popup has already closed, so the
	 * tap has no visible effect.
	 */
	private void choseHeadImageFromCameraCapture() {
		// 拍照的intent
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (SystemUtils.hasSdcard()) {

			// EXTRA_OUTPUT makes the camera write the picture to this file rather than return it
			// in the result intent; the REQUESTCODE_TAKE branch rebuilds the same path to crop it.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg")));
			startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
		}
	}

	private void choseHeadImageFromGallery() {
		// 设置文件类型
		Intent intentFromGallery = new Intent();
		// ACTION_PICK with an image MIME type asks for one image; the chosen item's URI comes back
		// in the result intent's data.
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_PICK);
		startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
	}


	/**
	 * Requests a 1:1 crop scaled to 300x300, and return-data true makes the crop activity put the
	 * bitmap in the result's "data" extra, which setImageToHeadView reads.
	 */
	public void cropRawPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * Path of the most recently saved crop; setImageToHeadView sets it before calling
	 * uploadAvater, which reads it.
	 */
	private String bitmapPath;


	/**
	 * 将图片设置到头像显示框
	 */
	@SuppressLint("SimpleDateFormat")
	private void setImageToHeadView(Intent intent) {
		Bundle extras = intent.getExtras();
		MyUtil.createFile(FileName.USER_ICON, this);
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			// 头像压缩
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality 60 on the 0–100 scale shrinks the 300x300 crop before it is stored and
			// uploaded.
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] bytes = baos.toByteArray();

			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			// 以当前时间作为文件名
			long time = System.currentTimeMillis();
			// The pattern yields 14 digits down to the second, so two crops saved in the same
			// second share a name and the later write replaces the earlier file.
			String name = format.format(new Date(time));
			fileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/zhdyPic/" + name + ".jpg");
			// 存储图片
			try {
				if (!fileTemp.exists()) {
					fileTemp.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(fileTemp);
				fos.write(bytes);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				// A write failure only prints the trace, and the steps below still run with the
				// same path.
				e.printStackTrace();
			}
			bitmapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhdyPic/" + name + ".jpg";
			Bitmap bitmap = SystemUtils.getLoacalBitmap(bitmapPath);
			civ_personal_information_head.setImageBitmap(bitmap);
			// The avatar view is updated before the upload, so it shows the new picture whatever
			// the server replies.
			uploadAvater();
		}
	}

	/**
	 * Sends a multipart POST through xUtils with the saved file as "photo" and the stored phone
	 * number as "phoneNo"; the outcome is reported only by toast.
	 */
	private void uploadAvater() {
		String url = Urls.server("http://203.0.113.10:8080/wzdy/app/emp/editPhoto");
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("photo", new File(bitmapPath));
		params.addBodyParameter("phoneNo", SettingUtils.get(this, "PhoneNO", ""));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.json(result);
				// The reply body is logged but not parsed, so any successful HTTP response shows
				// the success toast.
				Toast.makeText(PersonalInfoActivity.this, "头像修改成功！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				Toast.makeText(PersonalInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * File of the latest saved crop, assigned only in setImageToHeadView.
	 */
	private File fileTemp;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel from the camera, the gallery or the crop step shows the same toast and stops
		// the flow.
		if (resultCode == RESULT_CANCELED) {
			showToast(this, "您取消了操作");
		} else {

			switch (requestCode) {
				case REQUESTCODE_PICK:// 直接从相册获取
					cropRawPhoto(data.getData());
					break;

				case REQUESTCODE_TAKE:// 调用相机拍照
					if (SystemUtils.hasSdcard()) {
						// The camera reply gives no URI when EXTRA_OUTPUT is set, so the fixed
						// file name is rebuilt here to match the launch.
						cropRawPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg")));// 用固定的名字命令文件
					} else {
						Toast.makeText(this, "没有SDCard", Toast.LENGTH_LONG).show();
					}
					break;

				case REQUESTCODE_CUTTING:// 取得裁剪后的图片
					// Only a crop result that carries an intent reaches setImageToHeadView; a null
					// intent leaves the avatar unchanged.
					if (data != null) {

						setImageToHeadView(data);
					}
					break;
				default:
					break;
			}
		}
	}

}
