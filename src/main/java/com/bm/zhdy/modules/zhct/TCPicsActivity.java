/*
 * Shows a swipeable pager of pictures with caption fields for the current one. With a "restId"
 * extra it fetches the package's dishes and fills parallel lists of image paths, names and prices.
 * Without one it takes the "foodImageList" string array and shows only the index. loadPics sets
 * the first caption and hands the paths to ImagePagerFragment, which has this activity registered
 * as its listener for updateTitle.
 */
package com.bm.zhdy.modules.zhct;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.TCPicsBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.ldd.network.NetworkRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TCPicsActivity extends BaseActivity implements ImagePagerFragment.UpdateTitleListener {

    private ImagePagerFragment pagerFragment;
    List<String> paths = new ArrayList<>();
    private TextView tvName, tvPrice, tvIndex;
    String[] foodImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_tc_pic);

        // Any exception while setting the title is printed and ignored, so the rest of onCreate
        // still runs.
        try {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(getIntent().getStringExtra("restName"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvIndex = (TextView) findViewById(R.id.tv_index);

        pagerFragment = new ImagePagerFragment();
        pagerFragment.setUpdateTitleListener(this);

        // commitNow attaches the fragment at once, so pagerFragment is in place before loadPics()
        // calls setPhotos later in this method.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, pagerFragment)
                .commitNow();

        restId = getIntent().getStringExtra("restId");

        if (StrUtils.isEmpty(restId)) {
            foodImageList = getIntent().getStringArrayExtra("foodImageList");
            // Arrays.asList gives a fixed-size list backed by the array and throws if the extra is
            // absent. dishName and dishPrice stay empty on this branch, so updateTitle leaves the
            // name and price views unchanged.
            paths = Arrays.asList(foodImageList);
            loadPics();
        } else {
            getRestDetailList();
        }
    }

    @Override
    public void updateTitle(int index) {
        // Names and prices are filled only from the server reply, in step with paths, so on that
        // branch one index addresses all three lists alike.
        if (dishName.size() > 0) {
            tvName.setText(dishName.get(index));
        }
        if (dishPrice.size() > 0) {
            tvPrice.setText(dishPrice.get(index));
        }
        // Shown 1-based: index 0 of 5 paths reads "1/5".
        tvIndex.setText(index + 1 + "/" + paths.size());
    }

    String restId;

    /**
     * dishName and dishPrice run parallel to paths, entry for entry.
     */
    ArrayList<String> dishName = new ArrayList<>();
    ArrayList<String> dishPrice = new ArrayList<>();

    /**
     * 获得套餐类型详情
     */
    private void getRestDetailList() {
        networkRequest.setURL(Urls.getRestDetailList);
        networkRequest.putParams("restId", restId);
        networkRequest.post("获得套餐详情", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                TCPicsBean bean = gson.fromJson(jsonStr, TCPicsBean.class);
                if (bean.status == 1) {
                    // An empty data list leaves the pager without photos and the captions unset;
                    // only a status other than 1 shows the failure toast.
                    if (bean.data.size() > 0) {
                        for (int i = 0; i < bean.data.size(); i++) {
                            paths.add(bean.data.get(i).image);
                            dishName.add(bean.data.get(i).name);
                            dishPrice.add(bean.data.get(i).price);
                        }
                        // Called after all rows are added, so the pager receives the full set at
                        // once.
                        loadPics();
                    }
                } else {
                    showToast("获取失败！");
                }
            }
        });
    }

    private void loadPics() {
        updateTitle(0);
        pagerFragment.setPhotos(paths);
    }

}
