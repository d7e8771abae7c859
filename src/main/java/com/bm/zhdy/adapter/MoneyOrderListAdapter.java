/*
 * Lists the user's loan appointments, one row per MyOrderListBean, showing date parts, type, name,
 * branch address, state label and a message that ends in a tappable phone number. The constructor
 * loads the bank branch table once through BankUtil and sets up a FinalHttp client. Tapping a
 * row's edit area opens one of two activities with the bean as an extra. Tapping its delete area
 * opens a confirmation dialog that posts a cancel request, and on a success code the bean is
 * removed from the list and the list is redrawn.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.yuyue_ldd.JiaZhuangActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.PersonalLoansActivity;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.dao.BankTree;
import com.bm.zhdy.entity.MyOrderListBean;
import com.bm.zhdy.util.BankUtil;
import com.bm.zhdy.util.ShuoMClickableSpan;
import com.bm.zhdy.view.CustomDialog;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * <p>
 * 文件描述：我的预约列表适配器
 * <p>
 */

public class MoneyOrderListAdapter extends BaseAdapter {
	
	private Context mContext;
	private MoneyOrderListViewHolder vh;
	/**
	 * This is the caller's own list reference, so the removal after a confirmed cancel changes the
	 * caller's list too.
	 */
	private List<MyOrderListBean> list;
	
	private Gson gson = new Gson();
	private FinalHttp fh;
	
	//银行地址管理器
	private List<BankTree> bankTrees = new ArrayList<BankTree>();
	
	/**
	 * The branch table is read here rather than in getView, so each row's lookup only scans the
	 * list already in memory.
	 */
	public MoneyOrderListAdapter(Context mContext, List<MyOrderListBean> list) {
		super();
		this.list = list;
		this.mContext = mContext;
		//初始化银行地址管理器
		bankTrees = BankUtil.readExcelToDB(mContext);
		//初始化网络请求
		fh = new FinalHttp();
        // A 15000 ms timeout for the cancel request.
        fh.configTimeout(15000);
	}

	@Override
	public int getCount() {
		if(list!=null){
			return list.size();
		}
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			vh = new MoneyOrderListViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_moneyorderlist, null);

