/*
 * Builds the long-press menu for a WebView and wires each menu item to an action, choosing which
 * item groups to show from the WebView's hit test result. For links, images, phone numbers, email
 * addresses and map locations, the touched text comes from the hit test extra and is bound into
 * listeners or intents when the menu is built. For an image inside a link, the link items instead
 * pass a Message to requestFocusNodeHref, and linkHandler receives it later with the href in its
 * data bundle and dispatches on msg.what. Every path ends in loadUrl, copyToClipboard, an
 * ACTION_VIEW intent or downloadFile, all of which use the activity given to the constructor.
 */
package com.drarofen.basebrowser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.Toast;

import com.drarofen.newsbrowser.R;

import java.net.URLEncoder;

public class WebContextMenuListener implements OnCreateContextMenuListener {
	/**
	 * Codes placed in msg.what by the image-link menu items and matched by linkHandler's switch,
	 * so each code must stay distinct.
	 */
	public final int MSG_OPEN = 0;
	public final int MSG_COPY = 1;
	public final int MSG_OPEN_EXTERNAL = 2;
	public final int MSG_SAVE = 3;
	@SuppressLint("HandlerLeak")
	final Handler linkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Resolved once before the switch, so every branch gets an empty string rather than
			// null when no href came back.
			final String url = extractUrl(msg);
			switch (msg.what) {
			case MSG_OPEN:
				Log.i("mHandler", "LINK_HANDLER_STATE_OPEN: " + url);
				((WebView) msg.obj).loadUrl(url);
				break;
			case MSG_COPY:
				Log.i("mHandler", "LINK_HANDLER_STATE_COPY: " + url);
				copyToClipboard("URL", url);
				break;
			case MSG_OPEN_EXTERNAL:
				Log.i("mHandler", "LINK_HANDLER_STATE_OPEN_EXTERNAL: " + url);
				
				String preurl = url;
				if (!url.startsWith("http://") && !url.startsWith("https://"))
					preurl = "http://" + preurl;
				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(preurl));
				activity.startActivity(i);
				break;
			case MSG_SAVE:
				downloadFile(url);
				break;
			}
		}

		private String extractUrl(final Message msg) {
			final Bundle data = msg.getData();
			// requestFocusNodeHref fills the bundle's "url" key with the focused node's href; when
			// it is absent, the empty string is used so callers never handle null.
			String targeturl = (String) data.get("url");
			if (targeturl == null) {
				targeturl = "";
			}
			Log.i("mHandler", "targeturl: " + targeturl);
			return targeturl;
		}
	};
	
	Activity activity;

	WebContextMenuListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, final View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Menus are built only for WebViews; other views get nothing added here.
		if (v instanceof WebView) {
			final WebView webView = (WebView) v;
			final HitTestResult hitTestResult = webView.getHitTestResult();

			if (hitTestResult != null) {
				final int type = hitTestResult.getType();
				// An untouched area or editable text returns before inflating, so the menu stays
				// empty and no menu appears.
				if (type == HitTestResult.UNKNOWN_TYPE) {
					Log.w("WebViewContextMenu",
							"We should not show context menu when nothing is touched");
				} else if (type == HitTestResult.EDIT_TEXT_TYPE) {
					// Editable text gets no context menu
				} else {
					activity.getMenuInflater().inflate(R.menu.webveiw, menu);
					
					final String extra = hitTestResult.getExtra();
					Log.i("WebViewContextMenu", "extra: " + extra);
					// Exactly one group matches each type, except an image inside a link, which
					// shows both the image group and the anchor group.
					menu.setGroupVisible(R.id.PHONE_MENU, type == HitTestResult.PHONE_TYPE);
					menu.setGroupVisible(R.id.EMAIL_MENU, type == HitTestResult.EMAIL_TYPE);
					menu.setGroupVisible(R.id.GEO_MENU, type == HitTestResult.GEO_TYPE);
					menu.setGroupVisible(R.id.IMAGE_MENU, type == HitTestResult.IMAGE_TYPE
							|| type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
					menu.setGroupVisible(R.id.ANCHOR_MENU, type == HitTestResult.SRC_ANCHOR_TYPE
							|| type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
					// SRC_IMAGE_ANCHOR_TYPE has no break and falls through into IMAGE_TYPE, so its
					// image items are wired too; SRC_ANCHOR_TYPE leaves at its own break.
					switch (type) {
					case HitTestResult.SRC_ANCHOR_TYPE:
					case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						menu.setHeaderTitle(extra);
						if (type == HitTestResult.SRC_ANCHOR_TYPE) {
							Log.i("WebViewContextMenu", "SRC_ANCHOR_TYPE");
							menu.findItem(R.id.anchor_copy).setOnMenuItemClickListener(
									new CopyClickListener("LINK", extra));
							menu.findItem(R.id.anchor_open).setOnMenuItemClickListener(
									new LoadUrlClickListener("LINK", extra, webView));
							// An item with an intent and no listener launches that intent when
							// chosen.
							menu.findItem(R.id.anchor_open_external).setIntent(
									new Intent(Intent.ACTION_VIEW, Uri.parse(extra)));
							menu.findItem(R.id.anchor_save).setOnMenuItemClickListener(
									new MenuItem.OnMenuItemClickListener() {
										@Override
										public boolean onMenuItemClick(final MenuItem item) {
											downloadFile(extra);
											// Returning false leaves the click unconsumed, so the
											// menu's default handling still runs.
											return false;
										}
									});
							break;
						} else {
							Log.i("WebViewContextMenu", "SRC_IMAGE_ANCHOR_TYPE");
							// For an image inside a link, the extra holds the image, so each link
							// action asks the WebView for the focused href and finishes later in
							// linkHandler.
							menu.findItem(R.id.anchor_open).setOnMenuItemClickListener(
									new MenuItem.OnMenuItemClickListener() {
										@Override
										public boolean onMenuItemClick(final MenuItem item) {

											final Message msg = linkHandler.obtainMessage();
											msg.what = MSG_OPEN;
											// The WebView is attached only for MSG_OPEN, because
											// that handler branch loads the URL into it.
											msg.obj = webView;
											webView.requestFocusNodeHref(msg);
											/*
											 * Ignore there, we get the result:
											 * handleMessage(Message msg)
											 */
											return false;
										}
									});
							menu.findItem(R.id.anchor_copy).setOnMenuItemClickListener(
									new MenuItem.OnMenuItemClickListener() {
										@Override
										public boolean onMenuItemClick(final MenuItem item) {
											final Message msg = linkHandler.obtainMessage();
											msg.what = MSG_COPY;
											webView.requestFocusNodeHref(msg);
											return false;
										}
									});
							menu.findItem(R.id.anchor_open_external)
									.setOnMenuItemClickListener(
											new MenuItem.OnMenuItemClickListener() {
												@Override
												public boolean onMenuItemClick(final MenuItem item) {
													final Message msg = linkHandler
															.obtainMessage();
													msg.what = MSG_OPEN_EXTERNAL;
													webView.requestFocusNodeHref(msg);
													return false;
												}
											});
							menu.findItem(R.id.anchor_save).setOnMenuItemClickListener(
									new MenuItem.OnMenuItemClickListener() {
										@Override
										public boolean onMenuItemClick(final MenuItem item) {
											final Message msg = linkHandler.obtainMessage();
											msg.what = MSG_SAVE;
											webView.requestFocusNodeHref(msg);
											return false;
										}
									});
						}
					// Reached directly for plain images and by fall-through for an image inside a
					// link, where the header set for the link is kept.
					case HitTestResult.IMAGE_TYPE:
						if (type == HitTestResult.IMAGE_TYPE) {
							Log.i("WebViewContextMenu", "IMAGE_TYPE");
							menu.setHeaderTitle(extra);
						}
						menu.findItem(R.id.image_open).setOnMenuItemClickListener(
								new LoadUrlClickListener("IMAGE", extra, webView));
						menu.findItem(R.id.image_open_external).setIntent(
								new Intent(Intent.ACTION_VIEW, Uri.parse(extra)));
						menu.findItem(R.id.image_save).setOnMenuItemClickListener(
								new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(final MenuItem item) {
										downloadFile(extra);
										return false;
									}
								});
						menu.findItem(R.id.image_copy).setOnMenuItemClickListener(
								new CopyClickListener("LINK", extra));
						break;
					case HitTestResult.PHONE_TYPE:
						// The header shows the decoded number, so "%2B1" is displayed as "+1",
						// while the dial intent keeps the raw extra after "tel:".
						menu.setHeaderTitle(Uri.decode(extra));
						menu.findItem(R.id.phone_dial).setIntent(
								new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + extra)));
						// Opens a contact insert-or-edit screen with the decoded number pre-filled
						// under the "phone" extra.
						Intent addContactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
						addContactIntent.putExtra("phone", Uri.decode(extra));
						menu.findItem(R.id.phone_add).setIntent(addContactIntent);
						menu.findItem(R.id.phone_copy).setOnMenuItemClickListener(
								new CopyClickListener("LINK", extra));
						break;
					case HitTestResult.EMAIL_TYPE:
						menu.setHeaderTitle(extra);
						menu.findItem(R.id.email_send).setIntent(
								new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + extra)));
						menu.findItem(R.id.email_copy).setOnMenuItemClickListener(
								new CopyClickListener("LINK", extra));
						break;
					case HitTestResult.GEO_TYPE:
						menu.setHeaderTitle(extra);
						menu.findItem(R.id.geo_open).setIntent(
								new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="
										+ URLEncoder.encode(extra))));
						menu.findItem(R.id.geo_copy).setOnMenuItemClickListener(
								new CopyClickListener("LINK", extra));
						break;
					default:
						// Any other type still gets the inflated menu, but with every group
						// hidden.
						Log.w("WebViewContextMenu", "We should not get here.");
						break;
					}
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void downloadFile(final String url) {
		// On API 11 and up, http and https URLs go to DownloadManager; every other URL, or an
		// older device, falls to the viewing intent below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (url.startsWith("http://") || url.startsWith("https://"))) {
			final Uri dlUri = Uri.parse(url);
			final String filename = url.substring(url.lastIndexOf('/') + 1);
			Request downloadRequest = new Request(dlUri);
			downloadRequest.setDescription(url);
			downloadRequest.setTitle(filename);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				downloadRequest.allowScanningByMediaScanner();
				downloadRequest.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			// Saves into the shared public Downloads directory under the derived file name.
			downloadRequest.setDestinationInExternalPublicDir( Environment.DIRECTORY_DOWNLOADS, filename);
			DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			// enqueue only schedules the transfer, so the toast means the download has started,
			// not finished.
			downloadManager.enqueue(downloadRequest);
			Toast.makeText(activity, activity.getString(R.string.start_download) + " " + filename, Toast.LENGTH_SHORT).show();
			
		} else {
			// The download manager fetches only http and https URLs; others go to an app that can
			// open them. If no app can open the URL, the error toast is shown instead.
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.download_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads its fixed URL into its fixed WebView when its item is chosen; type is stored alongside
	 * it.
	 */
	class LoadUrlClickListener implements MenuItem.OnMenuItemClickListener {
		String url;
		String type;
		WebView webView;

		LoadUrlClickListener(final String type, final String url, final WebView webView) {
			this.url = url;
			this.type = type;
			this.webView = webView;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			webView.loadUrl(url);
			return false;
		}
	}

	/**
	 * Copies its fixed text on click, with type passed on as the clipboard label.
	 */
	class CopyClickListener implements MenuItem.OnMenuItemClickListener {
		String url;
		String type;

		CopyClickListener(final String type, final String url) {
			this.url = url;
			this.type = type;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			copyToClipboard(type, url);
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipboard(final String type, final String text) {
		Log.i("Copy", "text: " + text);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipBoard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipBoard.setText(text);
		} else {
			android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(type, text);
			clipBoard.setPrimaryClip(clip);
		}
		Toast.makeText(activity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
	}
}
