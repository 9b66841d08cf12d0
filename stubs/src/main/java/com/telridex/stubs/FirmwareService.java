package com.telridex.stubs;

import android.os.Binder;
import android.os.IInterface;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for a vendor firmware's system service (the binder a vendor manager gets from ServiceManager or by
 * binding): it implements the firmware's AIDL interface, records every call in StubCalls as "Iface.method(args)"
 * and answers as the device's service does: a setter stores its value and succeeds (true / 0, the firmwares'
 * "ok" code), a getter returns what was set under the same name (set_/get_, setX/getX/isX), otherwise the
 * type's zero value. A test puts it in place: register(name, I.class) for a service the vendor code looks up in
 * ServiceManager, binder(I.class, descriptor) for one it binds.
 */
public class FirmwareService implements InvocationHandler {

    private final String name;
    private final Map<String, Object> values = new HashMap<>();

    private FirmwareService(String name) {
        this.name = name;
    }

    /** The service's binder: its queryLocalInterface(descriptor) gives the recording implementation of iface. */
    public static <T extends IInterface> Binder binder(Class<T> iface, String descriptor) {
        final Binder b = new Binder();
        T impl = create(iface, b);
        b.attachInterface(impl, descriptor);
        return b;
    }

    /** Registers the recording service under name in the ServiceManager (Robolectric's), as the firmware does at boot. */
    public static <T extends IInterface> T register(String serviceName, Class<T> iface) {
        T impl = create(iface, new Binder());
        ShadowServiceManager.addBinderService(serviceName, iface, impl);
        return impl;
    }

    /** The recording implementation of iface (for vendor code that takes the interface itself). */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> iface, Binder binder) {
        FirmwareService h = new FirmwareService(iface.getSimpleName());
        h.binder = binder;
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, h);
    }

    private Binder binder;

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) {
        String n = m.getName();
        if (m.getDeclaringClass() == Object.class) {
            if (n.equals("equals")) return proxy == args[0];
            if (n.equals("hashCode")) return System.identityHashCode(proxy);
            return name + "@firmware";
        }
        if (n.equals("asBinder")) return binder;
        return answer(m.getReturnType(), n, args == null ? new Object[0] : args);
    }

    private static final Map<String, FirmwareService> byName = new HashMap<>();

    /**
     * The same answer for a vendor class that is not an interface (its methods call this): records
     * "name.method(args)" and returns what the firmware gives back.
     */
    public static Object call(String name, String method, Class<?> rt, Object... args) {
        FirmwareService h;
        synchronized (byName) {
            h = byName.get(name);
            if (h == null) {
                h = new FirmwareService(name);
                byName.put(name, h);
            }
        }
        return h.answer(rt, method, args);
    }

    /** Forgets what the vendor classes' firmware was told (the values behind call()). */
    public static void reset() {
        synchronized (byName) {
            byName.clear();
        }
    }

    private Object answer(Class<?> rt, String n, Object[] a) {
        StubCalls.record(name + "." + n, a);
        String key = key(n);
        synchronized (values) {
            if (key != null && isSetter(n) && a.length > 0) {
                values.put(key, a[a.length - 1]);
            } else if (key != null) {
                Object v = values.get(key);
                if (v != null && box(rt).isInstance(v)) return v;
            }
        }
        return zero(rt, isSetter(n));
    }

    /** setX, set_x, sys_setX, UNFSetX: a setter (its verb "set" after an optional prefix ending in _ or UNF). */
    private static boolean isSetter(String n) {
        return n.matches("(?i)(\\w*_|UNF)?set.*");
    }

    /** The property a get/set/is method is about: the name with its verb removed. */
    private static String key(String n) {
        String k = n.replaceFirst("(?i)(_?)(set|get|is)_?", "$1");
        return k.equals(n) ? null : k.toLowerCase();
    }

    private static Object zero(Class<?> t, boolean ok) {
        if (t == boolean.class) return ok;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == char.class) return (char) 0;
        return null;
    }

    private static Class<?> box(Class<?> t) {
        if (t == boolean.class) return Boolean.class;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }
}
