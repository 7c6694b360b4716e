/*
 * Status-only request that sends the client's stored options G to the service with code 103 and a
 * zbj handler; the reply through zbj.f4 completes it, and f turns a failure status into its
 * result.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbk extends zbl {
   public zbk(GoogleApiClient client) {
      super(client);
   }

   @Override
   public final Result f(Status status) {
      // A Status serves directly as the operation's result.
      return status;
   }

   @Override
   public final void o(Api.AnyClient client) throws RemoteException {
      zbe signInClient = (zbe)client;
      com.google.android.gms.internal.auth_api.zba proxy = (zbs)signInClient.z();
      zbj callback = new zbj(this);
      GoogleSignInOptions options = signInClient.G;
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(proxy.q);
      int ignored = com.google.android.gms.internal.auth_api.zbc.a;
      parcel.writeStrongBinder(callback);
      com.google.android.gms.internal.auth_api.zbc.b(parcel, options);
      proxy.A(parcel, 103);
   }
}
