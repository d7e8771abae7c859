/*
 * Lists the replies to one feedback entry. Each row shows a reply's creation date and its text,
 * taken from the bean's getters.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.HistoryFeedbackBean;

import java.util.ArrayList;

public class ReplyContentAdapter extends BMBaseAdapter<HistoryFeedbackBean.DataBeanX.DataBean.OpinionReplyListBean> {
    private Context ctx;

    public ReplyContentAdapter(Context ctx, ArrayList<HistoryFeedbackBean.DataBeanX.DataBean.OpinionReplyListBean> mDataList) {
        super(ctx, mDataList, R.layout.zhct_feedback_reply_adapter_history);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvReplyTime = Get(view, R.id.tv_reply_time),tvReplyContent = Get(view, R.id.tv_reply_content);
        // The date string is shown exactly as the getter returns it, without parsing or
        // formatting.
        tvReplyTime.setText(mDataList.get(position).getCreateDate());
        tvReplyContent.setText(mDataList.get(position).getReplyContent());
    }
}
