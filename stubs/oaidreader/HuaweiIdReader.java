// Stand-in for the Kuaishou SDK's reader of Huawei's OpenDeviceIdentifierService binder, which no
// registry serves: transaction 1 reads the OAID, transaction 2 the "limit ad tracking" flag.
package oaidreader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class HuaweiIdReader {
    static final String TOKEN = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    public final IBinder binder;

    public HuaweiIdReader(IBinder binder) {
        this.binder = binder;
    }

    public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TOKEN);
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean isLimited() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TOKEN);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
