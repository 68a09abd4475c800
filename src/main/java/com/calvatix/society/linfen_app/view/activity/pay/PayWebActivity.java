package com.calvatix.society.linfen_app.view.activity.pay;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.util.SnackbarUtils;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class PayWebActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        setActionBar("支付窗口", true, false);
        setHomeListener(view -> finish());

        initWebView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private WebView webView;

    private void initWebView() {
        webView = findViewById(R.id.pay_web);
        CoordinatorLayout snackContainer = this.findViewById(R.id.web_snack_container);
        webView.getSettings().setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, @Nullable String url) {
                // This older overload handles URLs only below Lollipop, and the request-based one
                // only from Lollipop on, so each URL is handled once. Both still return the
                // default response and never block the load.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    handlePayUrl(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handlePayUrl(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text appears in a snackbar, and the alert is confirmed at once so page
                // scripts keep running.
                SnackbarUtils.createSnackbar(snackContainer, message, 4).show();
                result.confirm();
                return true;
            }
        });

        String payContent = getIntent().getStringExtra("payContent");
        // The content is the string PayThirdStepActivity got from the pay request, loaded as HTML
        // text rather than from a URL.
        webView.loadDataWithBaseURL(null, payContent, "text/html", "UTF-8", null);
    }

    // Handles the "ssiid://go<action>" links the pay page uses to leave the web view
    private void handlePayUrl(String url) {
        L.w("request url:" + url);
        // The "<html>" check skips data URLs that carry page markup.
        if(url != null && !url.contains("<html>") && url.startsWith("ssiid://go")) {
            String switchSt = url.substring(11);
            switch (switchSt) {
                case "home" :
                    Intent intent = new Intent(PayWebActivity.this, PayPremiumsActivity.class);
                    // CLEAR_TOP returns to an existing PayPremiumsActivity and closes the
                    // activities above it, including the earlier pay steps.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;

                case "back":
                    finish();
                    break;

                // Any other action closes the page, the same as "back".
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back steps through the page history first and only closes the activity when there is
        // none.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
