/*
 * Shows a two-tab feedback screen: the first radio button shows the form for entering feedback and
 * hides the list, and the second hides the form and shows a list of past feedback. Switching to
 * the list tab reuses one footer across visits and shows its progress drawable. It also fills the
 * list with twenty blank Consumption entries through FeedbackAdapter. Tapping any row hides the
 * footer.
 */
package com.bm.zhdy.modules.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.Consumption;
import com.ldd.pullview.AbListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

	@BindView(R.id.title_rb1)
	RadioButton titleRb1;
	@BindView(R.id.title_rb2)
	RadioButton titleRb2;
	@BindView(R.id.editText)
	EditText editText;
	@BindView(R.id.button)
	Button button;
	@BindView(R.id.ll_add_feedback)
	LinearLayout llAddFeedback;
	@BindView(R.id.lv_my_feedbacks)
	ListView lvMyFeedbacks;

	private AbListViewFooter mFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_ac);
		ButterKnife.bind(this);

		titleRb1.setText("意见反馈");
		titleRb2.setText("我的意见");
	}

	@Override
	@SuppressWarnings("deprecation")
	@OnClick({ R.id.title_rb1, R.id.title_rb2, R.id.button})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rb1:

			llAddFeedback.setVisibility(View.VISIBLE);
			lvMyFeedbacks.setVisibility(View.GONE);
			break;
		case R.id.title_rb2:

			llAddFeedback.setVisibility(View.GONE);
			lvMyFeedbacks.setVisibility(View.VISIBLE);
			// The footer is created only on the first visit to the list tab and reused afterwards,
			// so later visits never add a second footer view.
			final AbListViewFooter footer = mFooter != null ? mFooter : new AbListViewFooter(this);
			footer.setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
			footer.setState(2);
			footer.show();
			// The footer is added before setAdapter is called below, an order that older Android
			// releases require for ListView footers.
			if (mFooter == null) {
				lvMyFeedbacks.addFooterView(footer);
				mFooter = footer;
			}

			List<Consumption> mlist_con = new ArrayList<Consumption>();
			for (int i = 0; i < 20; i++) {
				mlist_con.add(new Consumption());
			}
			FeedbackAdapter adapter_con = new FeedbackAdapter(this, mlist_con);
			lvMyFeedbacks.setAdapter(adapter_con);
			// The listener captures this visit's footer, which is the single reused instance, so a
			// row tap always hides the same footer.
			lvMyFeedbacks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int i, long l) {
					footer.hide();
				}
			});
			break;
		}
	}


}
