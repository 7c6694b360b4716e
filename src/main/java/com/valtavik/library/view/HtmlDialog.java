/*
 * Dialog that shows a URL in a WebView under a title bar, with close and back buttons. show is
 * redirected to setupViews with JavaScript off, which wires listeners, attaches a
 * ProgressChromeClient holding this dialog weakly plus an HtmlWebViewClient, loads the URL without
 * cache, and only then shows the window. Back navigation, from the key or the button, walks
 * WebView history until the current page equals the starting URL, where the dialog hides instead.
 * hide detaches the WebView and cancels the dialog.
 */
package com.valtavik.library.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.ViewCompatHelper;
import app.util.LayoutRes;
import app.util.ViewIds;

import java.lang.ref.WeakReference;

/**
 * Utility class for handling html dialogs.
 * 
 */
public class HtmlDialog extends Dialog implements DialogInterface.OnKeyListener,
		View.OnClickListener {

	public WebView webView;
	public View topBarIcon;
	public Button backButton;
	public final String title;
	public final String url;
	public final boolean showBackButton;

	public HtmlDialog(Context context, String url, int dialogTheme, String title) {
		super(context, dialogTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutRes.html);
		this.title = title;
		this.url = url;
		this.showBackButton = true;

	}

	public final void setupViews(boolean enableJavascript) {
		this.topBarIcon = this.findViewById(ViewIds.topBarIconContainer);
		this.topBarIcon.setOnClickListener(this);
		TextView tv = (TextView) this.findViewById(ViewIds.topBarText);
		tv.setText(title);
		webView = (WebView) this.findViewById(ViewIds.webview);
		this.setOnKeyListener(this);

		if (webView != null) {
			ProgressChromeClient webChromeClient = new ProgressChromeClient();
			// The chrome client is owned by the WebView, so a weak reference keeps it from holding
			// this dialog alive.
			webChromeClient.dialogRef = new WeakReference<HtmlDialog>(this);
			webView.setWebChromeClient(webChromeClient);
			webView.getSettings()
					.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setJavaScriptEnabled(enableJavascript);
			webView.setWebViewClient(
					new HtmlWebViewClient());
			webView.loadUrl(url);
		}
		final Button closeButton = (Button) this.findViewById(ViewIds.closeButton);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}
		backButton = (Button) this.findViewById(ViewIds.back);
		if (backButton != null) {
			if (!showBackButton) {
				backButton.setVisibility(View.GONE);
				LinearLayout parent = (LinearLayout) backButton.getParent();
				parent.setWeightSum(1);
			} else {
				backButton.setOnClickListener(this);
			}
		}
		// super.show is required here because this class's show calls setupViews, so calling it
		// would recurse without end.
		super.show();
	}

	@Override
	public void dismiss() {
		// An IllegalArgumentException from the superclass dismiss is logged as a warning and not
		// rethrown.
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			Log.w("HtmlDialog",
					"Error closing modal dialog : " + e.getMessage());
		}
	}

	public void handleGoBack(View v) {
		// If back, in case of homepage, close dialog
		if (webView != null) {
			// The match is exact string equality with the starting URL; a null URL, or one
			// differing only by a trailing slash, counts as a deeper page and triggers goBack.
			final String currentUrl = webView.getUrl();
			if (currentUrl != null && currentUrl.equals(url)) {
				this.hide();
			} else {
				webView.goBack();
			}
		}
	}

	@Override
	public final void hide() {
		// The chrome client is detached and the field nulled before hiding, so onKey and
		// handleGoBack act on nothing afterwards; cancel then closes the dialog through its cancel
		// path.
		if (webView != null) {
			webView.destroyDrawingCache();
			webView.setWebChromeClient(null);
			webView = null;
		}
		this.setOnKeyListener(null);
		super.hide();
		
		this.cancel();
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK :
				// The back key is consumed on both down and up but acts only on up, so one press
				// navigates one step.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					this.handleGoBack(null);
				}
				return true;
			default :
				return false;
		}
	}

	@Override
	public final void show() {
		// Opening through show always disables JavaScript; setupViews(true) is the only way to
		// enable it.
		this.setupViews(false);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// The top-bar icon and the close button both close the dialog, while the back button
		// navigates history.
		if (id == ViewIds.topBarIconContainer || id == ViewIds.closeButton) {
			this.hide();
		} else if (id == ViewIds.back) {
			this.handleGoBack(v);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewCompatHelper.updateWindowInsets(getWindow());
	}

}
