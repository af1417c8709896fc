/*
 * Runs on a worker thread that OaidHelper starts, and reads the device's OAID through a channel
 * chosen by the upper-cased manufacturer name. Depending on the maker, the channel is a bound
 * service read over a raw Binder transaction or an AIDL reader, a content provider query or call,
 * or a config or generic service object. Some branches write OaidHelper.oaid directly and leave
 * the labelled block. The others leave their result in a local that is stored at the end of the
 * block. Afterwards the result is logged with the elapsed time, saved to preferences when
 * non-empty, or marked as failed. Finally isFetching is cleared, which lets OaidHelper start
 * another fetch.
 */
package device.oaid;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import analytics.BoxBridge;

import oaidreader.AidlOaidReader;
import oaidreader.HuaweiIdReader;

import oaidservice.AsusOaidService;
import oaidservice.ConfigOaidService;
import oaidservice.GenericOaidService;
import oaidservice.HuaweiOaidService;
import oaidservice.LenovoOaidService;
import oaidservice.OppoOaidService;
import oaidservice.SamsungOaidService;

import prefs.SpHelper;

public final class OaidFetcher implements Runnable {
    public final Context context;

    public OaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // The start time is taken so the total lookup time can be logged.
        long time = System.currentTimeMillis();
        // Upper-casing lets the case labels match whatever letter case the device reports.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // Stays empty if a branch finds nothing. Transaction branches can set it to null when the
        // transaction throws.
        String oaid = "";

