/* Stand-in for the native MP4 converter SDK (not runnable on a JVM): the output gets the input's
   bytes (the stand-in camera's files are MP4 already); 0 on success, -1 on failure. */
package codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Mp4Converter {
    private Mp4Converter() {
    }

    public static int convert(String inputPath, String outputPath) {
        File output = new File(outputPath);
        File parent = output.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return -1;
        }
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            output.delete();
            return -1;
        }
    }
}
