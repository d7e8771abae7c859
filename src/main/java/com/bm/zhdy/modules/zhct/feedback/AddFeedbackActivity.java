/*
 * Collects a canteen feedback form with four star ratings, a required text opinion and up to three
 * photos, then submits it to the server. Tapping submit checks every rating and the text first. If
 * photos are selected, each is uploaded on its own and the returned ids are gathered; once all
 * have arrived, saveOpinion posts the ratings, text and comma-joined ids. The photo grid and the
 * picker and preview screens share selectedPhotos, which onActivityResult refills. UploadImageTask
 * is a separate, blocking multipart uploader that reports progress through a Handler.
 */
package com.bm.zhdy.modules.zhct.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.photopicker.PhotoPicker;
import com.bm.zhdy.view.photopicker.PhotoPreview;
import com.bm.zhdy.view.photopicker.RecyclerItemClickListener;
import com.bm.zhdy.view.photopicker.adapter.UploadAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Activity behind the feedback form; click handling comes through BaseActivity's onClick, which
 * this class overrides.
 */
public class AddFeedbackActivity extends BaseActivity {
    private LinearLayout searchLeftLayout;
    private TextView tvTitle1;
    private RatingBar rabCthj;
    private TextView tvTitle2;
    private RatingBar rabFwtd;
    private TextView tvTitle3;
    private RatingBar rabCpkw;
    private TextView tvTitle4;
    private RatingBar rabCjws;
    private EditText etInput;
    private Button btnSubmit;
    private RecyclerView recyclerView;
    private UploadAdapter uploadAdapter;
    /**
     * Paths of the chosen photos; the same list object is handed to UploadAdapter and to the
     * picker, so it is changed in place rather than reassigned.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Server ids of uploaded photos for the current submit; uploadImage swaps in a fresh list on
     * each submit, and saveOpinion reads and then clears it.
     */
    ArrayList<String> uploadFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhct_feedback_add);
        searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        rabCthj = (RatingBar) findViewById(R.id.rab_cthj);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        rabFwtd = (RatingBar) findViewById(R.id.rab_fwtd);
        tvTitle3 = (TextView) findViewById(R.id.tv_title3);
        rabCpkw = (RatingBar) findViewById(R.id.rab_cpkw);
        tvTitle4 = (TextView) findViewById(R.id.tv_title4);
        rabCjws = (RatingBar) findViewById(R.id.rab_cjws);
        etInput = (EditText) findViewById(R.id.et_input);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Submit clicks go to this activity's onClick, which checks that the form is complete
        // before sending anything.
        btnSubmit.setOnClickListener(this);
        // 评分1-5 评分代码处理
        rabCthj.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops the fraction, so a half-star value such as 3.5 shows the label
                // for 3, and 0.5 shows the empty label.
                switch ((int) rating) {
                    case 0:
                        tvTitle1.setText("");
                        break;
                    case 1:
                        tvTitle1.setText("很差");
                        break;
                    case 2:
                        tvTitle1.setText("一般");
                        break;
                    case 3:
                        tvTitle1.setText("满意");
                        break;
                    case 4:
                        tvTitle1.setText("非常满意");
                        break;
                    case 5:
                        tvTitle1.setText("无可挑剔");
                        break;
                }
            }
        });
        // Same rating-to-label mapping as above, for the second bar and its label.
        rabFwtd.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                switch ((int) rating) {
                    case 0:
                        tvTitle2.setText("");
                        break;
                    case 1:
                        tvTitle2.setText("很差");
                        break;
                    case 2:
                        tvTitle2.setText("一般");
                        break;
                    case 3:
                        tvTitle2.setText("满意");
                        break;
                    case 4:
                        tvTitle2.setText("非常满意");
                        break;
                    case 5:
                        tvTitle2.setText("无可挑剔");
                        break;
                }
            }
        });
        // Same mapping for the third bar.
        rabCpkw.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                switch ((int) rating) {
                    case 0:
                        tvTitle3.setText("");
                        break;
                    case 1:
                        tvTitle3.setText("很差");
                        break;
                    case 2:
                        tvTitle3.setText("一般");
                        break;
                    case 3:
                        tvTitle3.setText("满意");
                        break;
                    case 4:
                        tvTitle3.setText("非常满意");
                        break;
                    case 5:
                        tvTitle3.setText("无可挑剔");
                        break;
                }
            }
        });
        // Same mapping for the fourth bar.
        rabCjws.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                switch ((int) rating) {
                    case 0:
                        tvTitle4.setText("");
                        break;
                    case 1:
                        tvTitle4.setText("很差");
                        break;
                    case 2:
                        tvTitle4.setText("一般");
                        break;
                    case 3:
                        tvTitle4.setText("满意");
                        break;
                    case 4:
                        tvTitle4.setText("非常满意");
                        break;
                    case 5:
                        tvTitle4.setText("无可挑剔");
                        break;
                }
            }
        });
        // Sets up the photo grid last, once all views it relies on have been looked up.
        initUploadImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in form order and stop at the first gap, so only one toast appears
                // per tap; a rating below 1, such as 0.5, truncates to 0 and counts as not given.
                if ((int) rabCthj.getRating() == 0) {
                    showToast("请评价餐厅环境");
                    return;
                }
                if ((int) rabFwtd.getRating() == 0) {
                    showToast("请评价服务态度");
                    return;
                }
                if ((int) rabCpkw.getRating() == 0) {
                    showToast("请评价菜品口味");
                    return;
                }
                if ((int) rabCjws.getRating() == 0) {
                    showToast("请评价餐具卫生");
                    return;
                }
                if (StrUtils.isEmpty(etInput.getText().toString())) {
                    showToast("请填写具体意见");
                    return;
                }
                // With photos, saving is deferred until every upload has returned; without photos,
                // the opinion is saved at once with an empty image field.
                if (selectedPhotos.size() > 0) {//上传图片
                    uploadImage();
                } else { // 保存意见
                    saveOpinion();
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Turns the selected paths into File objects, one per photo, in selection order.
        final File[] files = new File[selectedPhotos.size()];

        for (int i = 0; i < files.length; i++) {
            files[i] = new File(selectedPhotos.get(i));
        }
        final ArrayList<String> batch = new ArrayList<>();
        // Publishing this new list makes any responses from an earlier submit, which still hold
        // their own older list, fail the identity check below and never trigger a save.
        uploadFiles = batch;
        for (int i = 0; i < files.length; i++) {

            // One request per photo; the index parameter carries the photo's position, but the ids
            // are appended to batch in the order the responses arrive.
            NetworkRequest networkRequest = new NetworkRequest(this);
            networkRequest.setURL(Urls.uploadImage);
            networkRequest.putParams("imageData", files[i]);
            networkRequest.putParams("index", i + "");
            networkRequest.post("uploadImage", null, true, new NetworkRequest.OnCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        batch.add(object.getString("data"));
                        // Saves only when this batch is still the current one and has one id per
                        // file; for example, with three photos the save runs on the third
                        // successful response.
                        if (batch == uploadFiles && batch.size() == files.length) {
                            //保存意见
                            saveOpinion();
                        }
                    } catch (Exception e) {
                        // A response that cannot be parsed adds no id, so the count never reaches
                        // files.length and the opinion is not saved for this submit.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                    super.onError(e, isOnCallback);
                    // Only a toast is shown here; the batch stays short of the file count, so no
                    // save follows and the user has to tap submit again.
                    showToast("网络不稳定，上传失败，请稍后重试！");
                }
            });
        }
    }

    private void saveOpinion() {
        // Each id is prefixed with a comma, so ids a and b give ",a,b", and the substring(1) below
        // turns that into "a,b".
        String photos = "";
        if (uploadFiles.size() > 0) {
            for (int i = 0; i < uploadFiles.size(); i++) {
                photos += "," + uploadFiles.get(i);
            }
        }
        // Clearing the current list once the string is built means a later save on this screen
        // does not resend these ids.
        uploadFiles.clear();
        // networkRequest is not declared in this class, so it is inherited from BaseActivity; the
        // parameters below are added to that shared request object.
        networkRequest.setURL(Urls.saveOpinion);
        // User id and name come from values stored under these keys in SettingUtils.
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("userName", SettingUtils.get(mContext, "zhct_name"));
        networkRequest.putParams("environment", "" + (int) rabCthj.getRating());
        networkRequest.putParams("attitude", "" + (int) rabFwtd.getRating());
        networkRequest.putParams("flavor", "" + (int) rabCpkw.getRating());
        networkRequest.putParams("hygiene", "" + (int) rabCjws.getRating());
        networkRequest.putParams("opinionContent", etInput.getText().toString());
        // Sends an empty string when no photos were uploaded, otherwise the comma-joined ids
        // without the leading comma.
        networkRequest.putParams("opinionImage", StrUtils.isEmpty(photos) ? "" : photos.substring(1));
        networkRequest.post("saveOpinion", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The screen closes only when the server answers with status 1; any other
                    // status, or a body that cannot be parsed, leaves the form open and shows
                    // nothing.
                    if (1 == object.getInt("status")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化 选择上传图片
     */
    private void initUploadImage() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is built over selectedPhotos itself, so refilling that list and calling
        // notifyDataSetChanged updates the grid.
        uploadAdapter = new UploadAdapter(this, selectedPhotos);
        // 不自动滚到底部
        recyclerView.setNestedScrollingEnabled(false);

        // Three columns, matching the three-photo limit set on the picker below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(uploadAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The add tile opens the picker with the current selection already marked, so
                // picking again replaces the set rather than adding to it.
                if (uploadAdapter.getItemViewType(position) == UploadAdapter.TYPE_ADD) {
                    PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos)
                            .start(AddFeedbackActivity.this);
                } else {
                    // Any other tile opens a read-only preview of all selected photos, starting at
                    // the tapped position.
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setShowSaveButton(false)
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(AddFeedbackActivity.this);
                }
            }
        }));
    }

    /**
     * 选择图片 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 233: 选择图片, 666: 预览图片
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                recyclerView.setVisibility(View.VISIBLE);
                ArrayList<String> photos = null;
                if (data != null) {
                    // A missing intent or extra leaves photos null, which below ends in an empty
                    // selection.
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Clear and addAll keep the list object that the adapter and picker already hold,
                // instead of replacing it.
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                uploadAdapter.notifyDataSetChanged();
            }
        }
        if (resultCode == RESULT_OK) {
            // A second check on resultCode handles request code 101, for which only a toast is
            // shown.
            if (requestCode == 101) {
                Toast.makeText(this, "cropllll", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Uploads one image as a multipart/form-data POST over HttpURLConnection and blocks until the
     * response is read, so execute must not run on the main thread. Progress is sent to the given
     * Handler as empty messages with what 50, and a success as what 300 with the response text.
     */
    public class UploadImageTask {
        private final String CRLF = "\r\n";
        private Handler handler;

        public UploadImageTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * 上传图片
         *
         * @param sourceFile 图片
         * @return 上传结果, 失败时为 null
         */
        public String execute(File... sourceFile) {
            HttpURLConnection con = null;
            DataOutputStream outputStream = null;
            InputStream inputStream = null;
            FileInputStream fileInputStream = null;

            // First progress signal, sent before the connection is opened.
            handler.sendEmptyMessage(50);

            try {
                con = (HttpURLConnection) new URL(Urls.uploadImage).openConnection();

                Random random = new Random();
                byte[] bytes = new byte[16];
                // Sixteen random bytes encoded as Base64 without line breaks give a 24-character
                // boundary that separates the parts of the body.
                random.nextBytes(bytes);
                String bd = Base64.encodeToString(bytes, Base64.NO_WRAP);

                con.setDoOutput(true);
                con.setDoInput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");


                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + bd);
                con.setRequestProperty("Cache-Control", "no-cache");
                // Only the first file passed in is read and sent; any further arguments are
                // ignored.
                fileInputStream = new FileInputStream(sourceFile[0]);

                outputStream = null;
                outputStream = new DataOutputStream(con.getOutputStream());

                outputStream = new DataOutputStream(con.getOutputStream());

                // 文件图片上传start------------------------------------
                outputStream.writeBytes("--" + bd + CRLF);
                // The part is named imageData, the same field name the per-photo NetworkRequest
                // uploads use.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + "imageData" +
                        "\"; filename=\"" + sourceFile[0].getName() + "\"" + CRLF);
                outputStream.writeBytes("Content-Type: " + getMIMEType(sourceFile[0]) + CRLF);
                // The blank line ends the part headers; the raw file bytes follow directly.
                outputStream.writeBytes(CRLF);

                int bufferSize = 8192;
                byte[] buffer = new byte[bufferSize];

                int length = -1;

                handler.sendEmptyMessage(50);
                // Copies the file in chunks of up to 8192 bytes, writing only the length each read
                // returned.
                while ((length = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                // CRLF ends the file data; the boundary followed by two dashes then closes the
                // whole body.
                outputStream.writeBytes(CRLF);

                outputStream.flush();
                outputStream.writeBytes("--" + bd + "--" + CRLF);
                outputStream.flush();
                fileInputStream.close();
                // 文件图片上传end------------------------------------


                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(con.getInputStream());
                    // The whole body is taken as the uploaded image's id and is both posted to the
                    // handler and returned.
                    String uuid = streamToString(inputStream);
                    Log.i("image-uuid", "uploaded image uuid : " + uuid);
                    Message message = new Message();
                    message.obj = uuid;
                    message.what = 300;
                    handler.sendMessage(message);
                    return uuid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Every stream and the connection is closed here whether the upload succeeded or
                // threw, each in its own try so that one failing close does not skip the rest.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            // Reached only when the status was not 200 or an exception was caught; sends one more
            // progress signal before returning null.
            handler.sendEmptyMessage(50);
            return null;
        }

        /**
         * 获取文件类型
         *
         * @param file
         * @return 文件类型
         */
        private String getMIMEType(File file) {
            String suffix = file.getName();
            // Only the last characters of the name are checked, so "photo.png" gives image/png,
            // while "photo.Png" or any other name gives image/jpg.
            if (suffix.endsWith("png") || suffix.endsWith("PNG")) {
                return "image/png";
            } else {
                return "image/jpg";
            }

        }


        private String streamToString(InputStream is) {
            BufferedReader reader = null;
            try {
                // Reads the body as UTF-8.
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                // readLine drops line breaks, so a body "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closes the stream passed in even if reading failed, so the caller's later
                    // close in execute runs on a stream that is already closed.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
    }


}
