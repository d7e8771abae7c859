/*
 * Feeds reservation strings to a RecyclerView, showing each as a date line and a time line, and
 * colours the item at lastClick differently. The activity supplies resources and is also the
 * Callback. Every touch on an item reports its raw screen x to the activity, which uses it when
 * scrolling the strip.
 */
package com.bm.zhdy.modules.meeting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;

import java.util.List;

public class MeetingRoomReserveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MeetingRoomReserveActivity mActivity;
    private LayoutInflater layoutInflater;
    private List<String> mDatas;
    /**
     * Position of the highlighted item; -1 matches no position.
     */
    private int lastClick = -1;
    /**
     * onTouch receives a raw screen x in pixels, onItemClick a position.
     */
    public interface Callback {
        void onItemClick(int p);
        void onTouch(int x);
    }
    Callback callback;

    public MeetingRoomReserveAdapter(MeetingRoomReserveActivity mActivity, List<String> mData){
        this.mActivity = mActivity;
        // Keeps the caller's list itself, so the activity and adapter read the same entries.
        this.mDatas = mData;
        layoutInflater = LayoutInflater.from(mActivity);
        callback = mActivity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeetingRoomReserveViewHolder(layoutInflater.inflate(R.layout.meeting_room_times_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String s = mDatas.get(position);
        // Null entries return early and leave the holder as it was.
        if (s == null){
            return;
        }

        // Both branches set all three colours because holders are reused and would otherwise keep
        // an earlier item's highlight.
        if (lastClick == position){
            ((MeetingRoomReserveViewHolder) holder).date.setTextColor(mActivity.getResources().getColor(R.color.white));
            ((MeetingRoomReserveViewHolder) holder).time.setTextColor(mActivity.getResources().getColor(R.color.white));
            ((MeetingRoomReserveViewHolder) holder).bg.setBackgroundColor(mActivity.getResources().getColor(R.color.main_color));
        }else {
            ((MeetingRoomReserveViewHolder) holder).date.setTextColor(mActivity.getResources().getColor(R.color.black));
            ((MeetingRoomReserveViewHolder) holder).time.setTextColor(mActivity.getResources().getColor(R.color.black));
            ((MeetingRoomReserveViewHolder) holder).bg.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }
        ((MeetingRoomReserveViewHolder) holder).date.setText(s.substring(0,10));
        ((MeetingRoomReserveViewHolder) holder).time.setText(s.substring(10));
        // Report the raw touch x position so the activity can compute the scroll distance
        ((MeetingRoomReserveViewHolder) holder).bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the RecyclerView still handles
                // scrolling and clicks.
                callback.onTouch((int) event.getRawX());
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Looks up the date, time and background views once per inflated item.
     */
    class MeetingRoomReserveViewHolder extends RecyclerView.ViewHolder {

        TextView date,time;
        LinearLayout bg;

        public MeetingRoomReserveViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.date);
            time = (TextView) v.findViewById(R.id.time);
            bg = (LinearLayout) v.findViewById(R.id.ll_bg);
        }
    }
}
