/*
 * Replaces Robolectric's WebView shadow where the test setup installs it: app calls land in its
 * counters and lists, which tests read afterwards, and a test can call the stored findListener to
 * play the engine's answer to a search. pageHeight is static, so every web view shares it and a
 * value set in one test stays until something resets it.
 */
package com.drarofen.basebrowser;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a page that Robolectric's WebView lacks: it records what the app asks of the
 * engine (stop, find, SSL choices), keeps the find listener for the engine's answer, takes the
 * frame that the layout gives the view, and gives the page a height so that it can scroll to its end.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    static int pageHeight = 0;
    int stopLoadingCalls = 0;
    boolean sslPreferencesCleared = false;
    List<String> finds = new ArrayList<>();
    List<Boolean> findNexts = new ArrayList<>();
    WebView.FindListener findListener;

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // @Direct runs View's own setFrame on realView, bypassing shadow code, so layout gives the
        // web view real bounds.
        return reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected void stopLoading() {
        stopLoadingCalls++;
    }

    @Implementation
    protected void findAllAsync(String find) {
        finds.add(find);
    }

    @Implementation
    protected void findNext(boolean forward) {
        findNexts.add(forward);
    }

    @Implementation
    protected void setFindListener(WebView.FindListener listener) {
        findListener = listener;
    }

    @Implementation
    protected void clearSslPreferences() {
        sslPreferencesCleared = true;
    }

    @Implementation
    protected int computeVerticalScrollRange() {
        return pageHeight;
    }

    @Implementation
    protected int computeVerticalScrollOffset() {
        // The offset follows the view's real scrollY, so scrolling moves it against the fixed
        // range of pageHeight.
        return realView.getScrollY();
    }
}
