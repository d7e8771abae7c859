/*
 * Binds each past feedback entry: the poster's name and id, four ratings turned from numeric codes
 * into labels, the comment text, the date, any attached images in a grid and any replies in a
 * nested list. The user mode given to the constructor decides which poster fields and whether the
 * reply button show. Tapping reply opens a HintDialog for text. Confirming with non-empty text
 * calls replyOpinion, which posts the reply and, when the server returns status 1, casts the
 * context to a feedback activity and calls its initData to reload. So the context must be a
 * DaihuifuFeedbackActivity when user is 0, and a YihuifuFeedbackActivity otherwise.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.HistoryFeedbackBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.zhct.feedback.DaihuifuFeedbackActivity;
import com.bm.zhdy.modules.zhct.feedback.YihuifuFeedbackActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;
import com.bm.zhdy.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史意见适配器
 */
public class FeedbackHistoryAdapter extends BMBaseAdapter<HistoryFeedbackBean.DataBeanX.DataBean> {

    private Context ctx;
    /**
     * Display mode. 0 shows the poster's name and phone and the reply button, 1 also shows the
     * reply section, and 2 hides the poster details and the reply button. The mode also picks
     * which activity is reloaded after a reply.
     */
    private int user = 0;

    public FeedbackHistoryAdapter(Context context, List<HistoryFeedbackBean.DataBeanX.DataBean> dataList, int user) {
        super(context, dataList, R.layout.zhct_feedback_adapter_history);
        ctx = context;
        this.user = user;
    }

