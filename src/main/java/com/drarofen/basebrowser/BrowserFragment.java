/*
 * Builds one browser tab. newInstance stores the site on the fragment and puts its name in the
 * arguments. onCreateView inflates the layout, caches every widget in public fields, and wires the
 * web view and buttons to listeners that receive the activity and this fragment. Those public
 * fields are the shared state: the activity and the listeners read and change them directly, not
 * through methods. The ad is set up at the end of onCreateView and destroyed in onDestroyView, so
 * each created view has its own ad setup and teardown.
 */
package com.drarofen.basebrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarofen.actions.AddBookmarkAction;
import com.drarofen.actions.DrawerToggleListener;
import com.drarofen.actions.FindCloseListener;
import com.drarofen.actions.FindKeyListener;
import com.drarofen.actions.FindNextListener;
import com.drarofen.actions.FindPreviousListener;
import com.drarofen.actions.FindResultListener;
import com.drarofen.actions.FindTextWatcher;
import com.drarofen.actions.GoBackAction;
import com.drarofen.actions.GoForwardAction;
import com.drarofen.actions.HomeAction;
import com.drarofen.actions.MenuToggleListener;
import com.drarofen.actions.NoOpAction;
import com.drarofen.actions.ReloadAction;
import com.drarofen.actions.StopLoadingAction;
import com.drarofen.newsbrowser.R;

/**
 * One browser tab: a site's WebView under its toolbar, with the find bar, the page menu, the
 * brightness overlay, the full-screen video container and the ad.
 */
public class BrowserFragment extends Fragment {

    /**
     * Set only by newInstance. The arguments keep just the site's name, not the whole site.
     */
    public SiteItem site;
    public CustomWebView webView;
    public BrowserWebViewClient webViewClient;
    public BrowserChromeClient chromeClient;
    /**
     * Becomes true once the site's URL has been loaded into the web view. Opening the tab again
     * then keeps its current page instead of loading the site's address again.
     */
    public boolean homePageLoaded = false;
    public long lastVisibleTime = 0;
    public boolean autoScrollStopped = true;
    public AutoRefreshTask autoRefresh;
    public View refreshIndicator;
    public View adView;
    public View adContainer;
    public View backgroundView;
    public View topBar;
    public View toolbar;
    public ProgressBar progressBar;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton stopButton;
    public ImageButton reloadButton;
    public GridView menuGrid;
    public View menuContainer;
    /**
     * customView and customViewCallback start null and are never assigned in this class; only the
     * container comes from the layout.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout customViewContainer;
    public boolean searchMode = false;
    public View searchBar;
    public EditText findInput;
    public TextView findResultText;

    /**
     * The site lives only in the field. The arguments hold a type tag and the site name, and
     * onCreateView later passes that name to the ad listener.
     */
    public static BrowserFragment newInstance(SiteItem site) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.site = site;
        Bundle arg = new Bundle();
        arg.putString("fragment_type", "webview");
        arg.putString("site_name", site.name);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted by any activity other than a
        // BrowserActivity.
        BrowserActivity activity = (BrowserActivity) getActivity();
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        // The layout's webView must be a CustomWebView, or this cast fails at runtime.
        webView = (CustomWebView) view.findViewById(R.id.webView);
        refreshIndicator = view.findViewById(R.id.refreshIndicator);
        adView = view.findViewById(R.id.adView);
        adContainer = view.findViewById(R.id.adContainer);
        backgroundView = view.findViewById(R.id.backgroundView);
        topBar = view.findViewById(R.id.topBar);
        toolbar = view.findViewById(R.id.toolbar);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        backButton = (ImageButton) view.findViewById(R.id.btnBack);
        forwardButton = (ImageButton) view.findViewById(R.id.btnForward);
        stopButton = (ImageButton) view.findViewById(R.id.btnStop);
        reloadButton = (ImageButton) view.findViewById(R.id.btnReload);
        menuGrid = (GridView) view.findViewById(R.id.menuGrid);
        menuContainer = view.findViewById(R.id.menuContainer);
        customViewContainer = (FrameLayout) view.findViewById(R.id.customViewContainer);
        searchBar = view.findViewById(R.id.searchBar);
        findInput = (EditText) view.findViewById(R.id.findInput);
        findResultText = (TextView) view.findViewById(R.id.findResult);

        // All widget lookups come before this point, so the fields are filled before the clients
        // and listeners that receive this fragment are created.
        webView.setActivity(activity);
        webView.setFragment(this);
        // JavaScript is enabled before any page is loaded; the load happens only later, when a
        // site is opened.
        webView.getSettings().setJavaScriptEnabled(true);
        webViewClient = new BrowserWebViewClient(activity, webView, this);
        webView.setWebViewClient(webViewClient);
        chromeClient = new BrowserChromeClient(activity, this);
        webView.setWebChromeClient(chromeClient);
        webView.setFindListener(new FindResultListener(activity, this));
        webView.setOnCreateContextMenuListener(new WebContextMenuListener(activity));
        // The overlay button is searched for inside the web view's own subtree, not the fragment's
        // root, so the layout must place it as a child of the web view.
        webView.findViewById(R.id.webview_overlay_button).setOnClickListener(new MenuToggleListener(activity));

        backButton.setOnClickListener(new GoBackAction(activity, this));
        forwardButton.setOnClickListener(new GoForwardAction(activity, this));
        reloadButton.setOnClickListener(new ReloadAction(activity, this));
        stopButton.setOnClickListener(new StopLoadingAction(activity, this));
        view.findViewById(R.id.btnHome).setOnClickListener(new HomeAction(activity, this));
        view.findViewById(R.id.btnAddBookmark).setOnClickListener(new AddBookmarkAction(activity, this));
        view.findViewById(R.id.btnMenu).setOnClickListener(new MenuToggleListener(activity));
        view.findViewById(R.id.btnBookmarks).setOnClickListener(new DrawerToggleListener(activity));
        // Giving the toolbar its own click handler makes it clickable, so taps on its empty areas
        // stop there instead of reaching the views underneath.
        toolbar.setOnClickListener(new NoOpAction(activity, this));

        // The text watcher and the key listener get only the fragment, while the find buttons
        // below also get the activity.
        findInput.addTextChangedListener(new FindTextWatcher(this));
        findInput.setOnKeyListener(new FindKeyListener(this));
        view.findViewById(R.id.btnFindNext).setOnClickListener(new FindNextListener(activity, this));
        view.findViewById(R.id.btnFindPrevious).setOnClickListener(new FindPreviousListener(activity, this));
        view.findViewById(R.id.btnFindClose).setOnClickListener(new FindCloseListener(activity, this));

        // Takes the name from the arguments rather than from site.name. The arguments survive when
        // the system recreates the fragment, but the site field does not.
        AdsHelper.setAdListener(adView, getArguments().getString("site_name"));
        AdsHelper.setAdUnitId(activity, adView);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad of the view being discarded. A later onCreateView finds a new adView and
        // sets it up again.
        AdsHelper.destroyAd(adView);
        super.onDestroyView();
    }
}
