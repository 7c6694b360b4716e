/*
 * Reply handler for zbk: the service's f4 reply completes the pending zbk with its Status.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class zbj extends zba {
   public final zbk b;

   public zbj(zbk operation) {
      super();
      this.b = operation;
   }

   @Override
   public final void f4(Status status) {
      this.b.j(status);
   }
}
