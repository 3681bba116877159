/*
 * Wraps a byte array as a Parcelable: writeToParcel writes it as one byte array and CREATOR reads
 * it back with createByteArray, so both sides must keep that single field in the same form.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A block of data a remote callback carries across the binder (RemoteCallback.onData).
 */
public final class DataParcel implements Parcelable {
    public final byte[] data;

    public DataParcel(byte[] data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(data);
    }

    public static final Creator<DataParcel> CREATOR = new Creator<DataParcel>() {
        @Override
        public DataParcel createFromParcel(Parcel in) {
            // A null array written out comes back as null.
            return new DataParcel(in.createByteArray());
        }

        @Override
        public DataParcel[] newArray(int size) {
            return new DataParcel[size];
        }
    };
}
