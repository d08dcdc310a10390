package b.a.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a file helper that nothing serves: d gives the File at a path, a copies a stream
 * into a file.
 */
public class c_2 {
    public static File d(String path) {
        return new File(path);
    }

    /** Copies in into file, making its folder, and closes in. */
    public static void a(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
