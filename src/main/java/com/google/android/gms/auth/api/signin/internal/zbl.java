/*
 * Base for the sign-in requests, bound to the Auth.a API; b casts any delivered value to Result
 * and passes it to j, so a non-Result value throws ClassCastException.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

abstract class zbl extends BaseImplementation.ApiMethodImpl {
   public zbl(GoogleApiClient client) {
      super(Auth.a, client);
   }

   @Override
   public final void b(Object result) {
      this.j((Result)result);
   }
}
