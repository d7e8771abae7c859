/*
 * Draws a vertical picker and turns touch into item changes. Drags go through doScroll, which
 * turns each full row of movement into a change of currentItem and keeps the remainder in
 * scrollingOffset. On release, a fling or a justify starts, and each advances frame by frame
 * through animationStep, which feeds the Scroller's progress back into doScroll. A fling ends in a
 * justify, which snaps the offset to a row; finishScrolling then returns to idle. Change listeners
 * hear every item change; scroll listeners hear start and finish.
 */
package com.bm.zhdy.modules.utils.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动选择一项，停下时对齐到最近的一项。
 * 中间一行是当前项（getCurrentItem），其后可显示单位文字（setLabel）。
 */
public class WheelView extends View {

    /** 可见行数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 对齐动画时长（毫秒） */
    private static final int JUSTIFY_DURATION = 300;

    /**
     * The mode gates the animation runnable: a frame posted before the mode changed returns
     * without effect.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_DRAGGING = 1;
    private static final int MODE_FLINGING = 2;
    private static final int MODE_JUSTIFYING = 3;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private String label;

    private int textSize;
    /**
     * Kept at twice the text size by setTextSize, which sets both together.
     */
    private int itemHeight;
    /**
     * Side rows use the gray paint; the center value and its label use the bold black one; the
     * separators use the light gray line paint.
     */
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    // 当前项相对中线的偏移（像素），向下为正
    private int scrollingOffset = 0;
    private int mode = MODE_IDLE;
    private final Scroller scroller;
    /**
     * Last Scroller Y seen by animationStep; each frame scrolls by the difference. It restarts at
     * 0 because both fling and justify start the Scroller at 0.
     */
    private int lastScrollY;
    /**
     * Kept as a float so that fractions of a pixel carry over between moves.
     */
    private float lastTouchY;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * Taken from ViewConfiguration, so the fling thresholds scale with screen density.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /**
     * Both lists are iterated over copies, so a callback may add listeners without breaking the
     * loop.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setColor(Color.LTGRAY);
        // The separator is at least 1 px thick, or density pixels on denser screens.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        // Defaults to 18 sp converted to pixels, which also gives itemHeight a nonzero value from
        // the start.
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 换数据源。当前项超出新数据范围时落到最后一项（不回调监听）。
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // A partial row of scroll has no meaning with new data, so it is dropped.
        scrollingOffset = 0;
        // The measured width depends on the adapter's maximum length, so a new layout pass is
        // needed.
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** 是否首尾相接循环滚动 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 当前项后面显示的单位，如“年” */
    public void setLabel(String label) {
        this.label = label;
        // The label adds to the measured width, hence the new layout pass.
        requestLayout();
        invalidate();
    }

