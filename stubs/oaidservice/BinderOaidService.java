// Stand-in for the shared part of the vendor OAID service connections of the Kuaishou SDK's OAID
// helper, which no registry serves: a ServiceConnection that hands the bound binder to a queue.
package oaidservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BinderOaidService {
    public final Context context;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderQueue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public BinderOaidService(Context context) {
        this.context = context;
    }
}
