/*
 * Shows contacts in sections: one row per DataBean, with its sorting label and a nested MyListView
 * driven by a new ContactsPersonnelChildAdapter. Checked ids are kept per section in map, keyed by
 * row position. Each child adapter gets that section's list, so checks made in a child land in the
 * list the parent holds. When the selection changes through a child's onCheck, allCheck or
 * noAllCheck, the adapter reports the ids as one string with an all-selected flag through its own
 * onCallback. Item taps and deletes are passed straight through.
 */
package com.bm.zhdy.adapter.contacts;

import android.content.Context;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.contacts.ContactsPersonnelBean;
import com.bm.zhdy.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsPersonnelGroupAdapter extends CommonAdapter {

    private boolean isSliding = false;// 是否点击左滑
    private boolean isShowCheck = false;// 是否显示多选
    /**
     * The member count across all sections, taken at construction. Sections of 3 and 2 members
     * give 5.
     */
    private int totalNum = 0; //人员总数

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }

    public void setSliding(boolean isSliding) {
        this.isSliding = isSliding;
    }

    /**
     * Maps a section position to the ids checked in it; the constructor creates one empty list per
     * section.
     */
    private Map<Integer, List<String>> map;

    List<ContactsPersonnelBean.DataBean> mDatas;
    private Context mContext;

    public ContactsPersonnelGroupAdapter(Context context, List<ContactsPersonnelBean.DataBean> datas) {
        super(context, datas, R.layout.item_contacts_personnel);
        this.mContext = context;
        mDatas = datas;

        map = new HashMap<>();

        for (int i = 0; i < datas.size(); i++) {
            map.put(i, new ArrayList<String>());

            // This loop only counts, adding each section's member count to totalNum.
            for (int j = 0; j < datas.get(i).getMembers().size(); j++) {
                totalNum++;
            }
        }

    }

    /**
     * Each section gets a new empty list and no callback fires. The redraw rebinds every row, so
     * the new child adapters pick up the new lists.
     */
    public void resetMap(){
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();

            map.put((int) entry.getKey(),new ArrayList<String>());
        }

        notifyDataSetChanged();
    }

    /**
     * Every section is filled with all of its member ids. The ids are then joined, each followed
     * by a comma, in the map's iteration order: ids a and b give "a,b,".
     */
    public void allCheck(){
        for (int i = 0 ; i< mDatas.size();i++){
            List<String> strings = new ArrayList<>();

            for (int j = 0 ; j < mDatas.get(i).getMembers().size();j++){
                strings.add(mDatas.get(i).getMembers().get(j).getId());
            }
            map.put(i,strings);
        }

        //遍历map 字符串
        String str = "";
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            List<String> value = (List<String>) entry.getValue();

            for (int i = 0 ; i < value.size();i++){
                str += value.get(i)+",";
            }
        }

        if (onCallback != null){
            onCallback.onCheck(str,true);
        }

        notifyDataSetChanged();
    }

    /**
     * Every section is emptied, and an empty id string with false is reported.
     */
    public void noAllCheck(){
        for (int i = 0 ; i< mDatas.size();i++){
            List<String> strings = new ArrayList<>();
            map.put(i,strings);
        }

        if (onCallback != null){
            onCallback.onCheck("",false);
        }

        notifyDataSetChanged();
    }


    @Override
    public void convert(final ViewHolder holder, final int position, Object o) {
        TextView tv_group = (TextView) holder.getView(R.id.tv_item_contacts_personnel_group);
        MyListView mlv_list = (MyListView) holder.getView(R.id.mlv_contacts_personnel_list);

        ContactsPersonnelBean.DataBean dataBean = (ContactsPersonnelBean.DataBean) o;

        tv_group.setText(dataBean.getSorting());

        // A new child adapter is built on every bind. Child-only state, such as which row is slid
        // open, starts fresh after each parent redraw.
        ContactsPersonnelChildAdapter adapter = new ContactsPersonnelChildAdapter(mContext, dataBean.getMembers());
        adapter.setList_id(map.get(position));
        adapter.setSliding(isSliding);
        adapter.setShowCheck(isShowCheck);
        mlv_list.setAdapter(adapter);

        adapter.setOnCallback(new ContactsPersonnelChildAdapter.OnCallback() {
            @Override
            public void onItemClick(ContactsPersonnelBean.DataBean.Data data) {
                super.onItemClick(data);
                if (onCallback != null) {
                    onCallback.onItemClick(data);
                }
            }

            @Override
            public void onDelete(String id) {
                super.onDelete(id);
                if (onCallback != null) {
                    onCallback.onDelete(id);
                }
            }

            @Override
            public void onCheck(List<String> list, boolean isAll) {
                super.onCheck(list, isAll);
                // Stores the list the child reported for this section, then joins and counts ids
                // across all sections.
                map.put(position, list);

                notifyDataSetChanged();
                boolean all = false;
                String str = "";
                int count = 0;

                //遍历map 字符串
                Iterator entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    List<String> value = (List<String>) entry.getValue();

                    for (int i = 0 ; i < value.size();i++){
                        str += value.get(i)+",";
                        count++;
                    }
                }

                // All are selected only when the total checked count equals totalNum: with 5
                // members and 5 checked ids, all is true.
                if (count == totalNum){
                    all = true;
                }

                if (onCallback != null){
                    onCallback.onCheck(str,all);
                }
            }

        });
    }


    OnCallback onCallback = null;

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    public static abstract class OnCallback {
        public void onItemClick(ContactsPersonnelBean.DataBean.Data data) {
        }

        public void onDelete(String id) {
        }

        public void onCheck(String ids, boolean isAll){
        }
    }
}
