// Stand-in for the device's video player (outside app, not rebuilt here): it takes the ACTION_VIEW video/mp4 intent and shows the stream address, playing nothing.
package com.standin.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("视频播放（替身，不播放）\n" + getIntent().getData());
        setContentView(text);
    }
}
