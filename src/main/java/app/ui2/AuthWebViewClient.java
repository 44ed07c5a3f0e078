/*
 * Controls the login WebView. URLs that fail the host view's whitelist pattern go to authenticator
 * apps or an external chooser, and whitelisted URLs load in place. The load, resource and HTTP
 * error callbacks set the host SightWebView's shared ignoreRedirect flag. While the login activity
 * is in front, they also pass the failing URL to handleAuthRedirect. onPageStarted clears that
 * flag and hides the login container on the password page. onPageFinished shows the container
 * again on the account-selection page, sends the page text to the JS bridge on the API auth page,
 * or reports the flag to the listed bridge types.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.util.ReleaseConfig;
import com.quanefen.sight.common.util.ReleaseConfig.ConfigReader;
import com.quanefen.sight.common.util.ToastUtil;
import com.quanefen.sight.view.LoginActivity;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.media.LinkHelper;
import bridge.ItemDetailsJsBridge;
import jsbridge.ProfileScriptEvaluator;
import scripting.ScriptEvaluator;
import app.web.TokenScriptEvaluator;

import java.util.Properties;

/**
 * 認証用WebViewのWebViewClient
 */
public final class AuthWebViewClient extends WebViewClient {
    /**
     * This is the host view whose whitelist pattern, jsBridge and ignoreRedirect flag this client
     * reads and writes. The constructor keeps the reference it is given.
     */
    public final SightWebView webView;

    public AuthWebViewClient(@NonNull final SightWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // 許可されていないURLは外部アプリで開く
        if (!LinkHelper.matchesLinkRule(url, webView.whiteListPattern)) {
            final Context context = view.getContext();

            // Authenticator links are matched by substring and checked in order. A URL containing
            // more than one marker opens the app for the first match and never reaches the
            // chooser.
            if (url.contains("sqextoken")) {
                // 二段階認証アプリ「SQEXAuthenticator」
                SightWebView.openExternalApp(webView, context, "com.square_enix_software_token");
                return true;
            } else if (url.contains("googleauthenticator")) {
                // 二段階認証アプリ「Googleオーセンティケーター」
                SightWebView.openExternalApp(webView, context, "com.google.android.apps.authenticator2");
                return true;
            } else if (url.contains("microsoft-authenticator")) {
                // 二段階認証アプリ「Microsoft  Authenticator」
                SightWebView.openExternalApp(webView, context, "com.azure.authenticator");
                return true;
            }

            // Other non-whitelisted URLs get an implicit VIEW intent in the browsable category.
            // NEW_TASK is set because the start goes through the view's context.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On API 30 and later, a non-http scheme may open only in a default, non-browser
            // handler. http and https links stay free to open in any browser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    // nop
                } else {
                    // ブラウザ以外の既定のアプリでのみ開く
                    intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                }
            }

            try {
                // The chooser is resolved before it is started. With no handler, web links show a
                // toast and other links are dropped silently. If a start still fails, the
                // exception is caught and ignored.
                final Intent chooserIntent = Intent.createChooser(intent, null);
                if (null != chooserIntent.resolveActivity(view.getContext().getPackageManager())) {
                    // 起動可能なアプリがある場合のみ
                    view.getContext().startActivity(chooserIntent);
                } else {
                    // 起動可能なアプリがないとき
                    if (url.startsWith("http") || url.startsWith("https")) {
                        ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null);
                    }
                }
            } catch (final android.content.ActivityNotFoundException e) {
                // 起動できなかった場合は何もしない
            }

            // Returning true stops the WebView from loading a URL that was handed to another app.
            return true;
        }

        // Whitelisted URLs are loaded explicitly in the same view. True is returned so the WebView
        // does not load them a second time.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // SSLエラーの場合は読み込みを中止する
        handler.cancel();
    }

    /**
     * This variant also fires for subresources, so the request's own URL is used. Any error marks
     * the current load through ignoreRedirect. Only the login activity gets the URL passed on to
     * handleAuthRedirect.
     */
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        Uri url = request.getUrl();
        webView.ignoreRedirect = true;
        Activity activity = SightApplication.instance.activityLifecycleCallbacks.currentActivity;
        if (activity instanceof LoginActivity) {
            SightWebView.handleAuthRedirect(webView, view, url.toString());
        }
    }

    /**
     * This is the older callback signature and handles the error the same way, with the failing
     * URL string.
     */
    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        webView.ignoreRedirect = true;
        Activity activity = SightApplication.instance.activityLifecycleCallbacks.currentActivity;
        if (activity instanceof LoginActivity) {
            SightWebView.handleAuthRedirect(webView, view, failingUrl);
        }
    }

    /**
     * HTTP error status responses are treated like load failures. The same flag is set and the
     * same redirect handling runs.
     */
    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        webView.ignoreRedirect = true;
        Activity activity = SightApplication.instance.activityLifecycleCallbacks.currentActivity;
        if (activity instanceof LoginActivity) {
            SightWebView.handleAuthRedirect(webView, view, request.getUrl().toString());
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // リダイレクト用URLを無視する状態をクリアする
        webView.ignoreRedirect = false;

        final Properties properties = ReleaseConfig.properties;

        // This is a substring match against the configured OAuth auth URL. The activity's own
        // webView field can be null, so it is checked apart from the container.
        if (url.contains(ConfigReader.readProperty("oauth.auth.url"))) {
            // パスワード入力画面
            Activity activity = SightApplication.instance.activityLifecycleCallbacks.currentActivity;
            if (activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) activity;
                FrameLayout viewContainer = loginActivity.findViewById(R.id.view_container);
                viewContainer.setVisibility(View.GONE);

                View loginWebView = loginActivity.webView;
                if (null != loginWebView) {
                    loginWebView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        final ScriptEvaluator bridge = webView.jsBridge;
        if (null == bridge) {
            // ブリッジの設定がされていなければ処理しない
            return;
        }

        final Properties properties = ReleaseConfig.properties;
        // The branches are exclusive and tested in order. The account-selection URL wins over the
        // API auth URL, and the bridge-type checks apply only to pages matching neither.
        if (url.contains(ConfigReader.readProperty("oauth.login.url"))) {
            // アカウント選択画面
            Activity activity = SightApplication.instance.activityLifecycleCallbacks.currentActivity;
            if (activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) activity;
                FrameLayout viewContainer = loginActivity.findViewById(R.id.view_container);
                viewContainer.setVisibility(View.VISIBLE);

                View loginWebView = loginActivity.webView;
                if (null != loginWebView) {
                    loginWebView.setVisibility(View.VISIBLE);
                }
            }
        } else if (url.contains(ConfigReader.readProperty("api.auth.url"))) {
            // ページの本文をJSからブリッジに渡す
            view.loadUrl("javascript:window.jsInterface.evaluate(document.body.innerText);");
        } else if (bridge instanceof ItemDetailsJsBridge) {
            // Each listed bridge type receives "true" or "false", telling whether an error was
            // recorded since the page started.
            bridge.evaluate(String.valueOf(webView.ignoreRedirect));
        } else if (bridge instanceof ProfileScriptEvaluator) {
            bridge.evaluate(String.valueOf(webView.ignoreRedirect));
        } else if (bridge instanceof TokenScriptEvaluator) {
            bridge.evaluate(String.valueOf(webView.ignoreRedirect));
        }
    }
}