        // Branches that store the result themselves leave the block early
        fetch:
        {
            // Each vendor case label selects one lookup channel. Unlisted makers fall to the
            // default branch, which checks system properties instead.
            switch (manufacturer) {
                case "LENOVO":
                case "MOTOLORA": {
                    LenovoOaidService lenovoService = new LenovoOaidService(this.context);
                    try {
                        Intent lenovoIntent = new Intent();
                        // The explicit class name binds only to that one system service.
                        lenovoIntent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                        // If binding fails, nothing is unbound and oaid stays empty.
                        if (lenovoService.context.bindService(lenovoIntent, lenovoService.connection, Context.BIND_AUTO_CREATE)) {
                            try {
                                // Takes the binder the service connection put in its queue.
                                // Nothing below runs until a binder is available, which is why
                                // this runs off the calling thread.
                                IBinder iBinder = lenovoService.binderQueue.take();
                                Parcel data = Parcel.obtain();
                                Parcel reply = Parcel.obtain();
                                String result;
                                try {
                                    // The interface token must match the descriptor the remote
                                    // service checks. Transaction code 1 is the call that returns
                                    // the ID string.
                                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                                    iBinder.transact(1, data, reply, 0);
                                    // readException rethrows any exception the remote side wrote
                                    // into the reply, so a service-side failure ends up in the
                                    // catch below.
                                    reply.readException();
                                    result = reply.readString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    result = null;
                                } finally {
                                    // Both parcels come from the shared pool through obtain, so
                                    // they are recycled on every path.
                                    reply.recycle();
                                    data.recycle();
                                }
                                // Null when the transaction failed; the final isEmpty check treats
                                // that the same as empty.
                                oaid = result;
                                BoxBridge.log("LenovoDeviceIDHelper", "getOAID oaid:" + oaid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The binding is released only on the path where bindService
                                // returned true, so every successful bind is matched by one
                                // unbind.
                                lenovoService.context.unbindService(lenovoService.connection);
                            }
                        }
                    } catch (Exception e) {
                        BoxBridge.log("LenovoDeviceIDHelper", "getOAID Lenovo service not found");
                        e.printStackTrace();
                    }
                    break;
                }
                case "SAMSUNG": {
                    SamsungOaidService samsungService = new SamsungOaidService(this.context);
                    try {
                        Intent samsungIntent = new Intent();
                        samsungIntent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                        if (samsungService.context.bindService(samsungIntent, samsungService.connection, Context.BIND_AUTO_CREATE)) {
                            try {
                                IBinder iBinder = samsungService.binderQueue.take();
                                // The second argument selects which variant of the AIDL reader is
                                // used for this service.
                                oaid = (new AidlOaidReader(iBinder, 1)).getOaid();
                                BoxBridge.log("SamsungDeviceIDHelper", "getOAID oaid:" + oaid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                samsungService.context.unbindService(samsungService.connection);
                            }
                        }
                    } catch (Exception e) {
                        BoxBridge.log("SamsungDeviceIDHelper", "getOAID service not found");
                        e.printStackTrace();
                    }
                    break;
                }
                case "XIAOMI":
                case "BLACKSHARK":
                    // Stores the result directly and skips the common assignment at the end of the
                    // block.
                    OaidHelper.oaid = new ConfigOaidService(this.context, 1).getOaid();
                    break fetch;
                case "ONEPLUS":
                case "OPPO": {
                    OppoOaidService oppoService = new OppoOaidService(this.context);
                    try {
                        Intent oppoIntent = new Intent();
                        oppoIntent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                        oppoIntent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                        // The bind result is logged before the check, so a refused bind still
                        // shows up in the log.
                        boolean bound = oppoService.context.bindService(oppoIntent, oppoService.connection, Context.BIND_AUTO_CREATE);
                        BoxBridge.log("OppoDeviceIDHelper", "getOAID isBin=" + bound);
                        if (bound) {
                            try {
                                IBinder iBinder = oppoService.binderQueue.take();
                                String packageName = oppoService.context.getPackageName();
                                // The caller's package name and signature go in the request data,
                                // followed by the "OUID" identifier type.
                                String signature = oppoService.getSignature();
                                Parcel data = Parcel.obtain();
                                Parcel reply = Parcel.obtain();
                                String result;
                                try {
                                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                                    data.writeString(packageName);
                                    data.writeString(signature);
                                    data.writeString("OUID");
                                    // Request and reply parcels are handled the same way as in the
                                    // first bound-service branch.
                                    iBinder.transact(1, data, reply, 0);
                                    reply.readException();
                                    result = reply.readString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    result = null;
                                } finally {
                                    data.recycle();
                                    reply.recycle();
                                }
                                oaid = result;
                                BoxBridge.log("OppoDeviceIDHelper", "getOAID oaid" + oaid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                oppoService.context.unbindService(oppoService.connection);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BoxBridge.log("OppoDeviceIDHelper", "getOAID service not found");
                    }
                    break;
                }
                case "ZTE":
                case "SSUI":
                case "FERRMEOS":
                    OaidHelper.oaid = new GenericOaidService(this.context).getOaid();
                    break fetch;
                case "ASUS": {
                    AsusOaidService asusService = new AsusOaidService(this.context);
                    try {
                        Intent asusIntent = new Intent();
                        asusIntent.setAction("com.asus.msa.action.ACCESS_DID");
                        asusIntent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                        if (asusService.context.bindService(asusIntent, asusService.connection, Context.BIND_AUTO_CREATE)) {
                            try {
                                IBinder iBinder = asusService.binderQueue.take();
                                // Same reader as above, with the other variant selector.
                                oaid = (new AidlOaidReader(iBinder, 0)).getOaid();
                                BoxBridge.log("ASUSDeviceIDHelper", "getOAID oaid:" + oaid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                asusService.context.unbindService(asusService.connection);
                            }
                        }
                    } catch (Exception e) {
                        BoxBridge.log("ASUSDeviceIDHelper", "getOAID asus service not found;");
                        e.printStackTrace();
                    }
                    break;
                }
                case "VIVO": {
                    Cursor cursor = null;
                    try {
                        // Provider lookup: the URI path names the identifier type, and the "value"
                        // column of the first row holds it.
                        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                        cursor = this.context.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToNext()) {
                            // moveToNext reads only the first row. A missing "value" column gives
                            // index -1, getString then throws, and the catch reports it as a
                            // failure.
                            oaid = cursor.getString(cursor.getColumnIndex("value"));
                            BoxBridge.log("VivoDeviceIDHelper", "getOAID oaid:" + oaid);
                        }
                    } catch (Exception e) {
                        BoxBridge.log("VivoDeviceIDHelper", "getOAID fail");
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            try {
                                // Close errors are swallowed so they cannot replace a result that
                                // was already read.
                                cursor.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                case "HONOR":
                case "HUAWEI": {
                    HuaweiOaidService huaweiService = new HuaweiOaidService(this.context);
                    try {
                        // The intent is an implicit action limited to one package by setPackage,
                        // rather than an explicit component.
                        Intent huaweiIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                        huaweiIntent.setPackage("com.huawei.hwid");
                        if (huaweiService.context.bindService(huaweiIntent, huaweiService.connection, Context.BIND_AUTO_CREATE)) {
                            try {
                                IBinder iBinder = huaweiService.binderQueue.take();
                                HuaweiIdReader huaweiIdReader = new HuaweiIdReader(iBinder);
                                oaid = huaweiIdReader.getOaid();
                                // The log also records the reader's isLimited flag, but only the
                                // ID itself is kept.
                                BoxBridge.log("HWDeviceIDHelper", "getOAID oaid:" + oaid + "--boos:" + huaweiIdReader.isLimited());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                huaweiService.context.unbindService(huaweiService.connection);
                            }
                        }
                    } catch (Exception e) {
                        BoxBridge.log("HWDeviceIDHelper", "getOAID hw service not found");
                        e.printStackTrace();
                    }
                    break;
                }
                case "MEIZU":
                    OaidHelper.oaid = new ConfigOaidService(this.context, 0).getOaid();
                    break fetch;
                case "NUBIA": {
                    try {
                        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
                        // With no matching provider this yields null, and the NullPointerException
                        // from client below is caught and logged as a failure.
                        ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                        Bundle bundle;
                        try {
                            // The provider call is named "getOAID", and the client is closed
                            // whether or not the call throws.
                            bundle = client.call("getOAID", null, null);
                        } finally {
                            client.close();
                        }
                        if (bundle != null) {
                            // The ID is accepted only when the bundle's code is 0. A missing code
                            // defaults to -1 and counts as failure, but the message is still
                            // logged.
                            if (bundle.getInt("code", -1) == 0) {
                                oaid = bundle.getString("id");
                            }
                            BoxBridge.log("NubiaDeviceIDHelper", "getOAID oaid:" + oaid + "faledMsg:" + bundle.getString("message"));
                        }
                    } catch (Exception e) {
                        BoxBridge.log("NubiaDeviceIDHelper", "getOAID fail");
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    // getSystemProperty returns "unknown" for an unset property and null when
                    // reflection fails. TextUtils.isEmpty covers the null case.
                    String freeMeOs = OaidHelper.getSystemProperty("ro.build.freeme.label");
                    boolean isFreeMeOs = !TextUtils.isEmpty(freeMeOs) && freeMeOs.equalsIgnoreCase("FREEMEOS");
                    if (!isFreeMeOs) {
                        String ssuiProduct = OaidHelper.getSystemProperty("ro.ssui.product");
                        // An ssui product counts only when it is non-empty and not the "unknown"
                        // default.
                        boolean isSsui = !TextUtils.isEmpty(ssuiProduct) && !ssuiProduct.equalsIgnoreCase("unknown");
                        if (!isSsui) {
                            // When neither property matches, the block is left without any
                            // assignment, so OaidHelper.oaid keeps its previous value.
                            break fetch;
                        }
                    }
                    // Reached when either property identifies the system, and uses the same
                    // generic service as the explicit case labels above.
                    OaidHelper.oaid = new GenericOaidService(this.context).getOaid();
                    break fetch;
                }
            }
            // Reached only by the branches that ended with a plain break; they publish their local
            // result here.
            OaidHelper.oaid = oaid;
        }

        BoxBridge.log("OAIDHelper", "time:" + (System.currentTimeMillis() - time));
        BoxBridge.log("OAIDHelper", "manufacturer:" + manufacturer + "--OAID:" + OaidHelper.oaid);
        // An empty or null result sets fetchFailed. OaidHelper then never starts another fetch
        // thread, because it checks this flag first.
        if (TextUtils.isEmpty(OaidHelper.oaid)) {
            OaidHelper.fetchFailed = true;
        } else {
            // Only a non-empty ID is saved under "ks_oaid", which is the key OaidHelper reads
            // first on later calls.
            SpHelper.putString(this.context, "ks_oaid", OaidHelper.oaid);
        }
        // Cleared last, after the result and the failure flag are set, so a caller that sees false
        // also sees the finished outcome.
        OaidHelper.isFetching = false;
    }
}
