package com.calvatix.ijj.linfen_society.view.activity.pay;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.util.SnackbarUtil;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

public class PayWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitleBar("支付窗口", true,false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initWebView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initWebView() {
        // Kept in a field because onKeyUp reads it; it is set only here, so onKeyUp relies on
        // onCreate having run.
        webView = findViewById(R.id.pay_web);
        final CoordinatorLayout snackContainer = findViewById(R.id.web_snack_container);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts that load rather than proceeding.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, @Nullable String urlStr) {
                // On LOLLIPOP and later the request-based overload below handles the URL, and its
                // default implementation forwards to this one, so this guard keeps each URL from
                // being handled twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    handleRequestUrl(urlStr);
                }
                return super.shouldInterceptRequest(view, urlStr);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    handleRequestUrl(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Calling result.confirm() and returning true releases the page's alert() call
                // without the WebView showing its own dialog.
                SnackbarUtil.makeSnackbar(snackContainer, message, 4).show();
                result.confirm();
                return true;
            }
        });
        String payContent = getIntent().getStringExtra("payContent");
        webView.loadDataWithBaseURL(null, payContent, "text/html", "UTF-8", null);
    }

    private void handleRequestUrl(String urlStr){
        LogUtility.w("request url:"+urlStr);
        if (urlStr != null && !urlStr.contains("<html>")){
            if (urlStr.startsWith("ssiid://go")){
                switch (urlStr.substring(11)){
                    case "home":
                        // CLEAR_TOP reuses an existing PayPremiumsActivity in the task and drops
                        // every activity above it.
                        startActivity(new Intent(this, PayPremiumsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                        break;
                    case "back":
                        finish();
                        break;
                    // Any other target closes the page just like "back".
                    default:
                        finish();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first steps through the page's history and closes the activity only once there is
        // nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
