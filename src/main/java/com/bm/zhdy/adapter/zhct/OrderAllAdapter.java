/*
 * Binds a mixed list of orders to a ListView, with one of four row layouts chosen by each order's
 * type string: "rest", "food", "buffet" or "box". For each row, getView inflates the layout for
 * that type, builds the matching holder subclass and runs that type's initData method. That method
 * fills the status, contact, time and item fields from the order's nested sub-object. getView then
 * attaches a click listener that opens the type's detail activity with the order code and id. The
 * only shared state is the context and the order list from the constructor, and every method reads
 * orders by position from that list. The same four type strings are matched in getView, in both
 * factory methods and in the click handler, so they must stay identical in all of them.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.bean.OrderAllBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.zhct.order.BXYDDetailActivity;
import com.bm.zhdy.modules.zhct.order.FWCTDetailActivity;
import com.bm.zhdy.modules.zhct.order.SPWMDetailActivity;
import com.bm.zhdy.modules.zhct.order.ZZCDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain BaseAdapter with no view-type count override, so every row is built from scratch for its
 * own type instead of reusing a view of another layout.
 */
public class OrderAllAdapter extends BaseAdapter {
    /**
     * Used to inflate layouts, to create the inner goods adapters and to start the detail
     * activities, so it must be able to start activities.
     */
    private Context mContext;
    /**
     * Held by reference as given, not copied, so changes the caller makes to this list show up in
     * getCount and in the row binders once the list view redraws.
     */
    private List<OrderAllBean.DataBeanX.DataBean> mDataList;

