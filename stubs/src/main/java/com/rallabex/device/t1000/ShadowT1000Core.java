// Stand-in for the panel maker's native library libT1000Core behind com.rallabex.device.t1000.T1000Core (can't be
// had here): a Robolectric shadow of its static initializer (no library to load) and of its natives. Commands are
// plain 31-byte USB bulk-only command blocks ("USBC", tag = command type, transfer length, a vendor command 0xFE
// with the type and the description values); images are one grey byte a pixel; dithering keeps the pixels.
package com.rallabex.device.t1000;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.rallabex.device.t1000.T1000Core", isInAndroidSdk = false)
public class ShadowT1000Core {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public static int[] colorMapAndDither(int type, Object input) {
		Bitmap b = (Bitmap) input;
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	@Implementation
	public static byte[] getCmd(int type, int[] description) {
		ByteBuffer cbw = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
		cbw.put(new byte[]{'U', 'S', 'B', 'C'});
		cbw.putInt(type);
		cbw.putInt(description != null && description.length > 0 ? description[description.length - 1] : 0);
		cbw.put((byte) 0x80);
		cbw.put((byte) 0);
		cbw.put((byte) 16);
		cbw.order(ByteOrder.BIG_ENDIAN);
		cbw.put((byte) 0xFE);
		cbw.put((byte) type);
		for (int i = 0; description != null && i < description.length && cbw.remaining() >= 4; i++)
			cbw.putInt(description[i]);
		return cbw.array();
	}

	private static byte[] grey(Object input) {
		Bitmap b = (Bitmap) input;
		int[] px = colorMapAndDither(0, b);
		byte[] g = new byte[px.length];
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			g[i] = (byte) ((((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100);
		}
		return g;
	}

	@Implementation
	public static byte[] getImgData(int screen, Object input, int indexX, int indexY, int idx, int idy) {
		return grey(input);
	}

	@Implementation
	public static byte[] getImgData(int screen, Object input, int indexX, int indexY, int offset, int idx, int idy) {
		return grey(input);
	}
}
