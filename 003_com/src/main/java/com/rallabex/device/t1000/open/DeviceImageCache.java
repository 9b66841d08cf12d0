/*
 * LRU cache of converted image bytes that counts each entry by its array length, so maxSize is a
 * byte budget.
 */
package com.rallabex.device.t1000.open;

import android.util.LruCache;

final class DeviceImageCache extends LruCache<String, byte[]> {

    final T1000Device device;

    DeviceImageCache(T1000Device device, int maxSize) {
        super(maxSize);
        this.device = device;
    }

    @Override
    protected final int sizeOf(String key, byte[] value) {
        return value.length;
    }
}
