/*
 * Shows a dialog for entering a top-up amount. Dialog calls onCreate when the dialog is first
 * shown, and the layout is inflated and its views found only there, so these view fields stay null
 * until then. The next button hands the amount EditText to the listener, and the delete icon
 * clears the field. No click here dismisses the dialog, so closing it on confirm is left to the
 * listener.
 */
package com.bm.zhdy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.zhdy.R;

/**
 * Note： 充值dialog
 */
public class TopUpDialog extends Dialog
{
	Button btnNext;
	ImageView ivDel;
    EditText etAmount;
	private String message;
	private int imageResId = -1;
	private String title;
	private String positive;
	private String negtive;
	private boolean isSingle = false;

	public TopUpDialog(Context context)
	{
		super(context, R.style.TopUpDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Has to come before initView, because findViewById searches only the content set here.
		setContentView(R.layout.top_up_dialog);
		// Tapping outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		initView();
		initEvent();

	}

	private void initEvent()
	{
		btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onClickBottomListener != null)
                {
                    // Passes the EditText itself rather than its text, so the listener reads the
                    // input and can act on it.
                    onClickBottomListener.onPositiveClick(etAmount);
                }
            }
        });
		ivDel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				etAmount.setText("");
			}
		});
	}

	@Override
	public void show()
	{
		super.show();

	}

	private void initView()
    {
		etAmount = (EditText) findViewById(R.id.et_amount);
		ivDel = (ImageView) findViewById(R.id.iv_del);
        btnNext = (Button) findViewById(R.id.next);
	}

	public interface OnClickBottomListener
    {
		/**
		 * 点击充值按钮
		 */
		public void onPositiveClick(EditText etView);

	}


	/**
	 * Returns this so the call can be chained. The listener is read only on click, so it can be
	 * set before or after show.
	 */
	public TopUpDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener)
    {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	public OnClickBottomListener onClickBottomListener;
}
