/*
 * Obtains a zzck held in the static field a of com.google.android.gms.ads.zzb and keeps it in
 * field a; double-checked locking on that class means this constructor creates it at most once
 * across threads.
 */
package com.google.android.gms.ads.preload;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzbb;
import com.google.android.gms.ads.internal.client.zzck;
import com.google.android.gms.internal.ads.zzbpm;

public class zzb {
   public final zzck a;

   public zzb(Context context) {
      if(com.google.android.gms.ads.zzb.a == null) {
         synchronized(com.google.android.gms.ads.zzb.class) {
            if(com.google.android.gms.ads.zzb.a == null) {
               com.google.android.gms.ads.zzb.a = zzbb.f.b.d(context, new zzbpm());
            }
         }
      }

      this.a = com.google.android.gms.ads.zzb.a;
      context.getApplicationContext();
   }
}
