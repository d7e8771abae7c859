/*
 * Loads and lists the records for the kind and date range sent by CommonSearchActivity. onCreate
 * reads the kind, search type and dates from the intent and builds the header text. switchTitle
 * then adds the header row and calls doQuery with the method name for that kind. doQuery signs the
 * parameters and posts them through netRequest with request type 1, 2 or 3. success uses that
 * number to cast the response, reverses the records and sets the matching adapter. setHeaderInfo
 * must run before switchTitle, because the header reads headerInfo.
 */
package com.bm.zhdy.modules.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.CarInformation;
import com.bm.zhdy.modules.bean.Consumption;
import com.bm.zhdy.modules.bean.DoorInformation;
import com.bm.zhdy.modules.utils.OnFooterLoadListener;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.CarInformationResponse;
import com.bm.zhdy.network.response.ConsumptionResponse;
import com.bm.zhdy.network.response.DoorInformationResponse;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公共查询结果界面
 * */
public class CommonSearchResultActivity extends BaseActivity implements OnFooterLoadListener{
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.lv_search_result)
    ListView lvSearchResult;
    private Intent intent;
    private int tag = 1;
    private int searchType = 0; //时间选择类型
    private String startTime;
    private String endTime;
    /**
     * Stays null when either date is empty or the search type is outside 0 to 3, and the header
     * then shows a null text.
     */
    private String headerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_result);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        tag =  intent.getIntExtra("SEARCH_RESULT_TAG",1);
        searchType = intent.getIntExtra("SEARCH_TYPE",1);
        startTime =intent.getStringExtra("START_TIME");
        endTime = intent.getStringExtra("END_TIME");
        // Must come before switchTitle, which puts headerInfo into the header row.
        setHeaderInfo(searchType,startTime,endTime);
        switchTitle(tag);
    }

    /**
     * 不同的时间筛选设置列表头部信息内容
     * */
    private void setHeaderInfo(int searchType,String start,String end) {
        if(!StrUtils.isEmpty(start) && !StrUtils.isEmpty(end)){
            switch (searchType){
                case 0: //自定义
                    // Type 0 gives start + "至" + end, and types 1 to 3 prefix "按周 ", "按月 " or "按季度
                    // " to that same text.
                    headerInfo = start+"至"+end;
                    break;
                case 1://周
                    headerInfo = "按周 "+start+"至"+end;
                    break;
                case 2://月
                    headerInfo = "按月 "+start+"至"+end;
                    break;
                case 3://季
                    headerInfo = "按季度 "+start+"至"+end;
                    break;
            }
        }
    }

    private CommonSearchAdapter adapter;
    private CommonSearchDoorAdapter doorAdapter;
    private CommonSearchCarAdapter carAdapter;

    //设置查询界面标题
    private void switchTitle(int tag) {
        searchTitleText.setText("查询结果");

        // The header is added before any adapter is set, which older ListView versions require for
        // addHeaderView.
        View header = LayoutInflater.from(this).inflate(R.layout.common_search_result_header,null);
        TextView tvHeader = (TextView)header.findViewById(R.id.tv_header);
        tvHeader.setText(headerInfo);
        lvSearchResult.addHeaderView(header);
        List<Consumption> lists = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            lists.add(new Consumption());
        }

        // A tag outside 1 to 3 sends no request, so the list shows only the header.
        switch (tag){
            case 1://门禁记录
                doQuery("QueryDrData");
                break;
            case 2: //消费记录
                doQuery("QueryXFData");
                break;
            case 3: //停车记录
                doQuery("QueryPKData");
                break;
        }
    }

    @OnClick(R.id.search_leftImg)
    public void onClick() {
        onBackPressed();
    }
    private void doQuery(String type) {

        // methodName stays empty unless type is one of the three known names.
        String methodName = "";

        if (type.equals("QueryDrData")) {
            methodName = "QueryDrData";
        }
        if (type.equals("QueryXFData")) {
            methodName = "QueryXFData";
        }
        if (type.equals("QueryPKData")) {
            methodName = "QueryPKData";
        }
        // For a 13-digit millisecond count, the first 10 digits are the whole seconds, so the
        // timestamp is sent in seconds.
        String TimeStamp = System.currentTimeMillis() + "";
        TimeStamp = TimeStamp.substring(0, 10);
        // The phone number comes from settings, with an empty string when none is stored.
        String phone = SettingUtils.get(this, "phone", "");

        // Both dates get " 00:00" appended, so a date string D is sent as "D 00:00".
        String BeginTime = startTime + " 00:00";

        String EndTime = endTime + " 00:00";

        String token = Urls.Token;

        // The signature covers five entries including MethodName. The posted body leaves
        // MethodName out but carries the same four values plus SignString, and the method name
        // goes as the first argument of httpPost.
        Map<String, String> params = new HashMap<String, String>();
        params.put("MethodName", methodName);
        params.put("PhoneNO", phone);
        params.put("BeginTime", BeginTime);
        params.put("EndTime", EndTime);
        params.put("TimeStamp", TimeStamp);

        String signString = StringUtil.getSignString(params, token);

        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, String> param =  new LinkedHashMap<>();
        param.put("PhoneNO", phone);
        param.put("BeginTime", BeginTime);
        param.put("EndTime", EndTime);
        param.put("TimeStamp", TimeStamp);
        param.put("SignString", signString);
        // The last argument is the request type that comes back to success, and it matches the
        // case numbers there.
        if (type.equals("QueryDrData")) {
            netRequest.httpPost(methodName, new JSONObject((Map) param).toString(),
                    DoorInformationResponse.class, 1);
        }
        if (type.equals("QueryXFData")) {
            netRequest.httpPost(methodName, new JSONObject((Map) param).toString(),
                    ConsumptionResponse.class, 2);
        }
        if (type.equals("QueryPKData")) {
            netRequest.httpPost(methodName, new JSONObject((Map) param).toString(),
                    CarInformationResponse.class, 3);
        }


    }

    @Override
    public void success(BaseResponse response, int requestType) {
        // The base class handles the response first, and then the request type picks the cast and
        // the adapter.
        super.success(response, requestType);
        switch (requestType) {
            case 1:
                DoorInformationResponse informationResponse = (DoorInformationResponse) response;
                List<DoorInformation> list1 = new ArrayList<>();
                // Arrays.asList gives a fixed-size view of the array, so the records are copied
                // into a new list in reverse order: [a, b, c] becomes [c, b, a].
                list1 = Arrays.asList(informationResponse.data);
                List<DoorInformation> dataList = new ArrayList<>();
                for (int i = list1.size() - 1; i >= 0; i--) {
                    dataList.add(list1.get(i));
                }
                // An empty result only shows a toast and sets no adapter, so the list keeps just
                // its header.
                if (dataList.size() > 0) {
                    doorAdapter =  new CommonSearchDoorAdapter(this,dataList);
                    lvSearchResult.setAdapter(doorAdapter);
                } else {
                    showToast("暂无数据");
                }


                break;
            case 2:
                ConsumptionResponse consumptionResponse = (ConsumptionResponse) response;
                List<Consumption> list2 = new ArrayList<>();
                list2 = Arrays.asList(consumptionResponse.data);
                List<Consumption> dataList2 = new ArrayList<>();
                for (int i = list2.size() - 1; i >= 0; i--) {
                    dataList2.add(list2.get(i));
                }
                // Same path as case 1, with the consumption adapter.
                if (dataList2.size() > 0) {
                    adapter =  new CommonSearchAdapter(this,dataList2);
                    lvSearchResult.setAdapter(adapter);
                } else {
                    showToast("暂无数据");
                }

                break;
            case 3:
                CarInformationResponse carInformationResponse = (CarInformationResponse) response;
                List<CarInformation> list3 = new ArrayList<>();
                list3 = Arrays.asList(carInformationResponse.data);
                List<CarInformation> dataList3 = new ArrayList<>();
                for (int i = list3.size() - 1; i >= 0; i--) {
                    dataList3.add(list3.get(i));
                }
                // Same path as case 1, with the parking adapter.
                if (dataList3.size() > 0) {
                    carAdapter =  new CommonSearchCarAdapter(this,dataList3);
                    lvSearchResult.setAdapter(carAdapter);
                } else {
                    showToast("暂无数据");
                }

                break;
        }
    }
    @Override
    public void onLoadMore(ListView listView) {

    }
}
