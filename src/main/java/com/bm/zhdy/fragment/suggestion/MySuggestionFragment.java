/*
 * Shows the user's suggestions in a ListView that is filled locally, not from the network:
 * onCreateView finds the list view, then setData builds four Suggestion entries with the same
 * fixed message and time text and binds them through a new MySuggestionAdapter.
 */
package com.bm.zhdy.fragment.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.MySuggestionAdapter;
import com.bm.zhdy.entity.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的建议,意见采纳
 */
public class MySuggestionFragment extends Fragment {
    private ListView lv_mysuggestion;//我的建议
    private MySuggestionAdapter adapter;
    /**
     * setData clears this list and refills it with four entries on each onCreateView.
     */
    private List<Suggestion> list = new ArrayList<Suggestion>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_mysuggestion, null);
        // init must run first so that lv_mysuggestion is set before setData attaches the adapter
        // to it.
        init(view);
        setData();
        return view;
    }

    private void init(View view){
        lv_mysuggestion = (ListView) view.findViewById(R.id.lv_mysuggestion);
    }
    private void setData(){
        list.clear();
        for (int i = 0 ; i < 4 ; i++){
            Suggestion suggestion = new Suggestion();
            suggestion.setMessage("意见内容意见内容意见内容意见内容意见内容意见内容意见内容");
            suggestion.setTime("2016-08-18 10:00");
            list.add(suggestion);
        }
        adapter = new MySuggestionAdapter(getActivity(),list);
        lv_mysuggestion.setAdapter(adapter);
    }
}