			//预约时间
            vh.tv_moneyorderlist_month = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_month);
            vh.tv_moneyorderlist_day = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_day);
            vh.tv_moneyorderlist_time = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_time);
			//预约类型
            vh.tv_moneyorderlist_style = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_style);
			//客户名字
            vh.tv_moneyorderlist_name = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_name);
			//地址
            vh.tv_moneyorderlist_address = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_address);
			//状态
            vh.tv_moneyorderlist_state = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_state);
			//消息
            vh.tv_moneyorderlist_message = (TextView) convertView.findViewById(R.id.tv_moneyorderlist_message);
			//删除按钮
            vh.rl_moneyorderlist_delete = (RelativeLayout) convertView.findViewById(R.id.rl_moneyorderlist_delete);
			//编辑按钮
            vh.rl_moneyorderlist_update = (RelativeLayout) convertView.findViewById(R.id.rl_moneyorderlist_update);
			
			convertView.setTag(vh);
		}else{
			vh = (MoneyOrderListViewHolder) convertView.getTag();
		}
		
		final MyOrderListBean bean = list.get(position);
		
		//设置预约时间
        String yymonth = bean.getDate();
        // The date string is read by fixed positions and must be at least 13 characters long.
        // Characters 4-5 become the month followed by 月, 6-7 become the day, and 8-12 become the
        // time text.
        vh.tv_moneyorderlist_month.setText(yymonth.substring(4,6) + "月");
        vh.tv_moneyorderlist_day.setText(yymonth.substring(6,8));
        vh.tv_moneyorderlist_time.setText(yymonth.substring(8,13));

		//设置预约类型
        if (bean.getType().equals("QCDK")) {
            vh.tv_moneyorderlist_style.setText("家装分期");
        } else {
            vh.tv_moneyorderlist_style.setText("个人贷款");
        }

		//客户名字
        vh.tv_moneyorderlist_name.setText(bean.getName());

		// Starts as an empty BankTree, so a row whose bank number matches no branch still has an
		// object to read the address and phone from. The loop keeps the first match.
		BankTree bank = new BankTree();

        //根据支行号获取支行地址
        for (int i = 0; i < bankTrees.size(); i++) {
            if (bankTrees.get(i).getLargeBookId().equals(bean.getBankNo())) {
                bank = bankTrees.get(i);
                break;
            }
        }

		//地址
        vh.tv_moneyorderlist_address.setText(bank.getNetworkName());

        // Only states 0, 1, 2, 4, 5 and 9 set a label; for any other value the state view is not
        // written and keeps its current text.
        switch (bean.getState()) {
            //0未受理  1受理中  2已受理  9申请失败  4申请提交中  5申请已导出
			case 0:
				vh.tv_moneyorderlist_state.setText("未受理");
				break;
			case 1:
				vh.tv_moneyorderlist_state.setText("受理中");
				break;
			case 2:
				vh.tv_moneyorderlist_state.setText("已受理");
				break;
			case 9:
				vh.tv_moneyorderlist_state.setText("申请失败");
				break;
			case 4:
				vh.tv_moneyorderlist_state.setText("申请提交中");
				break;
			case 5:
				vh.tv_moneyorderlist_state.setText("申请已导出");
				break;

		}

        //状态描述与点击效果
        String text = bean.getMessage();

		//设置可点击字体
		String phone = bank.getSuccessphone() == null ? "" : getPhone(bank.getSuccessphone());
		// getPhone keeps only the digits of the branch's phone text, so "ab12-34" gives "1234";
		// with no phone the span is empty. The span covers the whole number.
		SpannableString span = new SpannableString(phone);
        //设置span点击事件
        span.setSpan(new ShuoMClickableSpan(phone, mContext), 0, phone.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// setText comes first because append adds after it, giving the message, then the clickable
		// number, then a full stop.
		vh.tv_moneyorderlist_message.setText(text);
		//添加并设置span可点击
		vh.tv_moneyorderlist_message.append(span);
		vh.tv_moneyorderlist_message.append("。");
		// Without LinkMovementMethod the span is drawn but taps on it are not delivered to it.
		vh.tv_moneyorderlist_message.setMovementMethod(LinkMovementMethod.getInstance());

		//删除按钮点击
		vh.rl_moneyorderlist_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//删除预约
				delete(position);
			}
		});
		//编辑按钮点击
		vh.rl_moneyorderlist_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent;
                // QCDK opens JiaZhuangActivity and every other type opens PersonalLoansActivity;
                // both receive the bean under the key "bean".
                if (bean.getType().equals("QCDK")) {
                    //跳转到家装分期
                    intent = new Intent(mContext, JiaZhuangActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                } else {
                    //跳转到个人贷款
                    intent = new Intent(mContext, PersonalLoansActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                }
			}
		});

		return convertView;
	}
	
	//提取字符串中的数字
	private String getPhone(String text) {
		String phone = "";
		// Every character outside 0-9 is removed; a text with no digits yields an empty string.
		Matcher matcher = Pattern.compile("[^0-9]").matcher(text);
		phone = matcher.replaceAll("").trim();
		return phone;
	}
	
	/**
	 * 删除预约
	 */
	private void delete(final int position) {
		
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage("您确定要取消该预约！");
		// The negative button carries the confirm label and starts the cancel request, while the
		// positive button only closes the dialog.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				//删除预约
				getURL(position);

			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);//点击外部不销毁，必须确定返回。
		// This also blocks the back key, so only the two buttons close the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 取消预约
	 */
	private void getURL(final int position) {
		AjaxParams params = new AjaxParams();
		params.put("yynumber", "N");
		// The bean is captured before the request and removed by object rather than by index, so
		// the right row goes even if positions shift while the request is pending.
		final MyOrderListBean item = list.get(position);
		params.put("yytype", item.getId());

		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/yysc"), params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Logger.json(t);

				BankBean bankBean = gson.fromJson(t, BankBean.class);

				// The first character of data must be a digit, and any value but 0 shows a toast
				// and keeps the row. The toast drops the first two characters and the last one, so
				// a 6-character data string shows its characters 2 to 4.
				if (Integer.valueOf(bankBean.getData().substring(0, 1)) != 0) {
					Toast.makeText(mContext,
							bankBean.getData().substring(2, bankBean.getData().length() - 1), Toast.LENGTH_SHORT).show();
					return;
				}

				// Reached only for a 0 code; notifyDataSetChanged redraws the list without the
				// removed row.
				list.remove(item);
				notifyDataSetChanged();
			}
		});
	}

	private class MoneyOrderListViewHolder{
		// 预约时间
        private TextView tv_moneyorderlist_month;
        private TextView tv_moneyorderlist_day;
        private TextView tv_moneyorderlist_time;
		// 预约类型
        private TextView tv_moneyorderlist_style;
		// 客户名字
        private TextView tv_moneyorderlist_name;
		// 地址
        private TextView tv_moneyorderlist_address;
		// 状态
        private TextView tv_moneyorderlist_state;
		// 消息
        private TextView tv_moneyorderlist_message;
		// 删除按钮
        private RelativeLayout rl_moneyorderlist_delete;
		// 编辑按钮
        private RelativeLayout rl_moneyorderlist_update;
		
	}
}
