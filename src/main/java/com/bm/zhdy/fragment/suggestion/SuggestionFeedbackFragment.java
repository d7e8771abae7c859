/*
 * Builds the feedback form and handles its one button. A blank entry gets a prompt; anything else
 * clears the box and shows a thank-you toast, and the text is not passed on anywhere.
 */
package com.bm.zhdy.fragment.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.zhdy.R;

/**
 * 意见反馈：填写意见后提交。代码中没有意见反馈的服务器接口，所以这里只检查内容并清空输入框，不发送
 */
public class SuggestionFeedbackFragment extends Fragment {
    private EditText et_suggestion_feedback;//意见内容
    private Button btn_suggestion_feedback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_suggestion_feedback, null);
        et_suggestion_feedback = (EditText) view.findViewById(R.id.et_suggestion_feedback);
        btn_suggestion_feedback = (Button) view.findViewById(R.id.btn_suggestion_feedback);
        // The listener reads the text box at click time, so it sees whatever was typed after the
        // view was created.
        btn_suggestion_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces or line breaks counts as empty
                // and is rejected.
                if (TextUtils.isEmpty(et_suggestion_feedback.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入意见内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The box is cleared before the toast, so it is already empty when the thanks
                // appears.
                et_suggestion_feedback.setText("");
                Toast.makeText(getActivity(), "感谢您的意见", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
