/*
 * Runnable that constructs a zzbxe with null arguments and reports an IllegalStateException to
 * zbun under the tag "RewardedAd.loadAdManager".
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.internal.ads.zzbun;
import com.google.android.gms.internal.ads.zzbxe;

public final class zzb implements Runnable {
   @Override
   public final void run() {
      try {
         new zzbxe(null, null);
      } catch (IllegalStateException e) {
         zzbun.c(null).a("RewardedAd.loadAdManager", e);
         return;
      }

      throw null;
   }
}
