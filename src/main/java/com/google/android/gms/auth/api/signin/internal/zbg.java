/*
 * Sign-in request that sends its own GoogleSignInOptions to the service and resolves with a
 * GoogleSignInResult: o writes a zbf handler and the options to a parcel and passes it to the
 * proxy with code 101, and zbf later completes this operation.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbg extends zbl {
   public final Context q;
   public final GoogleSignInOptions r;

   public zbg(GoogleApiClient client, Context context, GoogleSignInOptions options) {
      super(client);
      this.q = context;
      this.r = options;
   }

   @Override
   public final Result f(Status status) {
      // A failed call resolves with no account and only the status.
      return new GoogleSignInResult(null, status);
   }

   @Override
   public final void o(Api.AnyClient client) throws RemoteException {
      com.google.android.gms.internal.auth_api.zba proxy = (zbs)((zbe)client).z();
      zbf callback = new zbf(this, this.q, this.r);
      GoogleSignInOptions options = this.r;
      Parcel parcel = Parcel.obtain();
      // Token, handler binder and options are written in this order; zbi and zbk keep the same
      // order with their own handlers.
      parcel.writeInterfaceToken(proxy.q);
      int ignored = com.google.android.gms.internal.auth_api.zbc.a;
      parcel.writeStrongBinder(callback);
      com.google.android.gms.internal.auth_api.zbc.b(parcel, options);
      proxy.A(parcel, 101);
   }
}