    @Override
    public void Convert(int position, View convertView) {
        RelativeLayout rl_img = Get(convertView, R.id.rl_img);
        LinearLayout ll_up = Get(convertView, R.id.ll_up);
        TextView tv_date = Get(convertView, R.id.tv_date);
        TextView tv_reply = Get(convertView, R.id.tv_reply);
        TextView tv_name = Get(convertView, R.id.tv_name);
        TextView tv_phone = Get(convertView, R.id.tv_phone);
        TextView tv_cthj = Get(convertView, R.id.tv_cthj);
        TextView tv_fwtd = Get(convertView, R.id.tv_fwtd);
        TextView tv_cpkw = Get(convertView, R.id.tv_cpkw);
        TextView tv_cjws = Get(convertView, R.id.tv_cjws);
        TextView tv_beizhu = Get(convertView, R.id.tv_beizhu);
        GridView gv_pic = Get(convertView, R.id.gv_pic);
        RelativeLayout rl_name = Get(convertView, R.id.rl_name);
        RelativeLayout rl_phone = Get(convertView, R.id.rl_phone);
        LinearLayout ll_reply = Get(convertView, R.id.ll_reply);
        TextView tv_reply_num = Get(convertView, R.id.tv_reply_num);
        MyListView lv_reply = (MyListView) convertView.findViewById(R.id.lv_reply);
        // A user value outside 0 to 2 leaves these views with whatever visibility they already
        // had.
        switch (user) {
            case 0:
                rl_name.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);
                tv_reply.setVisibility(View.VISIBLE);
                ll_reply.setVisibility(View.GONE);
                break;
            case 1:
                rl_name.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);
                tv_reply.setVisibility(View.VISIBLE);
                ll_reply.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_name.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                tv_reply.setVisibility(View.GONE);
                ll_reply.setVisibility(View.VISIBLE);
                break;
        }
        final HistoryFeedbackBean.DataBeanX.DataBean bean = mDataList.get(position);
        tv_name.setText(bean.getUserName());
        tv_phone.setText(bean.getUserId());//手机号
        //评价 0-未用 1-很差 2-一般 3-满意 4-非常满意 5-无可挑剔
        switch (Integer.parseInt(bean.getEnvironment())) {
            // parseInt throws on a non-numeric code, and a number outside 0 to 5 matches no case
            // and leaves whatever text the view already had.
            case 0:
                tv_cthj.setText("");
                break;
            case 1:
                tv_cthj.setText("很差");
                break;
            case 2:
                tv_cthj.setText("一般");
                break;
            case 3:
                tv_cthj.setText("满意");
                break;
            case 4:
                tv_cthj.setText("非常满意");
                break;
            case 5:
                tv_cthj.setText("无可挑剔");
                break;
        }
        // Attitude, flavor and hygiene use the same code-to-label mapping as environment, with the
        // same rules for bad or out-of-range codes.
        switch (Integer.parseInt(bean.getAttitude())) {
            case 0:
                tv_fwtd.setText("");
                break;
            case 1:
                tv_fwtd.setText("很差");
                break;
            case 2:
                tv_fwtd.setText("一般");
                break;
            case 3:
                tv_fwtd.setText("满意");
                break;
            case 4:
                tv_fwtd.setText("非常满意");
                break;
            case 5:
                tv_fwtd.setText("无可挑剔");
                break;
        }
        switch (Integer.parseInt(bean.getFlavor())) {
            case 0:
                tv_cpkw.setText("");
                break;
            case 1:
                tv_cpkw.setText("很差");
                break;
            case 2:
                tv_cpkw.setText("一般");
                break;
            case 3:
                tv_cpkw.setText("满意");
                break;
            case 4:
                tv_cpkw.setText("非常满意");
                break;
            case 5:
                tv_cpkw.setText("无可挑剔");
                break;
        }
        switch (Integer.parseInt(bean.getHygiene())) {
            case 0:
                tv_cjws.setText("");
                break;
            case 1:
                tv_cjws.setText("很差");
                break;
            case 2:
                tv_cjws.setText("一般");
                break;
            case 3:
                tv_cjws.setText("满意");
                break;
            case 4:
                tv_cjws.setText("非常满意");
                break;
            case 5:
                tv_cjws.setText("无可挑剔");
                break;
        }
        tv_beizhu.setText(bean.getOpinionContent());//意见内容
        tv_date.setText(bean.getCreateDate());//创建时间
        String opinionImage = bean.getOpinionImage();//多图逗号分割
        String[] ss = null;
        ArrayList<String> imgList = new ArrayList<>();
        // Only a string containing a comma is split. For example, "a.jpg,b.jpg" gives two grid
        // images, while "a.jpg" skips the split and is handled below as a single image. split
        // drops trailing empty pieces, so "a.jpg," yields one image.
        if (opinionImage.contains(",")) {
            ss = opinionImage.split(",");
        }
        if (ss != null && ss.length > 0) {
            for (int j = 0; j < ss.length; j++) {
                imgList.add(ss[j]);
            }
            rl_img.setVisibility(View.VISIBLE);
            gv_pic.setAdapter(new SigleImageAdapter(mContext, imgList));
        } else {
            // Without a comma, an empty value hides the image area, and any other value is shown
            // as one image.
            if (StrUtils.isEmpty(opinionImage)) {
                rl_img.setVisibility(View.GONE);
            } else {
                rl_img.setVisibility(View.VISIBLE);
                imgList.add(opinionImage);
                gv_pic.setAdapter(new SigleImageAdapter(mContext, imgList));
            }
        }

        // This decides ll_reply visibility in every mode, replacing what the user switch set. The
        // section is shown with a count such as "(3)" when replies exist and hidden otherwise.
        if (bean.getOpinionReplyList() != null && bean.getOpinionReplyList().size() > 0) {
            ll_reply.setVisibility(View.VISIBLE);
            lv_reply.setAdapter(new ReplyContentAdapter(mContext, bean.getOpinionReplyList()));
            tv_reply_num.setText("(" + bean.getOpinionReplyList().size() + ")");
        } else {
            ll_reply.setVisibility(View.GONE);
        }
        // bean is captured per row, so the reply is sent for this row's opinionId.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HintDialog hintDialog = new HintDialog(mContext);
                hintDialog.tvTitle.setText("提示");
                hintDialog.etMessage.setHint("请输入回复内容");
                hintDialog.showMessageEditView();
                // The dialog stays open on confirm so that empty input can show a toast while the
                // user is still in the dialog. It is dismissed by hand right after the reply
                // request is started, before any response arrives.
                hintDialog.setConfirmDismiss(false);
                hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        String content = hintDialog.etMessage.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(mContext, "请输入回复内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        replyOpinion(bean.getOpinionId(), content);
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show();
            }
        });
    }

    /**
     * 回复意见信息
     *
     * @param opinionId    意见信息ID
     * @param replyContent 回复内容
     */
    private void replyOpinion(String opinionId, String replyContent) {
        // Posts the opinion id, the reply text and the user id saved under the settings key
        // zhct_user_id.
        NetworkRequest request = new NetworkRequest(mContext);
        request.setURL(Urls.replyOpinion);
        request.putParams("opinionId", opinionId);
        request.putParams("replyContent", replyContent);
        request.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        request.post("历史意见", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Only status 1 counts as success; any other status shows nothing, and JSON
                    // that cannot be parsed is only printed. On success the host is reloaded. User
                    // 0 casts the context to DaihuifuFeedbackActivity and every other mode casts
                    // it to YihuifuFeedbackActivity, so a context of any other type throws
                    // ClassCastException.
                    if (1 == new JSONObject(result).getInt("status")) {
                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                        if (user == 0) {
                            ((DaihuifuFeedbackActivity) mContext).initData();
                        } else {
                            ((YihuifuFeedbackActivity) mContext).initData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
