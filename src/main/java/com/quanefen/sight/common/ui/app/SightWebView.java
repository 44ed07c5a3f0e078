/*
 * A WebView for the app's pages: the constructor adds an app identifier to the user agent, turns
 * on wide-viewport and overview layout, makes the background transparent and hands navigation to
 * an AuthWebViewClient built with this view. Two static helpers take the view as their first
 * argument. One blanks the page on auth or login URLs and may show the login error dialog; the
 * other opens another app or its Play Store page. The whitelist pattern and redirect flag are
 * public fields that this class stores but does not read.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.Toast;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.util.ReleaseConfig;
import com.quanefen.sight.common.util.TextUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.quanefen.sight.view.LoginActivity;

import java.util.Properties;

import activity.tracker.GameDataCache;
import app.ui2.AuthWebViewClient;
import scripting.ScriptEvaluator;

/**
 * SightのHTMLを読み込むための汎用WebView。
 * ユーザーエージェントや表示倍率などの設定をカスタマイズしている。
 *
 * @see WebView
 */
public class SightWebView extends WebView {

    public final Context context;
    public ScriptEvaluator jsBridge;

    public boolean ignoreRedirect = false;

    /**
     * ホワイトリストパターン。
     */
    public String whiteListPattern;

    /**
     * コンストラクタ。
     * WebViewのカスタマイズ（ユーザーエージェント変更や拡大縮小の有効化など）を行う。
     *
     * @param context コンテキスト
     * @param attrs   属性
     */
    public SightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Appends to the current user agent, so the platform string stays at the front.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + TextUtil.appendSkinMode("XIV-Companion for Android"));
        getSettings().setUseWideViewPort(true);
        // Together these lay the page out at its viewport width and zoom it out to fit the screen.
        getSettings().setLoadWithOverviewMode(true);
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new AuthWebViewClient(this));
    }

    public static void handleAuthRedirect(SightWebView context, WebView view, String url) {
        Properties properties = ReleaseConfig.properties;
        // 認証・ログインURLへの遷移時はページを空にし、オフライン再試行エラーがあればエラーダイアログを表示する
        if (url.contains(ReleaseConfig.ConfigReader.readProperty("oauth.auth.url")) || url.contains(ReleaseConfig.ConfigReader.readProperty("oauth.login.url"))) {
            view.loadData("", "", null);
            // The cast assumes the current activity is a LoginActivity whenever the offline-retry
            // record exists; any other activity would make it throw ClassCastException.
            if (GameDataCache.instance.findRecordByKey("APP_ERROR_OFFLINE_RETRY") != null) {
                ((LoginActivity) SightApplication.instance.activityTracker.currentActivity).showErrorDialog();
            }
        }
    }

    public static void openExternalApp(SightWebView context, Context uiContext, String packageName) {
        PackageManager packageManager = SightApplication.instance.getApplicationContext().getPackageManager();
        try {
            // Any exception from this launch falls through to the store page below.
            uiContext.startActivity(packageManager.getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
            // An empty match means no installed app can open the store URL, so a toast is shown
            // instead of starting an activity that would fail.
            boolean isInvalid = packageManager.queryIntentActivities(intent, 0).isEmpty();
            if (isInvalid) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", Toast.LENGTH_LONG, null);
            } else {
                uiContext.startActivity(intent);
            }
        }
    }

    public void setSightUserAgent(String userAgent) {
        // Builds from the default user agent rather than the current one, so each call replaces
        // both the constructor's suffix and any earlier one: calling with A and then B leaves the
        // default plus B.
        userAgent = getSettings().getDefaultUserAgent(context) + " " + userAgent;
        getSettings().setUserAgentString(userAgent);
    }

    /**
     * ホワイトリスト用の正規表現の文字列を設定する。
     *
     * @param pattern パターン
     */
    public void setWhiteListPattern(String pattern) {
        this.whiteListPattern = pattern;
    }
}
