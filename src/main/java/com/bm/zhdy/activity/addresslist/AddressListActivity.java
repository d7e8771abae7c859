/*
 * Builds a fixed, in-memory directory of two department groups, each with two person entries and
 * two department entries, and shows it in an ExpandableListView through
 * MyBaseExpandableListAdapter. onCreate creates the HTTP client, initView finds the views and
 * creates the empty collections, and setData fills groupData and childData, attaches the adapter,
 * registers the list for context menus and installs the click handlers through initEvents. Group
 * taps expand or collapse by hand, and child taps open AddressInfoActivity only for entries marked
 * as persons. Long presses offer group or child menu items that only show a toast. POP2MOOM shows
 * the same data in a second list inside a PopupWindow and replaces the expandList field with that
 * list.
 */
package com.bm.zhdy.activity.addresslist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.AddressInfoActivity;
import com.bm.zhdy.adapter.MyBaseExpandableListAdapter;
import com.bm.zhdy.entity.ChildItem;
import com.bm.zhdy.entity.Group;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * 通讯录Activity
 * 
 * @ClassName: AddressListActivity
 * 
 */
public class AddressListActivity extends BaseActivity implements
		View.OnClickListener {
	// 加载对话框
	private ProgressDialog dialog;
	// 请求数据
	private FinalHttp fh;
	private String URLString;
	// 二级可拓列表控件
	private ExpandableListView expandList;
	// 父标题数据
	private List<Group> groupData;
	// 子数据
	private Map<Integer, List<ChildItem>> childData;
	// 适配器
	private MyBaseExpandableListAdapter myAdapter;
	
	//加载公共部分
	private RelativeLayout Rel_Layout;//标题栏 
	private LinearLayout search_leftLayout, search_rightLayout;
	private TextView search_titleText;//布局标题
	private ImageView search_right_img;//搜索隐藏 

	/**
	 * Set to "01" in setData.
	 */
	private String dptprcno;

	/**
	 * Menu item ids: group menus use 0 and 1, child menus use 2 and 3, and onContextItemSelected
	 * switches on them.
	 */
	final int CONTEXT_MENU_GROUP_DELETE = 0;
	final int CONTEXT_MENU_GROUP_RENAME = 1;
	final int CONTEXT_MENU_CHILD_EDIT = 2;
	final int CONTEXT_MENU_CHILD_DELETE = 3;
	private Gson gson = new Gson();

	/**
	 * setData stores false for each group index, 0 and 1.
	 */
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	private int level = 2;
	private int groupPosition = 0;
	/**
	 * Flipped on every group tap, whatever group was tapped, so it follows the number of taps
	 * rather than the state of any one group.
	 */
	private boolean isOpen=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addresslist_2);
		fh = new FinalHttp();
		fh.configTimeout(15000);
		// initView must come first: setData appends to the collections created there and attaches
		// the adapter to the list found there.
		initView();
		setData();
	}
	
	

	private void initView() {
		groupData = new ArrayList<Group>();
		childData = new HashMap<Integer, List<ChildItem>>();
		
	    Rel_Layout=(RelativeLayout)findViewById(R.id.Rel_Layout);
	    search_leftLayout=(LinearLayout)findViewById(R.id.search_leftLayout);
	    search_titleText=(TextView)findViewById(R.id.search_titleText);
	    search_rightLayout=(LinearLayout)findViewById(R.id.search_rightLayout);
	    search_right_img=(ImageView)findViewById(R.id.search_right_img);
	    search_leftLayout.setOnClickListener(this);
	    search_rightLayout.setOnClickListener(this);
	    search_titleText.setText("温州市行政中心");
	    // The search icon is shown here, and a tap on its layout opens AddressSearchActivity.
	    search_right_img.setVisibility(View.VISIBLE);
	    search_right_img.setBackgroundResource(R.mipmap.search);

		// Used only as the anchor view when POP2MOOM shows the popup.
		listview=(ListView)findViewById(R.id.lv_addresslsit);
		expandList=(ExpandableListView)findViewById(R.id.ev_addresslsit);
	}

	private void initEvents() {
		// 单击事件
		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Only entries with isPerson equal to 1 open the detail screen; department entries
				// (0) do nothing. Returning true consumes the tap either way.
				if (myAdapter.getChildBean(groupPosition, childPosition).getIsPerson()==1){
					Intent intent = new Intent(AddressListActivity.this,
							AddressInfoActivity.class);
					// The title is the child object from getChild joined with an empty string,
					// which is its String.valueOf form.
					intent.putExtra("title", myAdapter.getChild(groupPosition,
							childPosition) + "");
					intent.putExtra("bean", myAdapter.getChildBean(groupPosition ,childPosition));
					startActivity(intent);
				}

				return true;
			}

		});
		// The tapped group's own expanded state decides whether it collapses or expands.
		// Returning true stops the list's own toggle,
		// leaving expansion to this code alone.
		expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (parent.isGroupExpanded(groupPosition)){
					expandList.collapseGroup(groupPosition);
				} else {
					expandList.expandGroup(groupPosition);
				}
				// Flipped after either branch, so expanding and collapsing both count.
				isOpen=!isOpen;
				return true;
			}
		});
	}

	ListView listview;
	
	private void POP2MOOM(int offset) {
		View view=getLayoutInflater().inflate(R.layout.ac_addresslist_2_item, null);
		// Overwrites the field, so initEvents below and the expand and collapse calls in its
		// handlers act on the popup's list from now on, not the one in the activity layout.
		expandList = (ExpandableListView) view.findViewById(R.id.ev_addresslsit);
		
		myAdapter = new MyBaseExpandableListAdapter(this, groupData, childData, 1);
		expandList.setGroupIndicator(null);
		expandList.setAdapter(myAdapter);
		// Long presses on the popup list also reach onCreateContextMenu.
		registerForContextMenu(expandList);
		
		
		// Run again because the listeners from the first call belong to the list that was
		// replaced.
		initEvents();
		PopupWindow popupWindow=new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set along with outside-touchable so that a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// With NO_GRAVITY, x 0 and y offset are measured from the top-left of the window that
		// holds listview.
		popupWindow.showAtLocation(listview,Gravity.NO_GRAVITY, 0, offset );
		
	}
	
	
	
	
	/**
	 * 创建长按的菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		// Type 0 is a group row and 1 is a child row; any other type adds no items, so no menu
		// appears.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == 0) {
			menu.setHeaderTitle("Options");
			menu.add(0, CONTEXT_MENU_GROUP_DELETE, 0, "删除");
			menu.add(0, CONTEXT_MENU_GROUP_RENAME, 0, "重命名");
		}

		if (type == 1) {
			menu.setHeaderTitle("Options");
			menu.add(1, CONTEXT_MENU_CHILD_EDIT, 0, "编辑");
			menu.add(1, CONTEXT_MENU_CHILD_DELETE, 0, "删除");
		}
	}

	/**
	 * menu的单击事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// Each case only shows a toast; nothing in the data changes.
		switch (item.getItemId()) {
		case CONTEXT_MENU_GROUP_DELETE:
			Toast.makeText(this, "这是group的删除", Toast.LENGTH_SHORT).show();
			break;
		case CONTEXT_MENU_GROUP_RENAME:
			Toast.makeText(this, "这是group的重命名", Toast.LENGTH_SHORT).show();
			break;
		case CONTEXT_MENU_CHILD_EDIT:
			Toast.makeText(this, "这是child的编辑", Toast.LENGTH_SHORT).show();
			break;
		case CONTEXT_MENU_CHILD_DELETE:
			Toast.makeText(this, "这是child的删除", Toast.LENGTH_SHORT).show();
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout:
			finish();
			break;
		case R.id.search_rightLayout:
			startActivity(new Intent(this, AddressSearchActivity.class));
			break;
		
		}
    }

	private void setData() {
			dptprcno="01";
			 // Group 0. Its place in groupData is set by the order of the add calls, and childData
			 // key 0 below must match it.
			 Group group=new Group();
			 group.setDptid("0");
			 group.setDptname("大院行政部");
			 group.setDptno("0");
			 group.setDptprcno("0");
			 group.setTitle("大院行政部");
			 groupData.add(group);
			 List<ChildItem> childList=new ArrayList<ChildItem>();
			 // A person entry: isPerson 1 plus the contact fields that AddressInfoActivity
			 // receives through the bean extra.
			 ChildItem childItem1=new ChildItem("张三",R.mipmap.logo_a);
			 childItem1.setIsPerson(1);
			 childItem1.setEmpSex("男");
			 childItem1.setEmpName("张三");
			 childItem1.setDptName("大院行政部");
			 childItem1.setEmpPhone("13800000001");
			 childItem1.setTitle("张三");
			 childItem1.setEmpidno("1111");
			 childItem1.setPhotoUrl("");
			 
			 ChildItem childItem11=new ChildItem("李四",R.mipmap.logo_a);
			 childItem11.setIsPerson(1);
			 childItem11.setEmpSex("男");
			 childItem11.setEmpName("李四");
			 childItem11.setDptName("大院行政部");
			 childItem11.setEmpPhone("13800000002");
			 childItem11.setTitle("李四");
			 childItem11.setEmpidno("2222");
			 childItem11.setPhotoUrl("");
			 
			 
			 // A department entry: it has only a title and icon and isPerson 0, so tapping it does
			 // nothing.
			 ChildItem childItem2=new ChildItem("大院行政部",R.mipmap.logo_a);
			 childItem2.setIsPerson(0);
			 ChildItem childItem3=new ChildItem("党委办公室",R.mipmap.logo_a);
			 childItem3.setIsPerson(0);
			 childList.add(childItem1);
			 childList.add(childItem11);
			 childList.add(childItem2);
			 childList.add(childItem3);
			 // Key 0 pairs this child list with group 0.
			 childData.put(0, childList);
			 
			 checkMap.put(0, false);
			 
			 // Group 1, built the same way and paired with childData key 1.
			 Group group1=new Group();
			 group1.setDptid("1");
			 group1.setDptname("党委办公室");
			 group1.setDptno("1");
			 group1.setDptprcno("1");
			 group1.setTitle("党委办公室");
			 groupData.add(group1);
			 List<ChildItem> childList1=new ArrayList<ChildItem>();
			 ChildItem childItem4=new ChildItem("张三",R.mipmap.logo_a);
			 childItem4.setIsPerson(1);
			 childItem4.setEmpSex("男");
			 childItem4.setEmpName("张三");
			 childItem4.setDptName("党委办公室");
			 childItem4.setEmpPhone("13800000001");
			 childItem4.setTitle("张三");
			 childItem4.setEmpidno("1111");
			 childItem4.setPhotoUrl("");
			 
			 ChildItem childItem5=new ChildItem("李四",R.mipmap.logo_a);
			 childItem5.setIsPerson(1);
			 childItem5.setEmpSex("男");
			 childItem5.setEmpName("李四");
			 childItem5.setDptName("党委办公室");
			 childItem5.setEmpPhone("13800000002");
			 childItem5.setTitle("李四");
			 childItem5.setEmpidno("2222");
			 childItem5.setPhotoUrl("");
			 
			 
			 ChildItem childItem6=new ChildItem("大院行政部",R.mipmap.logo_a);
			 childItem6.setIsPerson(0);
			 ChildItem childItem7=new ChildItem("党委办公室",R.mipmap.logo_a);
			 childItem7.setIsPerson(0);
			 childList1.add(childItem4);
			 childList1.add(childItem5);
			 childList1.add(childItem6);
			 childList1.add(childItem7);
			 
			 
			 
			 childData.put(1, childList1);
			 checkMap.put(1, false);
			
			
		    // The adapter is built only after both groups and their children are in place, then
		    // attached to the layout's list.
		    myAdapter = new MyBaseExpandableListAdapter(this, groupData, childData, 1);

		    expandList.setGroupIndicator(null);
		    expandList.setAdapter(myAdapter);
			// Enables long-press menus on the list; initEvents then adds the tap handlers.
			registerForContextMenu(expandList);
			initEvents();
	}

	
	 public static class StreamTool {
		    /**
		     * Copies the stream in 1024-byte reads until read returns -1. For example, 2500 bytes
		     * arrive as 1024, 1024 and 452, and all 2500 come back in one array. It closes both
		     * streams after a full read.
		     */
		    public static byte[] readInputStream(InputStream inStream) throws Exception{
		        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int len = 0;
		        while( (len = inStream.read(buffer)) != -1 ){
		            outStream.write(buffer, 0, len);
		        }
		        byte[] data = outStream.toByteArray();
		        outStream.close();
		        inStream.close();
		        return  data;
		    }
		}
}
