// Stand-in for OpenInstall's charset constant (com.fm.openinstall), which no registry serves.
package app.analytics;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Utf8 {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Utf8() {
    }
}
