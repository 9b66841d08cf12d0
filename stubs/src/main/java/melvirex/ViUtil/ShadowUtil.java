// Stand-in for the maker's native library libvisutil behind melvirex.ViUtil.Util (can't be had here):
// a Robolectric shadow of its native methods doing the plain work: a generated device id kept in the
// app's files folder, plain file read/write, rotation "0".
package melvirex.ViUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "melvirex.ViUtil.Util")
public class ShadowUtil {

	private static File duidFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "duid");
	}

	@Implementation
	public static boolean buildRandDuid() {
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
		return writeFile(duidFile().getPath(), id.getBytes(StandardCharsets.UTF_8));
	}

	@Implementation
	public static String getDuid() {
		// a thread of a finished test may still ask: no app, no device id
		if (RuntimeEnvironment.getApplication() == null) return "";
		File f = duidFile();
		if (!f.exists()) buildRandDuid();
		return readFile(f.getPath());
	}

	@Implementation
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public static boolean writeFile(String path, byte[] data) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Implementation
	public static String getRotation() {
		return "0";
	}
}
