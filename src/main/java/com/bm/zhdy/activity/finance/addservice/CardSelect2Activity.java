/*
 * Lets the user pick or type a card number and query its value-added services. onCreate prefills
 * the field from the stored AccBankNO setting and builds a drop-down PopupWindow that lists cards
 * saved in the local database; choosing one copies its number into the field. Submitting posts the
 * number to the query endpoint. A reply whose data starts with 0 is split into service ids and
 * counts, which go to AddServiceListActivity as comma-joined extras, while codes 2 and 3 only show
 * a toast.
 */
package com.bm.zhdy.activity.finance.addservice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.PopupWindowAdapter;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.entity.BankCardInfo;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.db.BankCardDBUtil;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CardSelect2Activity extends BaseActivity implements View.OnClickListener{
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	
	private ImageView iv_cardselect;
	private LinearLayout rl_cardselect1;
	private RelativeLayout rl_cardselect2,rl_cardselect3;
	
	private Button bt_submit;
	
	private EditText et_cardselect;
	private TextView card_nail;
	
	private FinalHttp fh;
	
	private Gson gson = new Gson();
	
	private CommonProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cardselect);
		
		fh = new FinalHttp();
		fh.configTimeout(15000);
		
		// Order matters. setData needs the views init finds, and initControls sizes the popup from
		// the width that init measured.
		init();
		setData();
		initControls();
		
		String cardNo = SettingUtils.get(this, "AccBankNO");
		
		// Shows the last four characters, so a number ending 1234 shows "1234". The stored value
		// needs at least four characters or substring throws.
		String itemNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
		card_nail.setText(itemNo);
		et_cardselect.setText(cardNo);
		
		// The dialog is prepared here, before any submit click can reach getURL.
		dialog=CommonProgressDialog.getIntence();
		dialog.initWithText(this, "加载中...");
		
	}

	private void init() {
		
		search_leftLayout = (LinearLayout) this.findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) this.findViewById(R.id.search_titleText);
		
		rl_cardselect1 = (LinearLayout) this.findViewById(R.id.rl_cardselect1);
		rl_cardselect2 = (RelativeLayout) this.findViewById(R.id.rl_cardselect2);
		rl_cardselect3 = (RelativeLayout) this.findViewById(R.id.rl_cardselect3);
		iv_cardselect = (ImageView) this.findViewById(R.id.iv_cardselect);
		bt_submit = (Button) this.findViewById(R.id.bt_submit);
		et_cardselect = (EditText) this.findViewById(R.id.et_cardselect);
		card_nail = (TextView) this.findViewById(R.id.card_nail);
		
        // Measuring with UNSPECIFIED specs gives rl_cardselect1 a measured width before the first
        // layout pass. initControls needs that width to size the popup.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rl_cardselect1.measure(w,h);
	}
	
	private void setData() {
		
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText("增值服务查询");
		rl_cardselect2.setOnClickListener(this);
		rl_cardselect3.setOnClickListener(this);
		iv_cardselect.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_submit) {
			
			String cardNo = et_cardselect.getText().toString();
			
			getURL(cardNo);
			
		}else if(id==R.id.rl_cardselect3){
			// The third row toggles the drop-down: a tap while it is open closes it, and opening
			// it reloads the saved cards first.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}else {
				getList();
				popupWindow.showAsDropDown(rl_cardselect1);
			}
		}else if (id == R.id.search_leftLayout) {
			finish();
		}
	}

	//////////////////////账户选择控制
	
	private PopupWindow popupWindow;
	private ListView lvCard;
	private PopupWindowAdapter popAdapter;
	/**
	 * Shared with popAdapter. getList refills this same list in place rather than replacing it, so
	 * the adapter keeps seeing it.
	 */
	private List<BankCardInfo> listCard;
	
	private void initControls() {

		listCard=new ArrayList<BankCardInfo>();
		
		View outerView = LayoutInflater.from(CardSelect2Activity.this).inflate(R.layout.pop_window, null);
		lvCard = (ListView) outerView.findViewById(R.id.pop_list);

		// 创建一个PopupWindow, 其中：
		// 第1个参数是用于PopupWindow中的View，第2个参数是PopupWindow的宽度，
		// 第3个参数是PopupWindow的高度
		popupWindow = new PopupWindow(outerView, rl_cardselect1.getMeasuredWidth()-120,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

		// The popup width is the measured row width less 120 pixels. With a background drawable
		// set and outside touch enabled, a touch outside the window closes it.
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		popupWindow.update();
		popupWindow.setTouchable(true);

		// 设置PopupWindow能否获得焦点
		popupWindow.setFocusable(true);

		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_white_bg_gray_side));

		// position indexes listCard directly, so the list must match what the adapter shows. The
		// cursor is then moved to the end of the copied number.
		lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				BankCardInfo card = listCard.get(position);
				et_cardselect.setText(card.getCard());
				et_cardselect.setSelection(card.getCard().length());
				popupWindow.dismiss();
			}
		});

	}

	private void getList() {
		if (listCard != null)
			listCard.clear();
		listCard.clear();
		// Each time the popup opens, every saved card is reloaded from the local database.
		listCard.addAll(BankCardDBUtil.findAll());
		Log.i("ldd", "listCard==========" + listCard.size());
		if (listCard.size() > 0) {
			// The adapter is created on the first non-empty load and only notified after that,
			// since it holds the same list object.
			if (popAdapter == null) {
				popAdapter = new PopupWindowAdapter(this, listCard);
				lvCard.setAdapter(popAdapter);
			} else {
				popAdapter.notifyDataSetChanged();
			}
		} else {
			showToast(this, "暂无银行卡历史记录");
		}
	}
	
	/////////////////////////////网络请求
	
	private void getURL(String cardNo) {
		
		dialog.show();
		
		AjaxParams ajaxParams=new AjaxParams();
		// The form field is named cardNO, and the reply is parsed as a BankBean.
		ajaxParams.put("cardNO", cardNo);
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/zzfx"), ajaxParams, new AjaxCallBack<String>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(CardSelect2Activity.this, "查询失败", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
				
				dialog.dismiss();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				dialog.dismiss();
				
				Logger.json(t);
				
				BankBean bean = gson.fromJson(t, BankBean.class);
				if(bean.getStatus()!=1){
					Toast.makeText(CardSelect2Activity.this, "增值服务查询失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The first character of data is a result code: 2 and 3 show a toast, and 0
				// carries records. Any other code does nothing beyond the dialog having been
				// closed.
				if(bean.getData().substring(0,1).equals("2")){
					Toast.makeText(CardSelect2Activity.this, "卡号有误", Toast.LENGTH_SHORT).show();
					return;
				}else if(bean.getData().substring(0,1).equals("3")){
					Toast.makeText(CardSelect2Activity.this, "未查到增值服务记录", Toast.LENGTH_SHORT).show();
					return;
				}else if(bean.getData().substring(0,1).equals("0")){
					// Cuts off the code, the character after it and the last character, then reads
					// id,count pairs joined by ~.
					String str = bean.getData().substring(2, bean.getData().length()-1);
					String[] array = str.split("~");
					String valueId = "";
					String times = "";
					for (int i = 0; i < array.length; i++) {
						String[] oneStr=array[i].split(",");
						// Each value gets a leading comma, and the substring(1) calls below drop
						// the first one: "X1,5~X2,7" gives type "X1,X2" and num "5,7".
						valueId += ","+ oneStr[0];
						times += ","+ oneStr[1];
					}
					Intent intent = new Intent(CardSelect2Activity.this,AddServiceListActivity.class);
					intent.putExtra("type", valueId.substring(1, valueId.length()));
					intent.putExtra("num", times.substring(1, times.length()));
					// AddServiceListActivity passes cardNo to its list adapter. The value is the
					// field text at the moment the reply arrives.
					intent.putExtra("cardNo", et_cardselect.getText().toString());
					startActivity(intent);
				}
				
			}
		});
	}
	
}
