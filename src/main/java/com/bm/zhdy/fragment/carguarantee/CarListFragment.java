/*
 * Shows a list of five fixed sample car records in a ListView, with a row of four tab buttons
 * above it. onCreateView looks up the views, attaches the click listener and the adapter, and then
 * marks the first tab as selected. Tapping a tab only changes which button looks selected, and the
 * list contents stay the same. Because setButtonStyle uses the button fields, it must run only
 * after init has assigned them.
 */
package com.bm.zhdy.fragment.carguarantee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.CarlistAdapter;
import com.bm.zhdy.bean.CarList;

import java.util.ArrayList;
import java.util.List;

public class CarListFragment extends Fragment implements View.OnClickListener {

    /**
     * Backing list handed to CarlistAdapter; it is cleared and refilled by setData, so the adapter
     * and this fragment share the same instance.
     */
    private List<CarList> list = new ArrayList<>();
    private Button bt_carlist1;
    private Button bt_carlist2;
    private Button bt_carlist3;
    private Button bt_carlist4;
    private ListView lv_carlist;
    private CarlistAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the returned view is attached by the
        // fragment manager.
        View view = inflater.inflate(R.layout.fg_carlist, null);
        init(view);
        setData();
        // Starts with the first tab highlighted to match the initial list.
        setButtonStyle(1);
        return view;
    }

    private void init(View view) {
        bt_carlist1 = (Button) view.findViewById(R.id.bt_carlist1);
        bt_carlist2 = (Button) view.findViewById(R.id.bt_carlist2);
        bt_carlist3 = (Button) view.findViewById(R.id.bt_carlist3);
        bt_carlist4 = (Button) view.findViewById(R.id.bt_carlist4);
        lv_carlist = (ListView) view.findViewById(R.id.lv_carlist);
    }

    /**
     * This method both wires the four tab buttons to this fragment and fills the list. It must run
     * after init, because it uses the button and ListView fields.
     */
    private void setData() {
        bt_carlist1.setOnClickListener(this);
        bt_carlist2.setOnClickListener(this);
        bt_carlist3.setOnClickListener(this);
        bt_carlist4.setOnClickListener(this);

        // Clearing first means that a repeated onCreateView, for example after the view is
        // recreated, does not append a second set of rows.
        list.clear();
        for (int i = 0; i < 5; i++) {
            CarList carList = new CarList();
            carList.setTime("2016/11/26 23:50:23");
            // Of the five rows (i = 0..4), only the fourth one (i == 3) gets type 0 and the rest
            // get type 1. How a type is shown is decided inside CarlistAdapter.
            if (i == 3)
                carList.setType(0);
            else
                carList.setType(1);
            list.add(carList);
        }
        adapter = new CarlistAdapter(getActivity(), list);
        lv_carlist.setAdapter(adapter);

    }

    /**
     * Each tab maps to its index 1 to 4 in setButtonStyle; a click from any other view matches no
     * case and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_carlist1:
                setButtonStyle(1);
                break;
            case R.id.bt_carlist2:
                setButtonStyle(2);
                break;
            case R.id.bt_carlist3:
                setButtonStyle(3);
                break;
            case R.id.bt_carlist4:
                setButtonStyle(4);
                break;
        }
    }

    /**
     * Each case sets all four buttons, so switching tabs never leaves an earlier highlight behind.
     * The outer tabs use "_off" drawables to look selected, while tabs 2 and 3 get a flat colour.
     * An index outside 1 to 4 changes nothing.
     */
    private void setButtonStyle(int index) {
        switch (index) {
            case 1:
                bt_carlist1.setBackgroundResource(R.drawable.carlist_left_off);
                bt_carlist2.setBackgroundResource(R.drawable.carlist_center);
                bt_carlist3.setBackgroundResource(R.drawable.carlist_center);
                bt_carlist4.setBackgroundResource(R.drawable.carlist_right);
                break;
            case 2:
                bt_carlist1.setBackgroundResource(R.drawable.carlist_left);
                bt_carlist2.setBackgroundColor(Color.parseColor("#D2D4D9"));
                bt_carlist3.setBackgroundResource(R.drawable.carlist_center);
                bt_carlist4.setBackgroundResource(R.drawable.carlist_right);
                break;
            case 3:
                bt_carlist1.setBackgroundResource(R.drawable.carlist_left);
                bt_carlist3.setBackgroundColor(Color.parseColor("#D2D4D9"));
                bt_carlist2.setBackgroundResource(R.drawable.carlist_center);
                bt_carlist4.setBackgroundResource(R.drawable.carlist_right);
                break;
            case 4:
                bt_carlist1.setBackgroundResource(R.drawable.carlist_left);
                bt_carlist2.setBackgroundResource(R.drawable.carlist_center);
                bt_carlist3.setBackgroundResource(R.drawable.carlist_center);
                bt_carlist4.setBackgroundResource(R.drawable.carlist_right_off);
                break;
        }
    }
}
