/*
 * Shows the main screen's service tiles in a grid and routes each tap, chosen by the tile's name,
 * to an activity, a web page, a local broadcast or a sub-menu dialog. Most destinations first
 * check the "isLogin" flag from SettingUtils. When that flag is false, LoginActivity is started
 * for a result with its own request code, and onActivityResult then opens the page the user asked
 * for. The shared field list backs the grid adapter, and getMessageNum later replaces one of its
 * entries to show a message count. FinalHttp and xUtils are the HTTP clients; only the xUtils one
 * issues a request in this class.
 */
package com.bm.zhdy.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.activity.PropertyWebActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.addresslist.AddressList3Activity;
import com.bm.zhdy.activity.custommanage.CustomManageActivity;
import com.bm.zhdy.activity.guard.GuardActivity;
import com.bm.zhdy.activity.meeting.MeetingOrderActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.adapter.WisdomListAdapter;
import com.bm.zhdy.bean.GridBean;
import com.bm.zhdy.bean.NumResultBean;
import com.bm.zhdy.modules.logistics.LogisticsActivity;
import com.bm.zhdy.modules.ykt.CardDetailActivity;
import com.bm.zhdy.modules.zhct.ZHCTActivity;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.MyGridView;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WisdomCompoundFragment extends Fragment {
    /**
     * Backing data for gv_wisdom. A position here is the click position, and getMessageNum
     * overwrites an entry by index, so the add order in setData matters.
     */
    List<GridBean> list = new ArrayList<>();

    private MyGridView gv_wisdom;
    private WisdomListAdapter adapter;
    private FinalHttp fh;
    /**
     * Cached login flag. It is reread from SettingUtils on every click, so a login finished
     * elsewhere is picked up without recreating the fragment.
     */
    private boolean isLogin = false;
    private Gson gson = new Gson();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_wisdom, null);
        // Initial read of the persisted login state, which defaults to false when the key has
        // never been written.
        isLogin = SettingUtils.get(getActivity(),"isLogin",false);
        fh = new FinalHttp();
        // The timeout is given in milliseconds, so 60000 means 60 seconds.
        fh.configTimeout(60000);
        // init must run before setData, because setData attaches the adapter and the click
        // listener to gv_wisdom, which is only assigned in init.
        init(view);
        setData();


        return view;
    }

    private void init(View view) {
        gv_wisdom = (MyGridView) view.findViewById(R.id.gv_wisdom);
    }

    /**
     * Builds the ten tiles, binds them to the grid and installs the tap router. Each call appends
     * to list, so calling it twice would show every tile twice.
     */
    private void setData() {
        GridBean g1 = new GridBean();
        GridBean g2 = new GridBean();
        GridBean g3 = new GridBean();
        GridBean g4 = new GridBean();
        GridBean g5 = new GridBean();
        GridBean g6 = new GridBean();
        GridBean g7 = new GridBean();
        GridBean g8 = new GridBean();
        GridBean g9 = new GridBean();
        GridBean g10 = new GridBean();

        g1.setPicId(R.drawable.yikatong);
        g1.setName("一卡通");

        g2.setPicId(R.drawable.zhihuict);
        g2.setName("智慧餐厅");

        g3.setPicId(R.drawable.fangchan);
        g3.setName("房产管理");
        g4.setPicId(R.drawable.wuye);
        g4.setName("智慧物业");

        g5.setPicId(R.drawable.fangke);
        g5.setName("访客管理");

        g6.setPicId(R.drawable.jieneng);
        g6.setName("智慧节能");

        g7.setPicId(R.drawable.tongxunl);
        g7.setName("通讯录");

        g8.setPicId(R.drawable.oa);
        g8.setName("办公OA");

        g9.setPicId(R.drawable.gongche);
        g9.setName("公车保障");

        g10.setPicId(R.drawable.yihaotong);
        g10.setName("一号通");

        // The add order, not the g1..g10 numbering, sets the grid order: 0 一卡通, 1 智慧餐厅, 2 通讯录, 3
        // 访客管理, 4 公车保障, 5 一号通, 6 办公OA, 7 房产管理, 8 智慧物业, 9 智慧节能.
        list.add(g1);
        list.add(g2);
        list.add(g7);
        list.add(g5);
        list.add(g9);
        list.add(g10);
        list.add(g8);
        list.add(g3);
        list.add(g4);
        list.add(g6);

        adapter = new WisdomListAdapter(getActivity(),list);

        gv_wisdom.setAdapter(adapter);
        gv_wisdom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refreshes the flag at tap time so the checks below use the current persisted
                // value.
                isLogin = SettingUtils.get(getActivity(),"isLogin",false);
                // These two tiles are handled before any login check. 一卡通 opens a sub-menu dialog,
                // and 通讯录 opens the address list straight away.
                if(list.get(position).getName().equals("一卡通")){
                    setDialog(view);
                    return;
                }else if(list.get(position).getName().equals("通讯录")){
                    Intent intent = new Intent(getActivity(),AddressList3Activity.class);
                    startActivity(intent);
                    return;
                }
                // Every later branch matches on the tile's display name, so renaming a tile in
                // setData silently sends its taps to the final toast branch.
                GridBean gridBean = list.get(position);

                if(gridBean.getName().equals("后勤物业")){
                    if(isLogin){
                        Intent intent = new Intent(getActivity(),LogisticsActivity.class);
                        startActivity(intent);
                    }else {
                        // Not logged in: opens LoginActivity with extra fragmentNum = 1 and a
                        // slide-up transition. onActivityResult maps the request code back to a
                        // destination, and request code 1 resumes to CustomManageActivity.
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                }else if(gridBean.getName().equals("一号通")){
                    // No activity is started here. The intent only carries the action string
                    // "FUWUZTC" and goes to receivers registered with this process's
                    // LocalBroadcastManager.
                    Intent intent = new Intent();
                    intent.setAction("FUWUZTC");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }else if(gridBean.getName().equals("智能门禁")){
                    // This destination opens without checking isLogin.
                    Intent intent = new Intent(getActivity(),GuardActivity.class);
                    startActivity(intent);
                }else if(gridBean.getName().equals("访客管理")){
                    if(isLogin){
                        Intent intent = new Intent(getActivity(), CustomManageActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        // Request code 1, so a successful login returns to CustomManageActivity
                        // via onActivityResult.
                        startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                }else if(gridBean.getName().equals("会议预约")){//会议预约
                    if(isLogin){
                        Intent intent = new Intent(getActivity(),MeetingOrderActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        startActivityForResult(intent, 2);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }

                }else if (gridBean.getName().equals("智慧餐厅")) {
                    if (isLogin) {
                        Intent intent = new Intent(getActivity(), ZHCTActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        // Request code 3 resumes to ZHCTActivity after login.
                        startActivityForResult(intent, 3);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                } else if(gridBean.getName().equals("办公OA")){
                    if(isLogin){
                        // WebActivity receives its target page through the "url" extra.
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url","http://oa.office.example");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        // Request code 4 reopens the same OA page after login.
                        startActivityForResult(intent, 4);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }

                }else if(gridBean.getName().equals("房产管理")){
                    if(isLogin){
						// Opens the page only when the stored isGetEmpINFO flag is true. If it is
						// false, a logged-in tap does nothing.
						if(SettingUtils.get(getActivity(),"isGetEmpINFO",false)){
                            String params="&name="+SettingUtils.get(getActivity(),"EmpName","")+"&phone="+SettingUtils.get(getActivity(),"PhoneNO","")+
                                    "&sex="+SettingUtils.get(getActivity(),"EmpSex","")+"&company="+SettingUtils.get(getActivity(),"company","")+"&office="+SettingUtils.get(getActivity(),"office","")+"&job="+
                                    SettingUtils.get(getActivity(),"job","")+"&office_door="+SettingUtils.get(getActivity(),"office_door","")+"&cid="+SettingUtils.get(getActivity(),"cid","000000000000000000");
                            Intent intent = new Intent(getActivity(),WebActivity.class);
                            intent.putExtra("url","http://203.0.113.20/bgyf/mobile/login.html");
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        // Request code 5 repeats the isGetEmpINFO check in onActivityResult.
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                }else if(gridBean.getName().equals("智慧节能")){
                    if(isLogin){
                        Intent intent = new Intent(getActivity(),LightWebActivity.class);
                        intent.putExtra("url", "http://203.0.113.30:8080/wzdy/app/stny");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        // Request code 6 resumes to LightWebActivity after login.
                        startActivityForResult(intent, 6);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                }else if (gridBean.getName().equals("智慧物业")){
                    if (isLogin){
                        String PhoneNO = SettingUtils.get(getActivity(), "phone", "");
                        // Cuts the millisecond clock to its first 10 digits, which gives whole
                        // seconds for a 13-digit value. For example, 1234567890123 becomes
                        // "1234567890".
                        String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                        String sex = SettingUtils.get(getActivity(),"EmpSex","");
                        String name = SettingUtils.get(getActivity(),"EmpName","");
                        Map<String, String> urlParams = new HashMap<String, String>();
                        urlParams.put("PhoneNO", PhoneNO);
                        urlParams.put("TimeStamp", TimeStamp);
                        urlParams.put("MethodName", "GetEmpInformation");
                        // The signature is computed by StringUtil from these three parameters
                        // together with the stored "token". The same PhoneNO and TimeStamp must
                        // then appear in the URL built below.
                        String SignString = StringUtil.getSignString(urlParams,SettingUtils.get(getActivity(),"token",""));
                        // Name and sex go through Uri.encode, so non-ASCII characters and
                        // separators such as '&' cannot break the query string.
                        String wuyeUrl = "http://203.0.113.10:8433/jums2016-community-wz/app/httpDo?path=project/app/index&PhoneNO="+PhoneNO+"&SignString="+SignString+"&TimeStamp="+TimeStamp+"&UserName="+Uri.encode(name)+"&Sex="+Uri.encode(sex);
                        Intent intent = new Intent(getActivity(),PropertyWebActivity.class);
                        intent.putExtra("title","智慧物业");
                        intent.putExtra("url",wuyeUrl);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(),LoginActivity.class);
                        intent.putExtra("fragmentNum", 1);
                        // Request code 7 rebuilds the signed URL in onActivityResult with a fresh
                        // timestamp.
                        startActivityForResult(intent, 7);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                }else{
                    // Reached for any name without a branch above, which includes 公车保障 from the
                    // current tile list.
                    Toast.makeText(getActivity(),"此功能暂未开通",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

	/**
	 * Shows a transparent dialog with a three-tile sub-grid. The listener dispatches by position,
	 * not by name, so the list1 order must match the switch cases. Any tap closes the dialog.
	 */
	private void setDialog(View view) {
		final Dialog dialog = new Dialog(getActivity(),R.style.WindowTransparent_Dialog);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.dialog_wisdomcompound, null);
		MyGridView gv_wisdom_dialog = (MyGridView) v.findViewById(R.id.gv_wisdom_dialog);
        // Positions 0, 1 and 2 correspond to cases 0, 1 and 2 in the click switch below.
        List<GridBean> list1 = new ArrayList<GridBean>();
        GridBean g1 = new GridBean();
        GridBean g2 = new GridBean();
        GridBean g3 = new GridBean();
        g1.setPicId(R.mipmap.a);
        g1.setName("一卡通");
        g2.setPicId(R.mipmap.c);
        g2.setName("智能门禁");
        g3.setPicId(R.mipmap.d);
        g3.setName("我的考勤");
        list1.add(g1);
        list1.add(g2);
        list1.add(g3);

		WisdomListAdapter adapter1 = new WisdomListAdapter(getActivity(),list1);
		gv_wisdom_dialog.setAdapter(adapter1);

		gv_wisdom_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Reads the login flag again when the dialog item is tapped, as the main grid
                // does.
                isLogin = SettingUtils.get(getActivity(),"isLogin",false);
                switch (position) {
                    case 0:
                        if(isLogin){
                            Intent intent = new Intent(getActivity(),CardDetailActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent1 = new Intent(getActivity(),LoginActivity.class);
                            // Here fragmentNum and the request code are both 8. onActivityResult
                            // maps 8 to CardDetailActivity.
                            intent1.putExtra("fragmentNum", 8);
                            startActivityForResult(intent1, 8);
                            getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                        }
                        break;
                    case 1:
                        if(isLogin){
                            Intent intent = new Intent(getActivity(),GuardActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent1 = new Intent(getActivity(),LoginActivity.class);
                            intent1.putExtra("fragmentNum", 9);
                            // Request code 9 resumes to GuardActivity after login.
                            startActivityForResult(intent1, 9);
                            getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                        }
                        break;
                    case 2:
                        Toast.makeText(getActivity(),"此功能暂未开通",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

				// Runs after every branch, including the toast and the default case, so the dialog
				// never stays open after a tap.
				dialog.dismiss();

			}
		});

		dialog.setContentView(v);
		dialog.show();

	}

	/**
	 * Fetches the message count when the hint is set while the fragment is currently marked not
	 * visible. getUserVisibleHint still returns the old value because super has not yet stored the
	 * new one.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (!getUserVisibleHint()) {
			getMessageNum();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getMessageNum() {
		// The query carries the interface code and the phone number stored under "phone". x.app()
		// is used as the context, so the read does not depend on the fragment being attached.
		String url = Urls.server("http://203.0.113.10:8433/jums2016-community-wz/dse/dseExec")
				+ "?interfaceCode=sys_flow_new_list_count&PhoneNO="
				+ SettingUtils.get(x.app(), "phone", "");
		RequestParams params = new RequestParams(url);
		// Asynchronous xUtils GET. The callbacks arrive later, so list and adapter are changed
		// after this method has returned.
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On failure the stack trace is only printed, and the grid keeps its previous
				// entry without a count.
				ex.printStackTrace();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Logger.json(result);
                // Parses the whole response with the shared Gson instance. The count is taken from
                // the first value of the first result.
                NumResultBean numResultBean = gson.fromJson(result,NumResultBean.class);
                int messageNum = numResultBean.getResult().get(0).getValue().get(0).getREC_COUNT();
                // A fresh bean with the same picture and name replaces the old one, so only the
                // message count differs from the tile setData created.
                GridBean item = new GridBean();
                item.setPicId(R.drawable.wuye);
                item.setName("智慧物业");
                item.setMessageNum(messageNum);

                // index 8 holds the "智慧物业" entry
                list.set(8, item);
                // Tells the grid to redraw so the tile's new message count becomes visible.
                adapter.notifyDataSetChanged();

			}
		});
	}

    /**
     * Resumes the destination the user tapped before being sent to log in. The request code
     * identifies that destination.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only whether data is non-null decides whether to continue. resultCode is not consulted.
        if (data != null) {
            switch (requestCode) {
                // Request code 1 is sent by both the 后勤物业 and 访客管理 login branches, and both lead
                // here to CustomManageActivity.
                case 1:
                    Intent intent1 = new Intent(getActivity(),CustomManageActivity.class);
                    startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(getActivity(),MeetingOrderActivity.class);
                    startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(getActivity(),ZHCTActivity.class);
                    startActivity(intent3);
                    break;
                case 4:
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url","http://oa.office.example");
                    startActivity(intent);
                    break;
                // As in the tap handler, the page opens only if isGetEmpINFO is true. Otherwise
                // nothing starts.
                case 5:
                    if(SettingUtils.get(getActivity(),"isGetEmpINFO",false)){
                        String params="&name="+SettingUtils.get(getActivity(),"EmpName","")+"&phone="+SettingUtils.get(getActivity(),"PhoneNO","")+
                                "&sex="+SettingUtils.get(getActivity(),"EmpSex","")+"&company="+SettingUtils.get(getActivity(),"company","")+"&office="+SettingUtils.get(getActivity(),"office","")+"&job="+
                                SettingUtils.get(getActivity(),"job","")+"&office_door="+SettingUtils.get(getActivity(),"office_door","")+"&cid="+SettingUtils.get(getActivity(),"cid","000000000000000000");
                        Intent intent4 = new Intent(getActivity(),WebActivity.class);
                        intent4.putExtra("url","http://203.0.113.20/bgyf/mobile/login.html");
                        startActivity(intent4);
                    }
                    break;
                case 6:
                    Intent intent5 = new Intent(getActivity(),LightWebActivity.class);
                    intent5.putExtra("url", "http://203.0.113.30:8080/wzdy/app/stny");
                    startActivity(intent5);
                    break;
                // Rebuilds the signed property URL with a new seconds timestamp, so it matches the
                // token stored by the login that just finished.
                case 7:
                    String PhoneNO = SettingUtils.get(getActivity(), "phone", "");
                    String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                    String sex = SettingUtils.get(getActivity(),"EmpSex","");
                    String name = SettingUtils.get(getActivity(),"EmpName","");
                    Map<String, String> urlParams = new HashMap<String, String>();
                    urlParams.put("PhoneNO", PhoneNO);
                    urlParams.put("TimeStamp", TimeStamp);
                    urlParams.put("MethodName", "GetEmpInformation");
                    String SignString = StringUtil.getSignString(urlParams,SettingUtils.get(getActivity(),"token",""));
                    String wuyeUrl = "http://203.0.113.10:8433/jums2016-community-wz/app/httpDo?path=project/app/index&PhoneNO="+PhoneNO+"&SignString="+SignString+"&TimeStamp="+TimeStamp+"&UserName="+Uri.encode(name)+"&Sex="+Uri.encode(sex);
                    Intent intent6 = new Intent(getActivity(),PropertyWebActivity.class);
                    intent6.putExtra("title","智慧物业");
                    intent6.putExtra("url",wuyeUrl);
                    startActivity(intent6);
                    break;
                // Codes 8 and 9 come from the 一卡通 sub-menu dialog, not from the main grid.
                case 8:
                    Intent intent7 = new Intent(getActivity(),CardDetailActivity.class);
					startActivity(intent7);
                    break;
                case 9:
                    Intent intent8 = new Intent(getActivity(),GuardActivity.class);
                    startActivity(intent8);
                    break;
                default:
                    break;
            }
        }
    }
}
