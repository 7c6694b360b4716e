/*
 * Supplies ad settings per Context or Activity: ad unit keys for interstitial, video-less
 * interstitial, banner and rewarded video ads, plus image values and a URL chosen by image size.
 */
package ads;

import android.app.Activity;
import android.content.Context;

public interface AdsConfig
{
    String getAdlessURL(final Activity activity, final int imgsize);
    int getInterstitialImage(Activity instance);

    int getImageBanner(final Activity activity);

    String getAdmobVideoLessIntersticialKey(Context context);

    String getAdmobInterstitialKey(Context context);

    String getAdmobBannerKey(Context context);

    String getAdmobRewardedVideoKey(Context context);
}
