/*
 * Shows one market page in a WebView. onCreateView sets up the WebView, then reads the "url"
 * argument as a link id and asks the server for the real address. The asynchronous callback loads
 * that address once it arrives. isGoBack and goBack let the hosting screen send its back key into
 * the web history before closing the page.
 */
package com.bm.zhdy.fragment.financemarket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.URLInfo;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 金融行情速递的一页：参数url为链接编号(aId)，向服务器取得页面地址后在网页中显示
 */
public class FinanceMarketFragment extends Fragment {
    private WebView wv_financemarket;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_financemarket, null);
        wv_financemarket = (WebView) view.findViewById(R.id.wv_financemarket);
        WebSettings settings = wv_financemarket.getSettings();
        // JavaScript and DOM storage are enabled for pages that rely on scripts or localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode fits the page to the screen width, and zooming is
        // turned off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Without a WebViewClient, following a link would hand it to an outside browser instead of
        // this view.
        wv_financemarket.setWebViewClient(new WebViewClient());//链接在本页打开
        Bundle bundle = getArguments();
        // With no arguments, no request is made and the WebView stays blank.
        if (bundle != null) {
            getURLManager(bundle.getString("url"));
        }
        return view;
    }

    /**
     * 网页能否后退
     */
    public boolean isGoBack() {
        // Returns false before onCreateView, while the WebView is still null.
        return wv_financemarket != null && wv_financemarket.canGoBack();
    }

    /**
     * 网页后退
     */
    public void goBack() {
        if (wv_financemarket != null) {
            wv_financemarket.goBack();
        }
    }

    //取得链接编号对应的页面地址
    private void getURLManager(String aId) {
        // The link id is appended to the address that Urls.server returns, and the request is sent
        // as a GET.
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy//app/urlManager/getValidationUrl?aId=") + aId);
        // The call is asynchronous, so the result arrives after onCreateView has returned.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.t("行情速递").json(s);
                URLInfo urlInfo = new Gson().fromJson(s, URLInfo.class);
                // Loads only when status is 1 and data is present. Any other reply, or a null from
                // Gson on empty input, leaves the page blank.
                if (urlInfo != null && urlInfo.getStatus() == 1 && urlInfo.getData() != null
                        && wv_financemarket != null) {
                    wv_financemarket.loadUrl(urlInfo.getData().getLink());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only printed, so the page stays blank and nothing is retried.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
