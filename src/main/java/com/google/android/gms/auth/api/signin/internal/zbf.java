/*
 * Reply handler for zbg: when the service answers through L1, a non-null account is recorded with
 * its options in the zbn store for the context, and the pending zbg is completed with a
 * GoogleSignInResult in every case.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class zbf extends zba {
   public final Context b;
   public final GoogleSignInOptions q;
   public final zbg y;

   public zbf(zbg operation, Context context, GoogleSignInOptions options) {
      super();
      this.b = context;
      this.q = options;
      this.y = operation;
   }

   @Override
   public final void L1(GoogleSignInAccount account, Status status) {
      if(account != null) {
         Context context = this.b;
         GoogleSignInOptions options = this.q;
         zbn store = zbn.a(context);
         // Holding the store's lock keeps the a.c write and the b and c fields updated together
         // for other code that locks the store.
         synchronized(store) {
            store.a.c(account, options);
            store.b = account;
            store.c = options;
         }
      }

      this.y.j(new GoogleSignInResult(account, status));
   }
}
