/*
 * Chrome client for HtmlDialog that, once loading reaches 99 percent or more, enables the dialog's
 * visible back button only when the WebView's URL differs from the starting URL. dialogRef is read
 * without a null check, so it must be set before loading.
 */
package com.valtavik.library.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import app.util.ViewIds;

import java.lang.ref.WeakReference;

public final class ProgressChromeClient extends WebChromeClient {

    public WeakReference<HtmlDialog> dialogRef;

    @Override
    public final void onProgressChanged(WebView target, int newProgress) {
        HtmlDialog d = dialogRef.get();
        if (d != null && newProgress >= 99) {
            // The back button is looked up again on each qualifying callback rather than trusting
            // the dialog's field.
            d.backButton = (Button) d.findViewById(ViewIds.back);
            if (d.backButton != null && d.backButton.getVisibility() == View.VISIBLE) {
                final String currentUrl = target.getUrl();
                d.backButton.setEnabled(currentUrl != null && !currentUrl.equals(d.url));
            }
        }
        super.onProgressChanged(target, newProgress);
    }

}
