// Stand-in for the Google mobile ads SDK, which no registry serves: a request to the ads HTTP cache
// service: the url whose cached contents are wanted.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzbic implements Parcelable {
    public static final Parcelable.Creator<zzbic> CREATOR = new Parcelable.Creator<zzbic>() {
        @Override
        public zzbic createFromParcel(Parcel in) {
            return new zzbic(in.readString());
        }

        @Override
        public zzbic[] newArray(int size) {
            return new zzbic[size];
        }
    };

    public final String a;

    public zzbic(String url) {
        this.a = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
    }
}
