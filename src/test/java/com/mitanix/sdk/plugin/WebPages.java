package com.mitanix.sdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import com.mitanix.sdk.TestHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.talvifen.library.WebViewActivity;

/** The browser's part for the stand-in's pages, since Robolectric's WebView loads nothing and runs no script. */
final class WebPages {
    private WebPages() {
    }

    /** Starts the web page activity the SDK asked for, as Android would. */
    static ActivityController<WebViewActivity> open() {
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** Follows the page's link with this text (a tap on it): the URL it leads to, after loading it. */
    static String tap(String pageUrl, String linkText) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + linkText + "</a>").matcher(get(pageUrl));
        if (!link.find()) throw new AssertionError("no link " + linkText + " on " + pageUrl);
        String url = new URL(new URL(pageUrl), link.group(1).replace("&amp;", "&")).toString();
        get(url);
        return url;
    }

    /** What the page's script does: hands the JSON to the SDK's bridge, then goes on to the page at url. */
    static void answer(WebViewActivity page, String json, String url) {
        ((WebViewActivity.WebAppInterface) shadowOf(page.webView).getJavascriptInterface("Android")).RecieveResponse(json);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
