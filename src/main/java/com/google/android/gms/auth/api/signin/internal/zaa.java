/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a parcel: fields tagged by id are read
 * until the end position returned by SafeParcelReader.x, then version code, type and bundle go to
 * the constructor; newArray supplies typed arrays.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zaa implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.x(parcel);
      int type = 0;
      Bundle bundle = null;
      int versionCode = 0;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The char cast keeps the low 16 bits of the header as the field id, so a header of
         // 0x00040003 selects case 3, the bundle.
         switch((char)header) {
         case 1:
            versionCode = SafeParcelReader.r(parcel, header);
            break;
         case 2:
            type = SafeParcelReader.r(parcel, header);
            break;
         case 3:
            bundle = SafeParcelReader.c(parcel, header);
            break;
         default:
            // Fields with any other id are passed to w so they do not stop the read; fields never
            // seen keep their 0 or null defaults.
            SafeParcelReader.w(parcel, header);
         }
      }

      SafeParcelReader.l(parcel, end);
      return new GoogleSignInOptionsExtensionParcelable(versionCode, type, bundle);
   }

   @Override
   public final Object[] newArray(int size) {
      return new GoogleSignInOptionsExtensionParcelable[size];
   }
}
