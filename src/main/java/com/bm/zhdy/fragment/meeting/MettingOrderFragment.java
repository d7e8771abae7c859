/*
 * Fetches the room booking data for the phone number kept in settings, keeps only the bookings
 * made under that number, and lists them. Tapping a row opens AccessInfoActivity with that
 * booking. onCreateView wires the list and adapter before posting the request, and the response
 * callback refills the same list the adapter holds, then notifies it. The request is signed:
 * phone, a ten-digit timestamp and the method name go to StringUtil.getSignString with Urls.token,
 * and the signature travels in the JSON body.
 */
package com.bm.zhdy.fragment.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.meeting.AccessInfoActivity;
import com.bm.zhdy.adapter.MettingOrderAdapter;
import com.bm.zhdy.bean.MettingRoomBean;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.MeetingRoom;
import com.bm.zhdy.entity.MettingOrder;
import com.bm.zhdy.entity.RoomData;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MettingOrderFragment extends Fragment {
    private ListView lv_mettingorder;
    private MettingOrderAdapter adapter;
    private String phone;
    private List<MettingOrder> list = new ArrayList<>();
    private List<MeetingRoom> groupList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Shared with the adapter; onSuccess clears and refills it in place, so the adapter's
     * reference stays valid.
     */
    private List<RoomData> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_mettingorder, null);
        init(view);
        // setData must run before setURL: it reads the phone used for signing and creates the
        // adapter that onSuccess notifies.
        setData();
        setURL();
        return view;
    }

    private void init(View view) {
        lv_mettingorder = (ListView) view.findViewById(R.id.lv_mettingorder);
    }

    private void setData() {
        phone=SettingUtils.get(getActivity(),"PhoneNO","");
        adapter = new MettingOrderAdapter(getActivity(),data);
        lv_mettingorder.setAdapter(adapter);
        lv_mettingorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, because the adapter was built on this same
                // list.
                RoomData mData=data.get(position);

                Intent intent =new Intent(getActivity(),AccessInfoActivity.class);
                intent.putExtra("data",mData);
                startActivity(intent);
            }
        });
    }

    private void setURL() {

        // The first ten digits of the millisecond clock are the seconds, e.g. 1700000000123 gives
        // "1700000000".
        String Timeout= String.valueOf(System.currentTimeMillis()).substring(0,10);//时间戳
        Map<String,String> map = new HashMap<>();
        map.put("PhoneNO",phone);
        map.put("TimeStamp",Timeout);
        map.put("MethodName","QueryRoomData");
        // MethodName is signed but not put in the body; it goes in the request URL's query
        // instead.
        String signString = StringUtil.getSignString(map, Urls.token);


        // LinkedHashMap keeps insertion order, so the JSON keys come out as PhoneNO, SignString,
        // TimeStamp.
        Map<String,Object> maprequest = new LinkedHashMap<>();
        maprequest.put("PhoneNO",phone);
        maprequest.put("SignString",signString);
        maprequest.put("TimeStamp",Timeout);
        JSONObject jsonObject = new JSONObject(maprequest);
        String json=jsonObject.toString();
        //创建请求对象
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=QueryRoomData"));
        params.setAsJsonContent(true);
        params.setConnectTimeout(15*1000);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result)
            {
                Logger.json(result);
                // A first parse reads only the return code; any nonzero code shows RtnInfo and
                // stops. The getActivity check skips the toast when the fragment is detached.
                CommonResponse commonResponse = gson.fromJson(result, CommonResponse.class);
                if (commonResponse.getRtnCode()!=0){
                    if (getActivity()!=null) Toast.makeText(getActivity(),commonResponse.getRtnInfo(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same text is parsed a second time, now into the full bean with the room
                // list.
                MettingRoomBean mData= gson.fromJson(result,MettingRoomBean.class);
                data.clear();
                List<MeetingRoom> roomData = (List<MeetingRoom>) mData.getData();
                // Each booking of each room whose PhoneNO equals the stored phone becomes one flat
                // RoomData: booking fields are copied, then the room's ID, name, address and
                // remark are added. With two rooms holding 3 and 1 bookings, of which 2 match,
                // data ends with 2 rows.
                for(int i=0;i<roomData.size();i++){
                    for(int j=0;j<(roomData.get(i).getRoomData()).size();j++){
                        if(roomData.get(i).getRoomData().get(j).getPhoneNO().equals(phone)){
                            RoomData roomData1 =new RoomData();
                            roomData1.setRoomDate(roomData.get(i).getRoomData().get(j).getRoomDate());
                            roomData1.setRoomStartTime(roomData.get(i).getRoomData().get(j).getRoomStartTime());
                            roomData1.setRoomEndTime(roomData.get(i).getRoomData().get(j).getRoomEndTime());
                            roomData1.setEmpName(roomData.get(i).getRoomData().get(j).getEmpName());
                            roomData1.setPhoneNO(roomData.get(i).getRoomData().get(j).getPhoneNO());
                            roomData1.setRoomRemark(roomData.get(i).getRoomData().get(j).getRoomRemark());
                            roomData1.setRoomID(roomData.get(i).getRoomID());
                            roomData1.setRoomName(roomData.get(i).getRoomName());
                            roomData1.setRoomAddr(roomData.get(i).getRoomAddr());
                            roomData1.setRemark(roomData.get(i).getRemark());
                            data.add(roomData1);
                        }
                    }
                }
                // The list was mutated in place, so a notify is enough to redraw it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Failures are logged with their exception and the exception message is shown as a
                // toast.
                Logger.e(ex, "QueryRoomData request failed");
                if (getActivity()!=null) Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }
}
