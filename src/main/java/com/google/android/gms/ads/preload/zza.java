/*
 * Receives zzcg callbacks keyed by ad unit id: v0 gets only the id, k5 also gets a response-info
 * parcel that it wraps in a ResponseInfo when non-null, and V3 gets an error object and calls its
 * n1.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcg;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzea;

final class zza extends zzcg {
   @Override
   public final void v0(String adUnitId) {
      throw null;
   }

   @Override
   public final void k5(String adUnitId, zzea responseInfoParcel) {
      if(responseInfoParcel != null) {
         new ResponseInfo(responseInfoParcel);
         throw null;
      } else {
         throw null;
      }
   }

   @Override
   public final void V3(String adUnitId, zze error) {
      error.n1();
      throw null;
   }
}
