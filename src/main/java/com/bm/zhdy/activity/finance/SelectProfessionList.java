/*
 * Lets the user pick one occupation from a fixed list and returns it to the calling activity as a
 * result. The chosen label goes back under "zhiye" with a 1-based position under "id", and then
 * the screen closes. The back arrow closes it without setting a result, which the caller receives
 * as RESULT_CANCELED.
 */
package com.bm.zhdy.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

import java.util.ArrayList;
import java.util.List;

public class SelectProfessionList extends BaseActivity {
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	 private ListView lv_list;
	    /**
	     * The order fixes the returned ids: the first entry gives id 1 and "其他" gives id 6.
	     */
	    private String[] data = { "公务员、事业单位员工", "国有大中型企业员工", "个体/自由职业者",
	    "农行按揭客户", "网约车主", "其他"
	    };
     private List<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_profession);
		initData();
	}

	private void initData() {
		lv_list=(ListView) findViewById(R.id.lv_select_profession);
		
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_leftLayout.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		search_titleText.setText("选择职业");
        list = new ArrayList<String>();
        // list mirrors data element for element, so a row position indexes both arrays the same
        // way.
        for (int i = 0; i < data.length; i++) {
        	list.add(data[i]);
		}
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list);
    lv_list.setAdapter(adapter);
    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position,
    			long id) {
    		Log.i("ldd", "============"+data[position]);
    		Intent mIntent = new Intent();
    		// Ids are 1-based: position 0 gives 1 and the last row gives 6.
    		mIntent.putExtra("id", position+1);
    		mIntent.putExtra("zhiye", list.get(position));
    			//设置结果，并进行传送  
    		setResult(RESULT_OK, mIntent);
    			finish();
    		}
    });
	}

}
