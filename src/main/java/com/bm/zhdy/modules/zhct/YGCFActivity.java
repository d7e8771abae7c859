/*
 * Shows a grid of camera names; tapping one opens its video URL in an external mp4 player. On
 * start it asks the server whether the stored user is an app admin. Admins get the full restaurant
 * list through a signed GetRestaurantInfo request answered in success(); other users get their own
 * camera list from getCameraInfos. Both paths end as DataBean rows in list. The admin check shows
 * the synchronize button for admins and hides it otherwise; the button posts the admin list back
 * through saveCamerals and then reloads the grid the same way.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.VideoBean;
import com.bm.zhdy.bean.YgcgBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.ArrayResponse;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YGCFActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_ygct;
    /**
     * Rows the grid shows and that taps index into; null until one of the loads completes.
     */
    List<DataBean> list = null;
    /**
     * Admin list kept for saveCamerals; it is set only in success().
     */
    List<DataBean> list1 = null;

    private TextView btn_synchronize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_ygct);

        // The admin check decides which load runs, so the grid stays empty until it answers.
        initAdmin();

        btn_synchronize = (TextView) findViewById(R.id.btn_synchronize);
        btn_synchronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCamerals();
            }
        });

        gv_ygct = (GridView) findViewById(R.id.gv_ygct);
        gv_ygct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                // The URL is passed as data with an explicit video/mp4 type, so the system picks
                // an app that handles that type.
                Uri video = Uri.parse(list.get(i).getVideoURL());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(video, "video/mp4");
                YGCFActivity.this.startActivity(intent);
            }
        });
    }

    boolean isAdmin = false;

    private void initAdmin(){
        networkRequest.setURL(Urls.checkAppAdmin);
        // The admin check uses the "zhct_user_id" setting, while both loads use "phone".
        networkRequest.putParams("adminPhone", SettingUtils.get(this, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // Only the string "1" in data counts as admin; a parse error is printed and
                    // neither load runs.
                    if("1".equals(obj.getString("data"))){
                        isAdmin = true;
                        btn_synchronize.setVisibility(View.VISIBLE);
                        GetRestaurantInfo();
                    }else{
                        isAdmin = false;
                        btn_synchronize.setVisibility(View.GONE);
                        GetCameraInfos();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private String names = "";
    private String urls = "";

    /**
     * Sends list1 as two comma-joined strings whose i-th entries pair up. A name or URL that
     * contains a comma would shift that pairing. list1 is set only in success(), so nothing is sent
     * before the admin list has loaded.
     */
    private void saveCamerals() {
        if(list1 == null) return;
        names = "";
        urls = "";
        if(list1.size() > 0){
            for (int i = 0; i < list1.size(); i++) {
                names += list1.get(i).getRestaurantName() + ",";
                urls += list1.get(i).getVideoURL() + ",";
            }
        }

        // drop the trailing separator, if any
        networkRequest.setURL(Urls.saveCamerals);
        // With rows A and B, names builds to "A,B," and is sent as "A,B"; an empty list1 sends
        // empty strings.
        networkRequest.putParams("names", names.length() > 0 ? names.substring(0, names.length()-1) : names);
        networkRequest.putParams("urls", urls.length() > 0 ? urls.substring(0, urls.length()-1) : urls);
        networkRequest.post("getCameraInfos", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                Gson gson = new Gson();
                YgcgBean ygcgBean = gson.fromJson(jsonStr, YgcgBean.class);
                if(ygcgBean.getStatus() == 1){
                    showToast("同步成功");
                }else{
                    showToast(ygcgBean.getMsg());
                }
                // Reloads whichever list this user saw, even when the sync reported failure.
                if(isAdmin){
                    GetRestaurantInfo();
                }else{
                    GetCameraInfos();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void GetRestaurantInfo() {
        String key = Urls.Token;
        String timeStamp = System.currentTimeMillis() + "";
        // The first ten digits of the millisecond clock, which is the time in whole seconds as
        // long as that value has 13 digits.
        timeStamp = timeStamp.substring(0, 10);
        String PhoneNO = SettingUtils.get(this, "phone");
        // MethodName is among the signed fields but not in the body: the sign string is built from
        // map, while the body is built from params.
        Map<String, String> map = new HashMap<>();
        map.put("MethodName", "GetRestaurantInfo");
        map.put("PhoneNO", PhoneNO);
        map.put("TimeStamp", timeStamp);

        String SignString = StringUtil.getSignString(map, key);

        // LinkedHashMap keeps the body's keys in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("PhoneNO", PhoneNO);
        params.put("TimeStamp", timeStamp);
        params.put("SignString", SignString);

        JSONObject obj = new JSONObject(params);
        String body = obj.toString();

        // The reply comes back through success(), which casts every result to CTResponse
        // regardless of type.
        netRequest.httpPost("GetRestaurantInfo", body, CTResponse.class, 2);
    }

    private void GetCameraInfos() {
        String userID = SettingUtils.get(this, "phone");

        networkRequest.setURL(Urls.getCameraInfos);
        networkRequest.putParams("mobile", userID);
        networkRequest.post("getCameraInfos", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                Gson gson = new Gson();
                VideoBean videoBean = gson.fromJson(jsonStr, VideoBean.class);
                // This exact message ends the load with a toast and leaves the grid as it was.
                if("当前用户未开放摄像头权限".equals(videoBean.getMsg())){
                    showToast(videoBean.getMsg());
                    return;
                }
                // With no cameras the grid is left unchanged.
                if(videoBean.getData().size() == 0){
                    return;
                }
                // Maps each camera's name, URL and creation date onto a DataBean, so both loads
                // share one adapter.
                CTResponse res = new CTResponse();
                res.data = new DataBean[videoBean.getData().size()];
                for (int i = 0; i < videoBean.getData().size(); i++) {
                    DataBean bean = new DataBean();
                    bean.RestaurantName = videoBean.getData().get(i).getCameraName();
                    bean.VideoURL = videoBean.getData().get(i).getCameraUrl();
                    bean.TimeStamp = videoBean.getData().get(i).getCreateDate();
                    res.data[i] = bean;
                }
                list = new ArrayList<YGCFActivity.DataBean>();
                // A fixed-size list backed by res.data; the ArrayList made just before is replaced
                // at once.
                list = Arrays.asList(res.data);
                gv_ygct.setAdapter(new MyAdapter());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void success(BaseResponse obj, int type) {
        super.success(obj, type);
        CTResponse bean = (CTResponse) obj;
        // list and list1 end up as two views of the same bean.data array, so both hold the same
        // rows.
        list = new ArrayList<DataBean>();
        list = Arrays.asList(bean.data);
        list1 = new ArrayList<DataBean>();
        list1 = Arrays.asList(bean.data);
        gv_ygct.setAdapter(new MyAdapter());
    }

    /**
     * Reads list on every call; a new instance is set after each load.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.zhct_ac_list_item, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_ygct_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ygct_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tv_name.setText(list.get(position).getRestaurantName());
            return convertView;
        }
    }

    class Holder {
        ImageView iv_icon;
        TextView tv_name;
    }

    /**
     * The response type given to httpPost, so success() can cast the result; its data holds the
     * rows.
     */
    class CTResponse extends ArrayResponse<DataBean> {

    }

    /**
     * Row model, built field by field from camera data in GetCameraInfos or received as
     * CTResponse.data in success().
     */
    public static class DataBean {
        private String RestaurantName;
        private String VideoURL;
        /**
         * For camera rows this holds the camera's creation date; the grid does not show it.
         */
        private Object TimeStamp;

        public String getRestaurantName() {
            return RestaurantName;
        }

        public void setRestaurantName(String RestaurantName) {
            this.RestaurantName = RestaurantName;
        }

        public String getVideoURL() {
            return VideoURL;
        }

        public void setVideoURL(String VideoURL) {
            this.VideoURL = VideoURL;
        }

        public Object getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(Object TimeStamp) {
            this.TimeStamp = TimeStamp;
        }
    }


}
