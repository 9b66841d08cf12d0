package com.telridex.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Not a stand-in itself: the record the vendor stand-ins keep of the calls they received ("Class.method(args)"),
 * so that a test can read them back.
 */
public class StubCalls {

    private static final List<String> calls = new ArrayList<>();

    public static synchronized String record(String who, Object... args) {
        StringBuilder sb = new StringBuilder(who).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(',');
            Object a = args[i];
            if (a instanceof int[]) sb.append(Arrays.toString((int[]) a));
            else if (a instanceof Object[]) sb.append(Arrays.toString((Object[]) a));
            else sb.append(a);
        }
        String call = sb.append(')').toString();
        calls.add(call);
        return call;
    }

    public static synchronized List<String> all() {
        return new ArrayList<>(calls);
    }

    /** The calls whose text starts with prefix (e.g. "SmdtManagerNew.sys_setReboot"). */
    public static synchronized List<String> find(String prefix) {
        List<String> r = new ArrayList<>();
        for (String c : calls) {
            if (c.startsWith(prefix)) r.add(c);
        }
        return r;
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
