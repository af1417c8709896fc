// Stand-in for the Tencent live SDK's parcel type, which no registry serves: ITXLiveService only
// names it as a parameter type. It carries no fields, so it writes nothing to the parcel.
package com.raltelin.shahe.tool.tencent.live;

import android.os.Parcel;
import android.os.Parcelable;

public class TXLiveParcelable implements Parcelable {

    public TXLiveParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TXLiveParcelable> CREATOR = new Creator<TXLiveParcelable>() {
        @Override
        public TXLiveParcelable createFromParcel(Parcel source) {
            return new TXLiveParcelable();
        }

        @Override
        public TXLiveParcelable[] newArray(int size) {
            return new TXLiveParcelable[size];
        }
    };
}
