/*
 * A click listener with two modes chosen by the constructor. Mode 1, built from a dialog and a
 * type, stores the type as the dialog's selectedSuit, calls tryStart and then dismisses that
 * dialog. Mode 0, from the no-argument constructor, reads an AbstractGameActivity from activityRef
 * and opens one of several fixed pages by linkType. For type 3 it instead opens the game's report
 * tag address and saves the checkGameRated_ preference as true.
 */
package com.valtavik.library.view;

import android.view.View;

import com.valtavik.library.common.AbstractGameActivity;

import app.jallalor.dialog2.BaseTrumpDialog;
import app.util.ActionUtils;

import java.lang.ref.WeakReference;

public final class SocialLinkClickListener implements View.OnClickListener {

    /**
     * Held weakly so the listener does not keep the dialog or activity alive; in mode 0 the caller
     * has to assign it before any click.
     */
    public WeakReference activityRef;
    public int linkType;

    public SocialLinkClickListener(BaseTrumpDialog dialogActivity, int type){
        this.mode = 1;
        this.activityRef = new WeakReference(dialogActivity);
        this.linkType = type;
    }

    public SocialLinkClickListener(){
        this.mode = 0;
    }

    @Override
    public final void onClick(View v) {
        switch(mode){
            case 1:
                BaseTrumpDialog activity1 = (BaseTrumpDialog) activityRef.get();
                if(activity1 != null){
                    // The order is assign, start, then dismiss the dialog.
                    activity1.selectedSuit = linkType;
                    activity1.tryStart();
                    activity1.dismiss();
                }
                break;
            case 0:
                AbstractGameActivity activity = (AbstractGameActivity) activityRef.get();
                if(activity != null){
                    // 1: Facebook, 4: Twitter, 2: Google+, 3: rate the game
                    if(linkType == 1){
                        ActionUtils.openMarketUrl(activity, "http://m.facebook.com/pages/Jallalor-Cards/100000000000000");
                    } else if(linkType == 4){
                        ActionUtils.openMarketUrl(activity, "https://twitter.com/StudioGame");
                    } else if(linkType == 2){
                        ActionUtils.openMarketUrl(activity, "https://plus.google.com/100000000000000000000/posts");
                    } else if(linkType == 3) {
                        ActionUtils.openMarketUrl(activity, activity.getReportTag());
                        // Saved only after the page open has been requested.
                        activity.savePreference("checkGameRated_", true);
                    }
                }
                break;
        }
    }

    /**
     * Fixed per instance: 1 from the dialog constructor, 0 from the no-argument one; any other
     * value makes onClick do nothing.
     */
    public final int mode;
}