    /**
     * The list must not be null, because getCount calls size on it directly.
     */
    public OrderAllAdapter(Context context, List<OrderAllBean.DataBeanX.DataBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // The row count equals the list size, so positions passed to getView range from 0 to size
        // minus one.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The order's type string drives every later choice. A null type makes the string switches
        // below throw a NullPointerException, and an unknown type yields a null view and a null
        // holder.
        final String viewType = mDataList.get(position).getOrderType();
        // The recycled convertView passed in is replaced, so a fresh layout is inflated on every
        // call and no state from an earlier row, such as a hidden status label, carries over.
        convertView = initConvertViewByType(viewType);
        // The holder used for binding comes from this second factory call, which looks up the same
        // widget ids again on the freshly inflated view.
        BaseHolder holder = initViewHolderByType(convertView, viewType);

        // Each case casts the holder to the subclass that initViewHolderByType created for the
        // same type string. A new type therefore needs a case here, in both factory methods and in
        // the click handler.
        switch (viewType) {
            case "rest":
                ViewHolderFWCT holderFWCT = (ViewHolderFWCT) holder;
                initDataFWCT(holderFWCT, position);
                break;
            case "food":
                ViewHolderSPWM holderSPWM = (ViewHolderSPWM) holder;
                initDataSPWM(holderSPWM, position);
                break;
            case "buffet":
                ViewHolderZZC holderZZC = (ViewHolderZZC) holder;
                initDataZZC(holderZZC, position);
                break;
            case "box":
                ViewHolderBXYD holderBXYD = (ViewHolderBXYD) holder;
                initDataBXYD(holderBXYD, position);
                break;

        }
        // The click target is the holder's itemView, the rl_item child found inside the row, not
        // the row root itself.
        if (holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent class is chosen from the same type string captured when the row
                    // was bound, so a row keeps opening the screen for its own type.
                    Intent intent = null;
                    switch (viewType) {
                        case "rest":
                            intent = new Intent(mContext, FWCTDetailActivity.class);
                            break;
                        case "buffet":
                            intent = new Intent(mContext, ZZCDetailActivity.class);
                            break;
                        case "food":
                            intent = new Intent(mContext, SPWMDetailActivity.class);
                            break;
                        case "box":
                            intent = new Intent(mContext, BXYDDetailActivity.class);
                            break;
                    }
                    // Both extras are read from the list when the click happens, using the
                    // position captured at bind time. The order code comes from the outer order,
                    // even for "rest" rows, whose displayed code comes from orderRestaurant.
                    intent.putExtra("orderCode", mDataList.get(position).orderCode);
                    intent.putExtra("orderId", mDataList.get(position).orderId);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Fills a "buffet" row: an order-number label, a status label picked from the outer
     * orderStatus code, and reservation fields from orderBuffet when that object is present.
     */
    private void initDataZZC(ViewHolderZZC holderZZC, int position) {
        OrderAllBean.DataBeanX.DataBean orderQueryBean = mDataList.get(position);
        holderZZC.tvNo.setText("订单编号:"+orderQueryBean.orderCode);
        // orderStatus must be a decimal integer string. A null or non-numeric value makes parseInt
        // throw a NumberFormatException before any field is filled.
        switch (Integer.parseInt(orderQueryBean.orderStatus)) {
            case 0:
                holderZZC.tvStatus.setText("未支付");
                holderZZC.tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                holderZZC.tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            // Codes 4 and 5 show the same text and the same colours in this row type, while the
            // other three binders give them different texts.
            case 4:
                holderZZC.tvStatus.setText("已确认");
                holderZZC.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderZZC.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                holderZZC.tvStatus.setText("已确认");
                holderZZC.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderZZC.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            case 2:
            case 3:
                holderZZC.tvStatus.setText("已取消");
                holderZZC.tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                holderZZC.tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            // Unlisted codes, such as 6 or -1, hide the status label. No branch sets it back to
            // visible, which works only because each row is freshly inflated.
            default:
                holderZZC.tvStatus.setVisibility(View.GONE);
                break;
        }
        // When orderBuffet is null, only the order number and status are filled and the other
        // fields keep the layout's defaults.
        if(orderQueryBean.getOrderBuffet() != null){
            holderZZC.tvName.setText(orderQueryBean.orderBuffet.personName);
            holderZZC.tvPhone.setText(orderQueryBean.orderBuffet.personPhone);
            // The first two characters of reserveTime go to the canci field. A reserveTime shorter
            // than two characters throws a StringIndexOutOfBoundsException here.
            holderZZC.tvCanci.setText(orderQueryBean.orderBuffet.reserveTime.substring(0, 2));
            // The rest of reserveTime, from index 2, is appended directly to reserveDate with no
            // separator. For example, a 7-character reserveTime contributes its last 5 characters
            // after the date.
            holderZZC.tvTime.setText(orderQueryBean.orderBuffet.reserveDate + orderQueryBean.orderBuffet.reserveTime.substring(2));
            holderZZC.tvUnit.setText(orderQueryBean.orderBuffet.deptName);
            holderZZC.tvPersonNum.setText(orderQueryBean.orderBuffet.personNumber+ "人");
            holderZZC.tvTc.setText(orderQueryBean.orderBuffet.buffetName);
            holderZZC.tvNote.setText(orderQueryBean.remark);
            holderZZC.tv_address.setText(orderQueryBean.orderBuffet.restPlaceName);
        }
    }

    /**
     * Fills a "box" row: order number, status, and box reservation fields when orderBox is
     * present. It also wires tvOpen to show or hide the text view that lists the dishes.
     */
    private void initDataBXYD(final ViewHolderBXYD holderBXYD, int position) {
        OrderAllBean.DataBeanX.DataBean orderQueryBean = mDataList.get(position);
        holderBXYD.tvNo.setText("订单编号:"+orderQueryBean.orderCode);
        // Same status mapping shape as the buffet row, but code 4 and code 5 get different texts
        // here.
        switch (Integer.parseInt(orderQueryBean.orderStatus)) {
            case 0:
                holderBXYD.tvStatus.setText("未支付");
                holderBXYD.tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                holderBXYD.tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            case 4:
                holderBXYD.tvStatus.setText("已支付");
                holderBXYD.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderBXYD.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                holderBXYD.tvStatus.setText("已确认");
                holderBXYD.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderBXYD.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            case 2:
            case 3:
                holderBXYD.tvStatus.setText("已取消");
                holderBXYD.tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                holderBXYD.tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            default:
                holderBXYD.tvStatus.setVisibility(View.GONE);
                break;
        }
        // All box fields, including the dish list, are filled only when orderBox exists. Its
        // orderDetailList is then expected to be non-null, because size is called on it without a
        // check.
        if (orderQueryBean.orderBox != null) {
            // The dish text is built by string concatenation. Each name is followed by a fixed run
            // of spaces, so two names A and B give "A", spaces, "B", spaces, and an empty detail
            // list gives an empty string.
            String data="";
            if (orderQueryBean.orderBox!=null){
                for (int i = 0; i <orderQueryBean.orderBox.orderDetailList.size() ; i++) {
                    data += orderQueryBean.orderBox.orderDetailList.get(i).name+"              ";
                }
            }

            // The joined names go into a single TextView, not a nested list, so the names run
            // together on that view's line wrapping.
            holderBXYD.dishes.setText(data);
            holderBXYD.tvName.setText(orderQueryBean.orderBox.personName);
            holderBXYD.tvPhone.setText(orderQueryBean.orderBox.personPhone);
            // Canci and time use the same two-character split of reserveTime as the buffet row,
            // with the same length requirement.
            holderBXYD.tvCanci.setText(orderQueryBean.orderBox.reserveTime.substring(0, 2));
            holderBXYD.tvTime.setText(orderQueryBean.orderBox.reserveDate + orderQueryBean.orderBox.reserveTime.substring(2));
            holderBXYD.tvUnit.setText(orderQueryBean.orderBox.deptName);
            holderBXYD.tvPersonNum.setText(orderQueryBean.orderBox.personNumber + "人");
            // Person count and table count are shown with fixed unit suffixes appended to the raw
            // numbers.
            holderBXYD.tvTableNum.setText(orderQueryBean.orderBox.deskNumber + "桌");
            holderBXYD.tvTc.setText(orderQueryBean.orderBox.boxName);
            // The note comes from orderBox.remark, whereas the buffet row reads remark from the
            // outer order.
            holderBXYD.tvNote.setText(orderQueryBean.orderBox.remark);
            holderBXYD.tvYp.setText(orderQueryBean.orderBox.boxDrinksName);
            holderBXYD.tvAddress.setText(orderQueryBean.orderBox.restPlaceName);
        }
        // The listener only flips the dish view between VISIBLE and GONE. The open or closed state
        // lives in the view alone and resets whenever the row is rebuilt.
        holderBXYD.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderBXYD.dishes.getVisibility() == View.VISIBLE) {
                    holderBXYD.dishes.setVisibility(View.GONE);
                } else {
                    holderBXYD.dishes.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * Fills a "food" row: status, which can also show refund texts for cancelled codes, contact
     * and pickup fields, the payment-type label, and a nested goods list built from orderFood's
     * detail lines.
     */
    private void initDataSPWM(final ViewHolderSPWM holderSPWM, int position) {
        OrderAllBean.DataBeanX.DataBean orderQueryBean = mDataList.get(position);
        holderSPWM.tvNo.setText("订单编号:"+orderQueryBean.orderCode);
        // Unlike the buffet and box rows, code 0 here uses the same highlighted colours as codes 4
        // and 5.
        switch (Integer.parseInt(orderQueryBean.orderStatus)) {
            case 0:
                holderSPWM.tvStatus.setText("未支付");
                holderSPWM.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderSPWM.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 4:
                holderSPWM.tvStatus.setText("已支付");
                holderSPWM.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderSPWM.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                holderSPWM.tvStatus.setText("已完成");
                holderSPWM.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                holderSPWM.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            // For codes 1 to 3 the text depends on orderFood.refundType: "1" and "2" each have
            // their own label and any other value gives the cancel label. orderFood and its
            // refundType must be non-null on this path.
            case 1:
            case 2:
            case 3:
                if (orderQueryBean.getOrderFood().refundType.equals("1")){
                    holderSPWM.tvStatus.setText("退款中");
                }else if (orderQueryBean.getOrderFood().refundType.equals("2")){
                    holderSPWM.tvStatus.setText("已退款");
                }else {
                    holderSPWM.tvStatus.setText("已取消");
                }
                holderSPWM.tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                holderSPWM.tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            default:
                holderSPWM.tvStatus.setVisibility(View.GONE);
                break;
        }

        // These fields read orderFood without a null check, unlike the goods list below, so a food
        // order must carry orderFood to be bound.
        holderSPWM.tvName.setText(orderQueryBean.orderFood.personName);
        holderSPWM.tvPhone.setText(orderQueryBean.orderFood.personPhone);
        holderSPWM.tvBookTime.setText(orderQueryBean.orderFood.reserveDate);
        // The pickup field joins fetchDate and fetchTime with one space. For example, a date and a
        // time string give "date time".
        holderSPWM.tvGetTime.setText(orderQueryBean.orderFood.fetchDate + " "+orderQueryBean.orderFood.fetchTime);
        holderSPWM.tvPrice.setText(orderQueryBean.orderFood.payAmount);
        // Only a non-empty payType shows the payment label. "2" selects one fixed text and any
        // other non-empty value selects the other.
        if (!StrUtils.isEmpty(orderQueryBean.payType)) {
            holderSPWM.tvPayType.setVisibility(View.VISIBLE);
            if ("2".equals(orderQueryBean.payType)) {
                holderSPWM.tvPayType.setText("签约农行卡支付");
            } else {
                holderSPWM.tvPayType.setText("银联支付");
            }
        } else {
            // With no payType, both payment views are hidden. In the visible branch tvPayType1 is
            // left as the layout defines it.
            holderSPWM.tvPayType.setVisibility(View.GONE);
            holderSPWM.tvPayType1.setVisibility(View.GONE);
        }
        // Each detail line is converted into a CartDishBean with two empty leading strings
        // followed by food name, price and quantity, so the shared GoodsAdapter can render it.
        List<CartDishBean> dataList = new ArrayList<>();
        if (orderQueryBean.orderFood != null) {
            if (orderQueryBean.orderFood.orderDetailList != null && orderQueryBean.orderFood.orderDetailList.size() > 0) {
                for (int i = 0; i < orderQueryBean.orderFood.orderDetailList.size(); i++) {
                    CartDishBean bean = new CartDishBean("", "", orderQueryBean.orderFood.orderDetailList.get(i).foodName, orderQueryBean.orderFood.orderDetailList.get(i).price, orderQueryBean.orderFood.orderDetailList.get(i).number);
                    dataList.add(bean);
                }
                // A new GoodsAdapter is created for every bind and set on this row's own ListView.
                // With no detail lines, no adapter is set and the list stays empty.
                GoodsAdapter goodsAdapter = new GoodsAdapter(mContext, dataList);
                holderSPWM.lvGoods.setAdapter(goodsAdapter);
            }
        }
        // tvOpen toggles the nested goods list between VISIBLE and GONE, the same way the box row
        // toggles its dish text.
        holderSPWM.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderSPWM.lvGoods.getVisibility() == View.VISIBLE) {
                    holderSPWM.lvGoods.setVisibility(View.GONE);
                } else {
                    holderSPWM.lvGoods.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills a "rest" row. Unlike the other types, the order code and status come from the nested
     * orderRestaurant object rather than the outer order. Payment type is read from the outer
     * order.
     */
    private void initDataFWCT(final ViewHolderFWCT holderFWCT, int position) {
        OrderAllBean.DataBeanX.DataBean orderQueryBean = mDataList.get(position);
        // Without orderRestaurant the header, status and reservation fields stay at layout
        // defaults, but the payment label and the goods toggle are still set up.
        if(orderQueryBean.orderRestaurant!=null){
            holderFWCT.tvNo.setText("订单编号:"+orderQueryBean.orderRestaurant.orderCode);
            // Parses orderRestaurant.orderStatus, not the outer orderStatus, so the status shown
            // can differ from the one other row types would read.
            switch (Integer.parseInt(orderQueryBean.orderRestaurant.orderStatus)) {
                case 0:
                    holderFWCT.tvStatus.setText("未支付");
                    holderFWCT.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                    holderFWCT.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                    break;
                case 4:
                    holderFWCT.tvStatus.setText("已支付");
                    holderFWCT.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                    holderFWCT.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                    break;
                case 5:
                    holderFWCT.tvStatus.setText("已完成");
                    holderFWCT.tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                    holderFWCT.tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                    break;
                case 1:
                case 2:
                case 3:
                    // The refund texts apply only when the status string is exactly "3". For codes
                    // 1 and 2 the cancel text is shown whatever refundType holds, and refundType
                    // is dereferenced only for code 3.
                    if ("3".equals(orderQueryBean.orderRestaurant.orderStatus)&&orderQueryBean.orderRestaurant.refundType.equals("1")){
                        holderFWCT.tvStatus.setText("退款中");
                    }else if ("3".equals(orderQueryBean.orderRestaurant.orderStatus)&&orderQueryBean.orderRestaurant.refundType.equals("2")){
                        holderFWCT.tvStatus.setText("已退款");
                    }else {
                        holderFWCT.tvStatus.setText("已取消");
                    }
                    holderFWCT.tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                    holderFWCT.tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    break;
                default:
                    holderFWCT.tvStatus.setVisibility(View.GONE);
                    break;
            }
            holderFWCT.tvName.setText(orderQueryBean.orderRestaurant.personName);
            holderFWCT.tvPhone.setText(orderQueryBean.orderRestaurant.personPhone);
            // Same two-character split of reserveTime into canci and the trailing time part as the
            // buffet and box rows.
            holderFWCT.tvCanci.setText(orderQueryBean.orderRestaurant.reserveTime.substring(0, 2));
            holderFWCT.tvTime.setText(orderQueryBean.orderRestaurant.reserveDate+orderQueryBean.orderRestaurant.reserveTime.substring(2));
            holderFWCT.tvUnit.setText(orderQueryBean.orderRestaurant.deptName);
            holderFWCT.tvPersonNum.setText(orderQueryBean.orderRestaurant.personNumber + "人");
            // Concatenating with an empty string turns payAmount into text whatever its type. The
            // food row passes payAmount to setText directly instead.
            holderFWCT.tvPrice.setText(""+orderQueryBean.orderRestaurant.payAmount);
            holderFWCT.tv_note.setText(orderQueryBean.orderRestaurant.flavor);
        }
        // Same payment-type rule as the food row: "2" gives one text, any other non-empty value
        // gives the other, and empty hides both payment views.
        if (!StrUtils.isEmpty(orderQueryBean.payType)) {
            holderFWCT.tvPayType.setVisibility(View.VISIBLE);
            if ("2".equals(orderQueryBean.payType)) {
                holderFWCT.tvPayType.setText("签约农行卡支付");
            } else {
                holderFWCT.tvPayType.setText("银联支付");
            }
        } else {
            holderFWCT.tvPayType.setVisibility(View.GONE);
            holderFWCT.tvPayType1.setVisibility(View.GONE);
        }

        // The goods list is built from orderRestaurant's detail lines, using restName as the
        // displayed item name.
        List<CartDishBean> dataList = new ArrayList<>();
        if (orderQueryBean.orderRestaurant != null) {
            if (orderQueryBean.orderRestaurant.orderDetailList != null && orderQueryBean.orderRestaurant.orderDetailList.size() > 0) {
                for (int i = 0; i < orderQueryBean.orderRestaurant
                        .orderDetailList.size(); i++) {
                    // Same CartDishBean shape as the food row, with two empty leading strings,
                    // then name, price and quantity.
                    CartDishBean bean = new CartDishBean("", "",
                            orderQueryBean.orderRestaurant.orderDetailList.get(i).restName,
                            orderQueryBean.orderRestaurant.orderDetailList.get(i).price,
                            orderQueryBean.orderRestaurant.orderDetailList.get(i).number);
                    dataList.add(bean);
                }
                GoodsAdapter goodsAdapter = new GoodsAdapter(mContext, dataList);
                holderFWCT.lvGoods.setAdapter(goodsAdapter);
            }
        }
        // Toggles this row's goods ListView. The visibility change happens only on the view, and
        // the data is not rebound.
        holderFWCT.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderFWCT.lvGoods.getVisibility() == View.VISIBLE) {
                    holderFWCT.lvGoods.setVisibility(View.GONE);
                } else {
                    holderFWCT.lvGoods.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Inflates the layout for the given type and tags the root with a holder. Unknown types return
     * null, which getView then returns as the row view.
     */
    private View initConvertViewByType(String type) {
        View view = null;
        switch (type) {
            case "rest":
                // The layout is inflated with a null parent, so the row root gets no layout params
                // from the list when it is created.
                view = LayoutInflater.from(mContext).inflate(R.layout.zhct_order_adapter_fwct, null);
                ViewHolderFWCT holderFWCT = new ViewHolderFWCT(view);
                view.setTag(holderFWCT);
                break;
            case "food":
                view = LayoutInflater.from(mContext).inflate(R.layout.zhct_order_adapter_spwm, null);
                ViewHolderSPWM holderSPWM = new ViewHolderSPWM(view);
                view.setTag(holderSPWM);
                break;
            case "buffet":
                view = LayoutInflater.from(mContext).inflate(R.layout.zhct_order_adapter_zzc, null);
                ViewHolderZZC holderZZC = new ViewHolderZZC(view);
                view.setTag(holderZZC);
                break;

            case "box":
                view = LayoutInflater.from(mContext).inflate(R.layout.zhct_order_adapter_bxyd, null);
                ViewHolderBXYD holderBXYD = new ViewHolderBXYD(view);
                view.setTag(holderBXYD);
                break;
        }
        return view;
    }

    /**
     * Builds a fresh holder over an already inflated row, matching type strings to holder
     * subclasses. An unknown type returns null, which getView's holder check guards against when
     * attaching the click listener.
     */
    private BaseHolder initViewHolderByType(View view, String type) {
        BaseHolder holder = null;
        switch (type) {
            case "rest":
                holder = new ViewHolderFWCT(view);
                break;
            case "food":
                holder = new ViewHolderSPWM(view);
                break;
            case "buffet":
                holder = new ViewHolderZZC(view);
                break;
            case "box":
                holder = new ViewHolderBXYD(view);
                break;
        }
        return holder;
    }

    /**
     * Common base for the four holders. It carries the clickable itemView and a lookup helper that
     * searches the given row view by id.
     */
    class BaseHolder {
        public View itemView;

        /**
         * Searches the subtree of the view it is given, so each holder must be passed the inflated
         * row root for its ids to be found.
         */
        protected View Get(View view, int id) {

            return view.findViewById(id);
        }
    }

    /**
     * Holder for the "rest" layout. Its fields must match ids present in that layout, or the
     * lookups yield null and the binder throws when it sets text.
     */
    class ViewHolderFWCT extends BaseHolder {
        TextView tvNo;
        TextView tvStatus;
        TextView tvName;
        TextView tvPhone;
        TextView tvCanci;
        TextView tvTime;
        TextView tvUnit;
        TextView tvPersonNum;
        TextView tvPrice;
        TextView tvPayType;
        TextView tvPayType1;
        TextView tv_note;
        ListView lvGoods;
        TextView tvOpen;

        public ViewHolderFWCT(View view) {
            // rl_item is expected in every one of the four layouts, because each holder uses it as
            // the click target.
            itemView = Get(view, R.id.rl_item);
            this.tvNo = (TextView) Get(view, R.id.tv_no);
            this.tvStatus = (TextView) Get(view, R.id.tv_status);
            this.tvName = (TextView) Get(view, R.id.tv_name);
            this.tvPhone = (TextView) Get(view, R.id.tv_phone);
            this.tvCanci = (TextView) Get(view, R.id.tv_canci);
            this.tvTime = (TextView) Get(view, R.id.tv_time);
            this.tvUnit = (TextView) Get(view, R.id.tv_unit);
            this.tvPersonNum = (TextView) Get(view, R.id.tv_person_num);
            // The price field is bound to the tv_money id in this holder and in the food holder.
            this.tvPrice = (TextView) Get(view, R.id.tv_money);
            this.tvPayType = (TextView) Get(view, R.id.tv_pay_type);
            this.tvPayType1 = (TextView) Get(view, R.id.tv_pay_type1);
            this.tv_note= (TextView) Get(view, R.id.tv_note);
            this.tvOpen = (TextView) Get(view, R.id.tv_open);
            this.lvGoods = (ListView) Get(view, R.id.lv_goods);

        }
    }

    /**
     * Holder for the "food" layout. It has booking and pickup time fields instead of canci and
     * unit, plus the goods list and its toggle.
     */
    class ViewHolderSPWM extends BaseHolder {
        TextView tvNo;
        TextView tvStatus;
        TextView tvName;
        TextView tvPhone;
        TextView tvBookTime;
        TextView tvGetTime;
        TextView tvPrice;
        TextView tvPayType;
        TextView tvPayType1;
        ListView lvGoods;
        TextView tvOpen;

        public ViewHolderSPWM(View view) {
            itemView = Get(view, R.id.rl_item);
            this.tvNo = (TextView) Get(view, R.id.tv_no);
            this.tvStatus = (TextView) Get(view, R.id.tv_status);
            this.tvName = (TextView) Get(view, R.id.tv_name);
            this.tvPhone = (TextView) Get(view, R.id.tv_phone);
            this.tvBookTime = (TextView) Get(view, R.id.tv_book_time);
            this.tvGetTime = (TextView) Get(view, R.id.tv_get_time);
            this.tvPrice = (TextView) Get(view, R.id.tv_money);
            this.tvPayType = (TextView) Get(view, R.id.tv_pay_type);
            this.tvPayType1 = (TextView) Get(view, R.id.tv_pay_type1);
            this.tvOpen = (TextView) Get(view, R.id.tv_open);
            this.lvGoods = (ListView) Get(view, R.id.lv_goods);
        }
    }

    /**
     * Holder for the "box" layout. It adds table count, tc, yp and address fields, and uses a
     * plain TextView for the dish names instead of a ListView.
     */
    class ViewHolderBXYD extends BaseHolder {
        TextView tvAddress;
        TextView tvYp;
        TextView tvTableNum;
        TextView tvTc;
        TextView tvNote;
        TextView dishes;
        TextView tvNo;
        TextView tvStatus;
        TextView tvName;
        TextView tvPhone;
        TextView tvCanci;
        TextView tvTime;
        TextView tvUnit;
        TextView tvPersonNum;
        TextView tvOpen;


        public ViewHolderBXYD(View view) {
            itemView = Get(view, R.id.rl_item);
            this.tvNo = (TextView) Get(view, R.id.tv_no);
            this.tvStatus = (TextView) Get(view, R.id.tv_status);
            this.tvName = (TextView) Get(view, R.id.tv_name);
            this.tvPhone = (TextView) Get(view, R.id.tv_phone);
            this.tvCanci = (TextView) Get(view, R.id.tv_canci);
            this.tvTime = (TextView) Get(view, R.id.tv_time);
            this.tvUnit = (TextView) Get(view, R.id.tv_unit);
            this.tvPersonNum = (TextView) Get(view, R.id.tv_person_num);
            this.tvTableNum = (TextView) Get(view, R.id.tv_table_num);
            this.tvTc = (TextView) Get(view, R.id.tv_tc);
            this.tvNote = (TextView) Get(view, R.id.tv_note);
            this.tvYp = (TextView) Get(view, R.id.tv_yp);
            this.tvAddress = (TextView) Get(view, R.id.tv_address);
            this.tvOpen = (TextView) Get(view, R.id.tv_open);
            // The dish text view is the one tvOpen shows and hides in the box row.
            this.dishes = (TextView) Get(view, R.id.tv_dishes);


        }
    }

    /**
     * Holder for the "buffet" layout. It has no toggle and no goods view, so the buffet binder
     * sets no click handler besides the row click.
     */
    class ViewHolderZZC extends BaseHolder {
        TextView tv_address;
        TextView tvTc;
        TextView tvNote;
        TextView tvNo;
        TextView tvStatus;
        TextView tvName;
        TextView tvPhone;
        TextView tvCanci;
        TextView tvTime;
        TextView tvUnit;
        TextView tvPersonNum;


        public ViewHolderZZC(View view) {
            itemView = Get(view, R.id.rl_item);
            this.tvNo = (TextView) Get(view, R.id.tv_no);
            this.tvStatus = (TextView) Get(view, R.id.tv_status);
            this.tvName = (TextView) Get(view, R.id.tv_name);
            this.tvPhone = (TextView) Get(view, R.id.tv_phone);
            this.tvCanci = (TextView) Get(view, R.id.tv_canci);
            this.tvTime = (TextView) Get(view, R.id.tv_time);
            this.tvUnit = (TextView) Get(view, R.id.tv_unit);
            this.tvPersonNum = (TextView) Get(view, R.id.tv_person_num);
            this.tvNote = (TextView) Get(view, R.id.tv_note);
            this.tvTc = (TextView) Get(view, R.id.tv_tc);
            this.tv_address= (TextView) Get(view, R.id.tv_address);


        }
    }
}
