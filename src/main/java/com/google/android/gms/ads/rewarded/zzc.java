/*
 * Runnable carrying one rewarded-ad load: the constructor captures context, ad unit id, request
 * and callback, and run() builds a zzbxe for the context and id and passes the request's a field
 * and the callback to its d method.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.zzbun;
import com.google.android.gms.internal.ads.zzbxe;

public final class zzc implements Runnable {
   public final Context b;
   public final String q;
   public final AdRequest y;
   public final RewardedAdLoadCallback z;

   public zzc(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
      this.b = context;
      this.q = adUnitId;
      this.y = adRequest;
      this.z = callback;
   }

   @Override
   public final void run() {
      Context context = this.b;
      String adUnitId = this.q;
      AdRequest adRequest = this.y;
      RewardedAdLoadCallback callback = this.z;

      try {
         (new zzbxe(context, adUnitId)).d(adRequest.a, callback);
      } catch (IllegalStateException e) {
         // An IllegalStateException from building or loading is reported to zzbun for this context
         // under "RewardedAd.load" instead of leaving run().
         zzbun.c(context).a("RewardedAd.load", e);
      }
   }
}
