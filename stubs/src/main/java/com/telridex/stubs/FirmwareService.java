package com.telridex.stubs;

import android.os.Binder;
import android.os.IInterface;

import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for a vendor firmware's system service (the binder a vendor manager gets from ServiceManager or by
 * binding): it implements the firmware's AIDL interface, records every call in StubCalls as "Iface.method(args)"
 * and answers as the device's service does: a setter stores its value and succeeds (true / 0, the firmwares'
 * "ok" code), and so does an action the firmware carries out (neither getter nor setter, e.g. rotate); a silent
 * install or uninstall (an action named so, e.g. UNFSilentInstallApp, sys_doSilentUninstallApp) runs the device's
 * pm install / pm uninstall (stubs/bin, on PATH) on its String argument, the APK's path or the package, and fails
 * (false / -1) when pm does. A getter returns what was set under the same name (set_/get_, setX/getX/isX) for
 * the same leading arguments: the setter's argument that follows the ones the getter takes (disp_getLcdBackLight(0)
 * gives v after disp_setLcdBackLight(0,v,0,true)), a boolean read by an int getter as 1/0 and the other way;
 * else what the device has: a GPIO level the board's pin (GpioPins, which the GPIO setters also set), else the
 * answer the device description (stubs/bin/device.firmware, found on PATH beside device.prop) gives for the call
 * as StubCalls records it, otherwise the type's zero value. A test puts it in place: register(name, I.class) for a
 * service the vendor code looks up in ServiceManager, binder(I.class, descriptor) for one it binds.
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
        String call = StubCalls.record(name + "." + n, a);
        Matcher m = VERB.matcher(n);
        if (!m.lookingAt()) { // an action: the firmware carries it out, a silent (un)install as the device's pm does
            if (!n.matches("(?i).*silent(un)?install.*")) return zero(rt, true);
            boolean done = pm(n.toLowerCase().contains("uninstall") ? "uninstall" : "install", a);
            return done ? zero(rt, true) : rt == int.class ? (Object) (-1) : zero(rt, false);
        }
        boolean set = m.group(2).equalsIgnoreCase("set");
        String rest = n.substring(m.end());
        String key = ((m.group(1) == null ? "" : m.group(1)) + rest.replaceFirst("^_", "")).toLowerCase();
        boolean pin = rest.matches("Gpio(Input)?(Data|Value)") && a.length > 0 && a[0] instanceof Integer;
        synchronized (values) {
            if (set && pin && a.length > 1) {
                Object v = a[a.length - 1];
                GpioPins.set((Integer) a[0], v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).intValue());
            } else if (set && a.length > 0) {
                // a getter taking the first i arguments (a panel, a channel) reads the one after them
                for (int i = 0; i < a.length; i++) values.put(key + Arrays.deepToString(Arrays.copyOf(a, i)), a[i]);
            } else if (!set && pin) {
                int level = GpioPins.get((Integer) a[0]);
                return rt == boolean.class ? (Object) (level != 0) : (Object) level;
            } else if (!set) {
                Object v = values.get(key + Arrays.deepToString(a));
                if (v == null) v = device(call, rt);
                if (v instanceof Boolean && rt == int.class) v = (Boolean) v ? 1 : 0;
                if (v instanceof Integer && rt == boolean.class) v = (Integer) v != 0;
                if (v != null && box(rt).isInstance(v)) return v;
            }
        }
        return zero(rt, set);
    }

    /** Runs the device's pm (stubs/bin, on PATH) with verb on the call's String argument; true when it ended with 0. */
    private static boolean pm(String verb, Object[] a) {
        for (Object o : a) {
            if (!(o instanceof String)) continue;
            try {
                return new ProcessBuilder("pm", verb, (String) o).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
            } catch (IOException e) {
                return false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** get/set/is after an optional prefix (ending in _, UNF, or a lower-case word as in smdtSetX), as a word. */
    private static final Pattern VERB = Pattern.compile("(\\w*_|UNF|[a-z]+(?=[SGI]))?(set|get|is|Set|Get|Is)(?=[A-Z0-9_]|$)");

    private static Properties description;

    /** What the device description says a getter call answers, as the getter's type; null if it says nothing. */
    private static synchronized Object device(String call, Class<?> rt) {
        if (description == null) {
            description = new Properties();
            for (String dir : String.valueOf(System.getenv("PATH")).split(File.pathSeparator)) {
                File f = new File(dir, "device.firmware");
                if (!f.isFile()) continue;
                try (FileInputStream in = new FileInputStream(f)) {
                    description.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
        }
        String v = description.getProperty(call);
        if (v == null) return null;
        if (rt == boolean.class) return Boolean.parseBoolean(v);
        if (rt == int.class) return Integer.parseInt(v);
        if (rt == long.class) return Long.parseLong(v);
        return v;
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
