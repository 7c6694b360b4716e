/*
 * Reply handler for zbi: the service's v3 reply completes the pending zbi with its Status.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class zbh extends zba {
   public final zbi b;

   public zbh(zbi operation) {
      super();
      this.b = operation;
   }

   @Override
   public final void v3(Status status) {
      this.b.j(status);
   }
}
