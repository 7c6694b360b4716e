/*
 * Base reply handler whose three zbq methods all throw UnsupportedOperationException, so each
 * subclass overrides only the reply its request uses and any other reply fails.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {
   @Override
   public void f4(Status status) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void L1(GoogleSignInAccount account, Status status) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void v3(Status status) {
      throw new UnsupportedOperationException();
   }
}
