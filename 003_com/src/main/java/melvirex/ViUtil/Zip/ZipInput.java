package melvirex.ViUtil.Zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a zip stream one by one, giving each as a melvirex ZipEntry; read() returns
 * the bytes of the current entry.
 */
public class ZipInput {
	private final ZipInputStream in;

	public ZipInput(InputStream is) {
		in = new ZipInputStream(is);
	}

	public ZipEntry getNextEntry() throws IOException {
		java.util.zip.ZipEntry e = in.getNextEntry();
		if (e == null) return null;
		ZipEntry entry = new ZipEntry(e.getName());
		entry.time = e.getTime();
		entry.crc = e.getCrc();
		entry.size = e.getSize();
		entry.compressedSize = e.getCompressedSize();
		entry.method = e.getMethod();
		entry.extra = e.getExtra();
		return entry;
	}

	public int read(byte[] buffer) throws IOException {
		return in.read(buffer);
	}

	public void close() throws IOException {
		in.close();
	}
}
