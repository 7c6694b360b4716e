/*
 * Builds four different Parcelable types from a parcel, chosen by the kind fixed at construction:
 * 0 gives RemoteMessage, 1 ActivityResult, 2 IntentSenderRequest and any other value ParcelImpl.
 * createFromParcel and newArray switch on the same value, so arrays always match the type that is
 * created. Only the RemoteMessage case reads fields itself; the others hand the parcel to the
 * type's own constructor.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;

public final class ParcelCreatorSwitch implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorSwitch(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // Reads field headers until the data position reaches the bound from
                // SafeParcelReader.x.
                int end = SafeParcelReader.x(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    // The char cast keeps the header's low 16 bits; only a header whose value
                    // there is 2 supplies the Bundle, and any other header goes to
                    // SafeParcelReader.w.
                    if (((char) readInt) != 2) {
                        SafeParcelReader.w(parcel, readInt);
                    } else {
                        bundle = SafeParcelReader.c(parcel, readInt);
                    }
                }
                SafeParcelReader.l(parcel, end);
                // When no header with value 2 appears, the RemoteMessage is built with a null
                // bundle.
                return new RemoteMessage(bundle);
            case 1:
                return new ActivityResult(parcel);
            case 2:
                return new IntentSenderRequest(parcel);
            default:
                return new ParcelImpl(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new RemoteMessage[i];
            case 1:
                return new ActivityResult[i];
            case 2:
                return new IntentSenderRequest[i];
            default:
                return new ParcelImpl[i];
        }
    }
}
