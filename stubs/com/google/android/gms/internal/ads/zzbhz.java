// Stand-in for the Google mobile ads SDK, which no registry serves: the answer of the ads HTTP cache
// service: the cached contents as a file descriptor, and how they were found.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.InputStream;

public final class zzbhz implements Parcelable {
    public static final Parcelable.Creator<zzbhz> CREATOR = new Parcelable.Creator<zzbhz>() {
        @Override
        public zzbhz createFromParcel(Parcel in) {
            ParcelFileDescriptor contents = in.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(in) : null;
            return new zzbhz(contents, in.readInt() != 0, in.readInt() != 0, in.readLong(), in.readInt() != 0);
        }

        @Override
        public zzbhz[] newArray(int size) {
            return new zzbhz[size];
        }
    };

    private ParcelFileDescriptor contents;
    /** Whether the contents were cached before the request (read under the entry's lock). */
    public boolean d;
    private final boolean e;
    /** The length of the contents (read under the entry's lock). */
    public long f;
    private final boolean g;

    public zzbhz(ParcelFileDescriptor contents, boolean cached, boolean gmsg, long length, boolean partial) {
        this.contents = contents;
        this.d = cached;
        this.e = gmsg;
        this.f = length;
        this.g = partial;
    }

    /** Whether there are contents to read. */
    public synchronized boolean g() {
        return contents != null;
    }

    /** The contents as a stream that closes the descriptor; null when there are none. */
    public synchronized InputStream u() {
        if (contents == null) {
            return null;
        }
        InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(contents);
        contents = null;
        return in;
    }

    public synchronized boolean v() {
        return g;
    }

    public synchronized boolean w() {
        return e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel out, int flags) {
        out.writeInt(contents != null ? 1 : 0);
        if (contents != null) {
            contents.writeToParcel(out, flags);
        }
        out.writeInt(d ? 1 : 0);
        out.writeInt(e ? 1 : 0);
        out.writeLong(f);
        out.writeInt(g ? 1 : 0);
    }
}