    /** 文字大小（像素），行高随之改变 */
    public void setTextSize(int px) {
        // Non-positive sizes are ignored, so this method never sets itemHeight to zero.
        if (px <= 0) {
            return;
        }
        textSize = px;
        itemPaint.setTextSize(px);
        valuePaint.setTextSize(px);
        itemHeight = px * 2;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接选中某项，停止正在进行的滚动。循环时下标按项数取模，否则截到首尾。
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Java's % keeps the sign, hence the correction: with 12 items, 13 gives 1 and −1
            // gives 11.
            index %= count;
            if (index < 0) {
                index += count;
            }
        } else {
            // Clamped to the first or last item, e.g. −3 gives 0 and 50 on 12 items gives 11.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Stops any fling or justify. finishScrolling tells scroll listeners that motion ended
        // before changeItem may fire onChanged.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (mode != MODE_IDLE) {
            finishScrolling();
        }
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeItem(int index) {
        // An unchanged index fires nothing, so listeners only hear real changes.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** 第index项的文字，循环时取模，越界为null */
    private String itemText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            // Same wrap-around as setCurrentItem, so cyclic rows above 0 and below the last item
            // show the other end's values.
            index %= count;
            if (index < 0) {
                index += count;
            }
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An adapter reporting no length gets room for two characters.
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        if (maxLength <= 0) {
            maxLength = 2;
        }
        // Width budget: the width of "0" times the longest item, plus the label, plus textSize as
        // a margin, plus padding.
        float textWidth = valuePaint.measureText("0") * maxLength;
        if (label != null) {
            textWidth += valuePaint.measureText(label);
        }
        int width = (int) textWidth + textSize + getPaddingLeft() + getPaddingRight();
        // Five rows, each twice the text size.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact spec win and caps the desired size at an at-most limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center row spans centerY ± itemHeight / 2, using integer halves.
        int centerY = getHeight() / 2;
        // 中间一行上下各一条线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // The separators are drawn even when there are no items.
        if (getItemsCount() == 0) {
            return;
        }
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        // Ascent is negative, so shifting by half of ascent + descent puts the text's visual
        // middle on y, e.g. ascent −40 and descent 10 give +15.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // half is 3, so seven rows from −3 to 3 are drawn: the five visible ones plus one beyond
        // each edge to fill the gap while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            if (text == null) {
                continue;
            }
            // Rows sit one itemHeight apart from the center, all shifted by the current offset.
            float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
            if (i == 0) {
                // The center value and its label are centered together as one block.
                float width = valuePaint.measureText(text)
                        + (label == null ? 0 : valuePaint.measureText(label));
                float x = (getWidth() - width) / 2;
                canvas.drawText(text, x, y, valuePaint);
                if (label != null) {
                    canvas.drawText(label, x + valuePaint.measureText(text), y, valuePaint);
                }
            } else {
                // Side rows subtract the label's width too, so their numbers line up with the
                // centered value even though no label is drawn beside them.
                float x = (getWidth() - itemPaint.measureText(text)
                        - (label == null ? 0 : valuePaint.measureText(label))) / 2;
                canvas.drawText(text, x, y, itemPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels return false so that the event goes elsewhere.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling or justify stops it at once and drops pending frames, so
                // the finger takes over from the current offset.
                scroller.forceFinished(true);
                removeCallbacks(animationStep);
                lastTouchY = event.getY();
                // A start is reported only if the wheel was idle, so grabbing it mid-fling does
                // not report a second start.
                startScrolling(MODE_DRAGGING);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    // Advancing by the whole-pixel step keeps the fraction for the next move, e.g.
                    // a 2.6 px move scrolls 2 and carries 0.6.
                    lastTouchY += dy;
                    doScroll(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings; it only snaps to the nearest row.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > minFlingVelocity) {
                    mode = MODE_FLINGING;
                    lastScrollY = 0;
                    // The bounds are huge so that the Scroller stops only when the velocity dies
                    // out; the wheel's own ends are handled in doScroll.
                    scroller.fling(0, 0, 0, velocity, 0, 0,
                            -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    ViewCompat.postOnAnimation(this, animationStep);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /** 甩动、对齐的每一帧 */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (mode != MODE_FLINGING && mode != MODE_JUSTIFYING) {
                return;
            }
            // computeScrollOffset advances the Scroller to the current time and reports whether it
            // is still moving.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                // doScroll reports hitting an end only on non-cyclic wheels; a fling then stops at
                // once, while a justify carries on.
                if (delta != 0 && doScroll(delta) && mode == MODE_FLINGING) {
                    // 不循环时甩到头就停
                    scroller.forceFinished(true);
                }
            }
            if (!scroller.isFinished()) {
                ViewCompat.postOnAnimation(WheelView.this, this);
            } else if (mode == MODE_FLINGING) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    /**
     * 移动delta像素，跨过整行时换当前项。
     *
     * @return 不循环时是否碰到了首尾
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        // Without items or row height nothing can move, and returning true makes a fling stop.
        if (count == 0 || itemHeight == 0) {
            scrollingOffset = 0;
            return true;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows count, e.g. an offset of 90
        // with 40 px rows gives 2 steps.
        int steps = scrollingOffset / itemHeight;
        // A positive offset means the content moved down, so the current item moves back toward
        // index 0.
        int pos = currentItem - steps;
        boolean clamped = false;
        if (cyclic) {
            pos %= count;
            if (pos < 0) {
                pos += count;
            }
        } else if (pos < 0) {
            // At the top only the remaining rows are taken, e.g. from index 1 with 2 steps only 1
            // is used.
            steps = currentItem;
            pos = 0;
            clamped = true;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
            clamped = true;
        }
        // Continuing the example, 90 − 2 × 40 leaves 10 px of offset.
        scrollingOffset -= steps * itemHeight;
        if (!cyclic) {
            // Past either end no leftover offset is kept, so the first or last row cannot be
            // dragged beyond the center line.
            if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
                clamped = true;
            }
        }
        changeItem(pos);
        invalidate();
        return clamped;
    }

    /** 滚到最近的一行 */
    private void justify() {
        int delta;
        // Rounds to the nearest row. With 40 px rows, an offset of 25 gets +15 and reaches 40,
        // which doScroll turns into one step and zero offset; an offset of 10 gets −10.
        if (scrollingOffset > itemHeight / 2) {
            delta = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            delta = -itemHeight - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        // Already aligned, so the scroll finishes without an animation.
        if (delta == 0) {
            finishScrolling();
            return;
        }
        mode = MODE_JUSTIFYING;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        ViewCompat.postOnAnimation(this, animationStep);
    }

    private void startScrolling(int newMode) {
        // Only a change out of idle counts as a start.
        boolean started = mode == MODE_IDLE;
        mode = newMode;
        if (started) {
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Any unfinished fraction of a row is discarded here, so the wheel always rests exactly on
        // an item.
        mode = MODE_IDLE;
        scrollingOffset = 0;
        invalidate();
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
