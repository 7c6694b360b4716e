/*
 * A click listener whose action is fixed at construction: type 0 sends a feedback email carrying
 * the hosting game activity's debug info, and any other type opens one fixed web page.
 */
package com.valtavik.library.view;

import android.app.Activity;
import android.view.View;

import com.valtavik.library.common.AbstractGameActivity;

import app.util.ActionUtils;

public final class ExternalLinkClickListener implements View.OnClickListener {

    public final int actionType;

    public ExternalLinkClickListener(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View v) {
        // Every value except 0 falls to default, so types 1, 2 or -1 all open the same page.
        switch(actionType){
            default:
                ActionUtils.openMarketUrl((Activity) v.getContext(), "http://studio.example");
                break;
            case 0:
                // Feedback is skipped without notice when the view's context is not an
                // AbstractGameActivity.
                if(v.getContext() instanceof AbstractGameActivity){
                    ActionUtils.sendFeedbackEmail( (Activity) v.getContext(), ((AbstractGameActivity) v.getContext()).createDebugInfo());
                }
                break;
        }
    }
}
