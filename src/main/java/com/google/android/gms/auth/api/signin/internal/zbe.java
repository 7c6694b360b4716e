/*
 * Client for the remote sign-in service: the constructor fixes the GoogleSignInOptions sent with
 * requests, the descriptor and action strings name the service to bind, and u turns the bound
 * IBinder into the zbs proxy that zbg, zbi and zbk obtain through z() and write their parcels to.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.auth_api.zbaw;

import java.util.Iterator;
import java.util.Set;

public final class zbe extends GmsClient {
   /**
    * Built once in the constructor; zbi and zbk send these options, while zbg sends the options it
    * was created with.
    */
   public final GoogleSignInOptions G;

   public zbe(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
      super(context, looper, 91, settings, callbacks, listener);
      Set scopes = settings.c;
      GoogleSignInOptions.Builder builder;
      if(options != null) {
         builder = new GoogleSignInOptions.Builder(options);
      } else {
         builder = new GoogleSignInOptions.Builder();
      }

      // A fresh 16-byte random value is Base64-encoded into the builder's i field, so each client
      // instance carries different options even when given the same input.
      byte[] nonceBytes = new byte[16];
      zbaw.a.nextBytes(nonceBytes);
      builder.i = Base64.encodeToString(nonceBytes, 11);
      // Each scope in settings.c is passed to builder.b after the random value is set; an empty
      // set skips the loop and the options keep only what the copy or default builder held.
      if(!scopes.isEmpty()) {
         Iterator iterator = scopes.iterator();

         while(iterator.hasNext()) {
            Scope scope = (Scope)iterator.next();
            builder.b(scope);
         }
      }

      this.G = builder.a();
   }

   @Override
   public final String A() {
      return "com.google.android.gms.auth.api.signin.internal.ISignInService";
   }

   @Override
   public final String B() {
      return "com.google.android.gms.auth.api.signin.service.START";
   }

   @Override
   public final int n() {
      return 12451000;
   }

   @Override
   public final Intent r() {
      // The intent comes from zbm.a, built from the client's h field and the options G.
      return zbm.a(this.h, this.G);
   }

   @Override
   public final IInterface u(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
         // A same-process binder whose local interface is already a zbs is reused; any other
         // binder is wrapped in a new zbs proxy with the service descriptor.
         return (IInterface)(localInterface instanceof zbs?(zbs)localInterface:new zbs(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService"));
      }
   }
}
