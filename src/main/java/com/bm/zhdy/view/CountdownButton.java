package com.bm.zhdy.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 获取验证码的倒计时按钮。开始后按钮不可点击并显示“N秒后重新获取”，
 * 倒计时结束后恢复可点击并显示“重新获取”。
 */
public class CountdownButton extends AppCompatButton {

    /**
     * 倒计时总时长（毫秒），默认60秒
     */
    private long lenght = 60 * 1000;
    private CountDownTimer timer;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置倒计时时长（毫秒），下次开始时生效
     */
    public void setLenght(long lenght) {
        this.lenght = lenght;
    }

    /**
     * true 开始倒计时，false 停止倒计时并恢复可点击
     */
    public void setStart(boolean start) {
        if (start) {
            start();
        } else {
            stop();
        }
    }

    /**
     * 开始倒计时。正在倒计时时重新从头开始。
     */
    public void start() {
        cancelTimer();
        setEnabled(false);
        setText(getTickText(lenght));
        timer = new CountDownTimer(lenght, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getTickText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText("重新获取");
            }
        };
        timer.start();
    }

    private void stop() {
        if (timer != null) {
            cancelTimer();
            setEnabled(true);
            setText("重新获取");
        }
    }

    private String getTickText(long millis) {
        // Rounded up, so a 60000 ms countdown starts at 60 and the last tick shows 1.
        return (millis + 999) / 1000 + "秒后重新获取";
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A timer left running would keep writing to a button whose screen is gone; the button is
        // left clickable in case the view is attached again.
        stop();
        super.onDetachedFromWindow();
    }
}
