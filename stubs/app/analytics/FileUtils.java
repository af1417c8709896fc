// Stand-in for OpenInstall's file and log helper (com.fm.openinstall), which no registry serves:
// whole-file UTF-8 text reads and writes, and a formatted debug log.
package app.analytics;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's text, or "" when it is missing or cannot be read.
     */
    public static String readText(File file) {
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), Utf8.CHARSET);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes text to file, after its current content when append is true; false on failure.
     */
    public static boolean writeText(File file, String text, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(Utf8.CHARSET));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void log(String format, Object... args) {
        Logger.debug(String.format(format, args));
    }
}
