/*
 * Shows a web page whose URL comes from the launching intent's detailUrl extra, and titles the
 * action bar with each finished page's title. Links inside the page load in this WebView. URLs
 * ending in one of three reason/ suffixes instead close the screen, and may first return RESULT_OK
 * or open the location picker. The back key and the home button both step back through web history
 * before leaving.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calvatix.dolphin.module_route.view.SelectLocationActivity;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class SimpleWebActivity extends BaseActivity {
    /**
     * Package-visible so SimpleWebClickListener can step back in history from the home button.
     */
    WebView webView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);

        setActionBar("", true, false);
        setHomeListener(SimpleWebClickListener.create(this));


        String detailUrl = getIntent().getStringExtra("detailUrl");
        L.w("simple web view -> url : " + detailUrl);
        setupWebView(detailUrl);

    }

    private void setupWebView(String url) {
        webView = (WebView) findViewById(R.id.simple_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such pages never show.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title comes from the page itself, so it changes after every navigation.
                setActionTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, @Nullable String url) {

                // The page asks the app for the next step through the URL suffix
                if ((url != null)&&(!url.contains("<html>"))){
                    L.w("url:" + url);
                    // Reports RESULT_OK to the caller, then closes.
                    if(url.endsWith("reason/query_again")){
                        setResult(RESULT_OK);
                        finish();
                    }else if(url.endsWith("reason/reselect_area")){
                        Intent intent = new Intent(SimpleWebActivity.this, SelectLocationActivity.class)
                                .putExtra("Authorization", SessionManager.getInstance().getToken())
                                .putExtra("baseUrl", CommonUtilsKt.getServerHosts().get("society-app-server"))
                                .putExtra("currentUser", SessionManager.getInstance().getUserInfo());
                        startActivity(intent);
                        finish();
                    }else if(url.endsWith("reason/check_self")){
                        finish();
                    }else{
                        // Unmatched URLs take the default path, which lets the WebView load them
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // True tells the WebView not to load the intercepted URL, since the activity is
                // closing.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // JavaScript alerts become short toasts instead of dialogs.
                Toast.makeText(SimpleWebActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });


        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back walks web history first, and the activity handles the key only when no history is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
