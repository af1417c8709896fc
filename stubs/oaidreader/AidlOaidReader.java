// Stand-in for the Kuaishou SDK's reader of the Samsung (kind 1) and ASUS (kind 0) device-id
// binder interfaces, which no registry serves: one transaction that returns the OAID string.
package oaidreader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AidlOaidReader {
    public final IBinder binder;
    public final int kind;

    public AidlOaidReader(IBinder binder, int kind) {
        this.binder = binder;
        this.kind = kind;
    }

    public String getOaid() throws RemoteException {
        String token = kind == 1 ? "com.samsung.android.deviceidservice.IDeviceIdService"
                : "com.asus.msa.SupplementaryDID.IDidAidlInterface";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(token);
            binder.transact(kind == 1 ? 1 : 3, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
