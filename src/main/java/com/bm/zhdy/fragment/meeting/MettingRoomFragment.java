/*
 * Loads the same signed room data and shows it in an expandable list grouped by address: one group
 * per distinct address, whose children are the rooms at that address. Tapping a child looks up the
 * MeetingRoom with the same room ID in groupList and opens MeetingRoomReserveActivity with it. A
 * long press opens a context menu whose entries only show toasts. groupList and groupData are
 * filled by the response callback and read later by the click handler and the adapter, so a click
 * only finds a room after the response has arrived.
 */
package com.bm.zhdy.fragment.meeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.MeetingRoomAdapter;
import com.bm.zhdy.bean.MettingRoomBean;
import com.bm.zhdy.entity.ChildItem;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.Group;
import com.bm.zhdy.entity.MeetingRoom;
import com.bm.zhdy.modules.meeting.MeetingRoomReserveActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.DialogUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MettingRoomFragment extends Fragment {

    private TextView search_titleText;
    private LinearLayout search_leftLayout;
    private RelativeLayout Rel_Layout;

    private ExpandableListView expandList;


    private List<Group> groupData;
    private Map<Integer, List<ChildItem>> childData;
    private MeetingRoomAdapter myAdapter;
    /**
     * Menu item IDs; group entries are added under menu group 0 and child entries under menu group
     * 1.
     */
    final int CONTEXT_MENU_GROUP_DELETE = 0;
    final int CONTEXT_MENU_GROUP_RENAME = 1;
    final int CONTEXT_MENU_CHILD_EDIT = 2;
    final int CONTEXT_MENU_CHILD_DELETE = 3;
    private ProgressDialog dialog;
    private FinalHttp fh;
    private String URLString;
    private String phone;
    private Gson gson = new Gson();
    private List<MeetingRoom> groupList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_mettingroom,null);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        initView(view);
        initEvents();
        setURL();

        return view;
    }

    private void initView(View view) {
        TextView search_right_txtView = (TextView) view.findViewById(R.id.search_right_txtView);
        expandList = (ExpandableListView) view.findViewById(R.id.ev_mettingroon);
        // A null indicator hides the default expand/collapse arrow.
        expandList.setGroupIndicator(null);
        // Registering lets a long press on a row call onCreateContextMenu.
        registerForContextMenu(expandList);
        // The phone is read here, so it is set before onCreateView calls setURL.
        phone= SettingUtils.get(getActivity(),"PhoneNO","");
    }

    private void initEvents() {
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // If no room matches, an empty MeetingRoom is sent; the loop does not break, so
                // with duplicate IDs the last match wins.
                MeetingRoom mroom=new MeetingRoom();
                for(int i=0;i<groupList.size();i++){
                    if(groupList.get(i).getRoomID().equals(myAdapter.getChildBean(groupPosition, childPosition).getRoomID())){
                        mroom=groupList.get(i);
                    }
                }
                startActivity(new Intent(getActivity(), MeetingRoomReserveActivity.class).putExtra("data",mroom));
                return true;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        //判断被点击的是group还是child
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            menu.setHeaderTitle("Options");
            menu.add(0, CONTEXT_MENU_GROUP_DELETE, 0, "删除");
            menu.add(0, CONTEXT_MENU_GROUP_RENAME, 0, "重命名");


        }
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.setHeaderTitle("Options");
            menu.add(1, CONTEXT_MENU_CHILD_EDIT, 0, "编辑");
            menu.add(1, CONTEXT_MENU_CHILD_DELETE, 0, "删除");


        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

        // Every entry only shows a toast, then the item is passed on to the superclass.
        switch (item.getItemId()) {
            case CONTEXT_MENU_GROUP_DELETE:
                Toast.makeText(getActivity(), "这是group的删除", Toast.LENGTH_SHORT).show();

                break;
            case CONTEXT_MENU_GROUP_RENAME:
                Toast.makeText(getActivity(), "这是group的重命名", Toast.LENGTH_SHORT).show();
                break;
            case CONTEXT_MENU_CHILD_EDIT:

                Toast.makeText(getActivity(), "这是child的编辑", Toast.LENGTH_SHORT).show();
                break;
            case CONTEXT_MENU_CHILD_DELETE:
                Toast.makeText(getActivity(), "这是child的删除", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);

    }
    private void setURL() {
        // groupData is recreated on each call, so the callback appends to a fresh list.
        groupData = new ArrayList<>();
        String Timeout= String.valueOf(System.currentTimeMillis()).substring(0,10);//时间戳
        Map<String,String> map = new HashMap<>();
        map.put("PhoneNO",phone);
        map.put("TimeStamp",Timeout);
        map.put("MethodName","QueryRoomData");
        String signString = StringUtil.getSignString(map, Urls.token);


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
                CommonResponse commonResponse = gson.fromJson(result, CommonResponse.class);
                if (commonResponse.getRtnCode()!=0){
                    // The RtnInfo value "签名失效" gets a dialog from DialogUtil.setOneDialog; any
                    // other failure text is shown as a toast.
                    if(commonResponse.getRtnInfo().equals("签名失效")){
                        DialogUtil.setOneDialog(getActivity());
                    }else {
                        Toast.makeText(getActivity(),commonResponse.getRtnInfo(),Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                MettingRoomBean mData= gson.fromJson(result,MettingRoomBean.class);
                // The server's room list replaces groupList, which the child click handler
                // searches by room ID.
                groupList = mData.getData();
                childData = new HashMap<>();
                //按地址分组
                List<String> addr = new ArrayList<>();
                // Addresses are collected in room order, duplicates included.
                for(int i=0;i<groupList.size();i++){
                    addr.add(groupList.get(i).getRoomAddr());
                }
                // removeEquip deduplicates addr in place, keeping first occurrences, so mList and
                // addr are the same list.
                List<String> mList=removeEquip(addr);
                // With rooms at addresses A, B, A, the groups are A and B, and childData maps 0 to
                // the first and third rooms and 1 to the second.
                for(int i=0;i<mList.size();i++){
                    Group group1 = new Group();
                    group1.setTitle(mList.get(i));
                    groupData.add(group1);
                    List<ChildItem> childTemp = new ArrayList<>();
                    for(int j=0;j<groupList.size();j++){
                        if(mList.get(i).equals(groupList.get(j).getRoomAddr())){
                            ChildItem item = new ChildItem(groupList.get(j).getRoomName(), R.mipmap.pic);
                            item.setRoomID(groupList.get(j).getRoomID());
                            item.setRoomName(groupList.get(j).getRoomName());
                            item.setRoomAddr(groupList.get(j).getRoomAddr());
                            item.setRemark(groupList.get(j).getRemark());
                            item.setRoomData(groupList.get(j).getRoomData());
                            childTemp.add(item);
                        }

                    }
                    // The key i equals the group's index in groupData, which is how the adapter
                    // pairs groups with children.
                    childData.put(i,childTemp);

                }

                // A new adapter is built for each response from the freshly built group and child
                // data.
                myAdapter = new MeetingRoomAdapter(getActivity(), groupData, childData, 1);

                expandList.setAdapter(myAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // A fixed message is shown instead of the exception text.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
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

    //剔除重复项
    private List<String> removeEquip(List<String> list){
        // For each i, entries from the end down to i+1 that equal entry i are removed; scanning
        // backwards keeps the indices still to check valid after a removal. [A,B,A,C,B] becomes
        // [A,B,C,B] at i=0 and [A,B,C] at i=1.
        for (int i=0;i<list.size();i++){
            for (int j = list.size()-1; j > i; j--) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
}
