/*
 * Base fragment that wraps a subclass layout inside the common fg_base layout and prepares shared
 * helpers before calling the subclass hooks. onCreateView calls setLayout, which must call
 * setLayoutView with a layout id, then inflates that id into the base root and sets mContext,
 * networkRequest and gson before initView and initData run. getView returns the wrapped view, and
 * the startActivity helpers build explicit intents from mContext.
 */
package com.bm.zhdy.modules.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {

    public Activity mContext = null;
    private Toast toast = null;
    public NetworkRequest networkRequest = null;
    public Gson gson = null;
    View view;
    int resource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_base, null);
        setLayout();
        // When inflate is given a root, it attaches the subclass layout to the fg_base root and
        // returns that root, so this.view is the wrapper; a subclass that never calls
        // setLayoutView leaves resource at 0 and inflation fails.
        this.view = inflater.inflate(resource, (ViewGroup) view);
        mContext = getActivity();
        networkRequest = new NetworkRequest(mContext);
        gson = new Gson();
        initView();
        initData();
        return this.view;
    }

    public abstract void initView();

    public abstract void setLayout();

    public void setLayoutView(int resource) {
        this.resource = resource;
    }

    public abstract void initData();

    @Override
    public View getView() {
        return view;
    }

    /**
     * One Toast is kept and its text is replaced on later calls; msg must be a CharSequence, or
     * the cast throws.
     */
    public void showToast(Object msg) {
        if (toast == null) {
            toast = Toast.makeText(mContext, (CharSequence) msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText((CharSequence) msg);
        }
        toast.show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * startActivity
     *
     * @param cls
     * @param bundle
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * startActivity 有返回
     *
     * @param cls
     * @param bundle
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requsetCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requsetCode);
    }
}
