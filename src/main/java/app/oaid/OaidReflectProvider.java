/*
 * Reads the device OAID by reflection. A static initializer runs once per class load: it loads a
 * class by name, creates an instance and looks up getOAID(Context). isSupported reports whether
 * all three steps succeeded, and getOaid invokes the method to fill a Result.
 */
package app.oaid;

import android.content.Context;

import java.lang.reflect.Method;

import logging.Logger;

/**
 * 用户OAID的反射类
 */
public final class OaidReflectProvider implements OaidSupplier {
    public static Class<?> reflectClass = null;
    public static Object reflectInstance = null;
    public static Method getOaidMethod = null;

    static {
        try {
            reflectClass = Class.forName("com.android.id.impl.IdProviderImpl");
            reflectInstance = reflectClass.newInstance();
            getOaidMethod = reflectClass.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            // A failure partway leaves the later fields null. For example, if the class is found
            // but newInstance throws, only reflectClass is set and isSupported returns false.
            Logger.getInstance().log(1, "Api#static reflect exception! ", e);
        }
    }

    @Override
    public final OaidSupplier.Result getOaid(Context context) {
        try {
            OaidSupplier.Result result = new OaidSupplier.Result();

            Object instance = reflectInstance;
            Method oaidMethod = getOaidMethod;
            String oaid = null;

            if (instance != null && oaidMethod != null) {
                try {
                    Object ret = oaidMethod.invoke(instance, context);
                    if (ret != null) {
                        // A non-String return raises ClassCastException, which the inner catch
                        // swallows, leaving oaid null.
                        oaid = (String) ret;
                    }
                } catch (Throwable ignore) {
                }
            }

            // The oaid is null when unsupported, when the call throws, or when it returns null.
            result.oaid = oaid;

            return result;
        } catch (Throwable e) {
            Logger.getInstance().log(1, "invokeMethod get oaid failed", e);
            // Only this outer failure path returns null instead of a Result, so callers must
            // handle both.
            return null;
        }
    }

    @Override
    public final boolean isSupported(Context context) {
        return reflectClass != null && reflectInstance != null && getOaidMethod != null;
    }

}
