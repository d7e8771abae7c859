// Stand-in for NewbieGuide (not served by any registry): shows guide pages over an activity, a set number of times per label, tap to go on.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<GuidePage>();
        private String label = "";
        private int showCounts = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** 引导层标识，显示次数按标识记录 */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int count) {
            showCounts = count;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** 该标识已显示够次数时不再显示 */
        public void show() {
            // This stub stores the show count under the empty key when no label was set, whereas
            // the library's show() throws an IllegalArgumentException if the label is missing. The
            // library's show() also returns a Controller, which this stub does not.
            SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            int shown = sp.getInt(label, 0);
            if (pages.isEmpty() || shown >= showCounts) {
                return;
            }
            sp.edit().putInt(label, shown + 1).apply();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            Layer layer = new Layer(activity, pages);
            content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layer.showPage(0);
        }
    }

    /** 半透明遮罩，高亮的 view 处挖空 */
    private static class Layer extends FrameLayout {
        private final List<GuidePage> pages;
        private final Paint clear = new Paint();
        private int index;

        Layer(Context context, List<GuidePage> pages) {
            super(context);
            this.pages = pages;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void showPage(int i) {
            if (i >= pages.size()) {
                ((ViewGroup) getParent()).removeView(this);
                return;
            }
            index = i;
            removeAllViews();
            GuidePage page = pages.get(i);
            View guide = LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, false);
            addView(guide);
            OnClickListener next = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index + 1);
                }
            };
            for (int id : page.getClickToDismissIds()) {
                View v = guide.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(next);
                }
            }
            setOnClickListener(page.isEverywhereCancelable() ? next : null);
            setClickable(true);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB3000000);
            int[] me = new int[2];
            int[] loc = new int[2];
            getLocationInWindow(me);
            for (View v : pages.get(index).getHighLights()) {
                v.getLocationInWindow(loc);
                int left = loc[0] - me[0];
                int top = loc[1] - me[1];
                canvas.drawRect(left, top, left + v.getWidth(), top + v.getHeight(), clear);
            }
        }
    }
}
