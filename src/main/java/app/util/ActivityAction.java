/*
 * Task that runs on a still-live game activity and, as selected by mode2, either shows a news
 * popup from an HTTP result or toasts a message.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import jallalor.helpers.JallalorHelper;
import com.valtavik.library.common.AbstractGameActivity;
import com.valtavik.library.view.NewsPopup;

public final class ActivityAction extends ActivityTask {
    public final int mode2;
    public final Object payload;

    public ActivityAction(AbstractGameActivity screen, Object payload, int mode2) {
        super(screen);
        this.mode2 = mode2;
        this.payload = payload;
    }

    @Override
    public final void runOnActivity(Activity activity) {
        switch (mode2) {
            // Does nothing unless the activity shows ads. It records the current time as the
            // news-check timestamp, then stops if the open news dialog already shows an item with
            // the same code; otherwise it calls blockNewsItem(-1) before replacing the dialog with
            // a new popup.
            case 0: {
                AbstractGameActivity gameActivity = (AbstractGameActivity) activity;
                if (gameActivity.hasAds()) {
                    JallalorHelper.lastCacheKeyId = System.currentTimeMillis();
                    gameActivity.putLongPref(JallalorHelper.lastCacheKeyId, "checkNewsTS");
                    HttpResult result = (HttpResult) payload;
                    if (gameActivity.newsDialog != null) {
                        if (gameActivity.newsDialog.news.code == result.code) {
                            break;
                        }
                        gameActivity.blockNewsItem(-1);
                    }
                    int tag = ActionUtils.SILENT_TAG;
                    gameActivity.newsDialog = new NewsPopup(gameActivity, result);
                }
                break;
            }
            default:
                // Any other mode2 expects payload to be a String; other types fail the cast.
                Toast.makeText(activity, (String) payload, Toast.LENGTH_SHORT).show();
        }
    }
}
