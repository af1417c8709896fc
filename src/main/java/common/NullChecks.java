/*
 * Static null-check helpers throw NullPointerException, IllegalArgumentException,
 * IllegalStateException or lateinit errors, and trimStackTrace strips this class's frames so each
 * trace starts at the caller. Instances carry a level that picks the Glide encode branch and is
 * also the statistics value; the LEVEL_ constants are preset instances. The class also acts as a
 * ZXing Writer that delegates to AztecWriter. It also offers a JSON POST helper that reports its
 * outcome through a RequestCallback.
 */
package common;

import android.util.Log;

import analytics.BoxBridge;
import analytics.StatisticsItem;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;

import kotlin.NotImplementedError;
import kotlin.UninitializedPropertyAccessException;
import kotlin.collections.CollectionsKt;

import net.RequestError;

import progress.ProgressTarget;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NullChecks implements Encoder, ResourceEncoder, Writer, StatisticsItem {
    public static String buildNullMessage(String parameterName) {
        // The fixed index assumes a set call depth: this must be called directly from a check
        // method, which itself is called from the method whose parameter is checked. A shallower
        // stack throws ArrayIndexOutOfBoundsException, and any other depth names the wrong method.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];

        // For example, checking "animation" in GameAnimationListener.onAnimationEnd should produce
        // "...: method app.game.GameAnimationListener.onAnimationEnd, parameter animation".
        return "Parameter specified as non-null is null: method " + element.getClassName() + "."
                + element.getMethodName() + ", parameter " + parameterName;
    }

    public static void checkArgNotNull(Object object, String parameterName) {
        if (object == null) {
            IllegalArgumentException throwable = new IllegalArgumentException(buildNullMessage(parameterName));
            // The new exception's first frame is inside this class, so trimming makes the trace
            // begin at the method that called the check.
            trimStackTrace(throwable, NullChecks.class.getName());
            throw throwable;
        }
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            NullPointerException throwable = new NullPointerException();
            trimStackTrace(throwable, NullChecks.class.getName());
            throw throwable;
        }
    }

    /**
     * The message is used as given; a null message gives an exception with no message.
     */
    public static void checkNotNullMessage(Object object, String message) {
        if (object == null) {
            NullPointerException throwable = new NullPointerException(message);
            trimStackTrace(throwable, NullChecks.class.getName());
            throw throwable;
        }
    }

    public static void checkNotNullNamed(Object object, String name) {
        if (object == null) {
            NullPointerException throwable = new NullPointerException(name + " must not be null");
            trimStackTrace(throwable, NullChecks.class.getName());
            throw throwable;
        }
    }

    /**
     * Unlike the other checks, a null here is reported as IllegalStateException, which fits a
     * value read from state rather than passed in.
     */
    public static void checkNotNullState(Object object, String name) {
        if (object == null) {
            IllegalStateException throwable = new IllegalStateException(name + " must not be null");
            trimStackTrace(throwable, NullChecks.class.getName());
            throw throwable;
        }
    }

    public static void checkParamNotNull(Object object, String parameterName) {
        if (object == null) {
            NullPointerException throwable = new NullPointerException(buildNullMessage(parameterName));
            trimStackTrace(throwable, NullChecks.class.getName());
            throw throwable;
        }
    }

    /**
     * Two nulls count as equal and a null first with a non-null second does not; otherwise the
     * result is whatever first.equals(second) returns.
     */
    public static boolean equalsSafe(Object first, Object second) {
        if (first == null) {
            return second == null;
        }

        return first.equals(second);
    }

    public static String formatMessage(String format, Object message) {
        // This is plain joining with no placeholder substitution: ("count=", 3) gives "count=3"
        // and a null message gives "count=null".
        return format + message;
    }

    public static int compareInts(int a, int b) {
        // Comparing instead of subtracting avoids overflow: compareInts(Integer.MIN_VALUE, 1)
        // returns -1, while MIN_VALUE - 1 would wrap to a positive number.
        return a < b ? -1 : (a != b ? 1 : 0);
    }

    /**
     * This always throws, so a throw null written after a call to it, as in GameActionListener, is
     * never reached.
     */
    public static void throwLateinit(String propertyName) {
        String message = "lateinit property " + propertyName + " has not been initialized";
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(message);
        trimStackTrace(exception, NullChecks.class.getName());
        throw exception;
    }

    public static void throwNotImplemented() {
        NotImplementedError exception = new NotImplementedError();
        trimStackTrace(exception, NullChecks.class.getName());
        throw exception;
    }

    // Removes every frame up to and including the last one that belongs to the given class.
    public static Throwable trimStackTrace(Throwable throwable, String className) {
        StackTraceElement[] elements = throwable.getStackTrace();
        int length = elements.length;
        // If no frame matches, index stays -1 and the copy from 0 keeps the whole trace. For a
        // trace [NullChecks.checkParamNotNull, GameAnimationListener.onAnimationEnd, ...], index
        // becomes 0 and the result starts at onAnimationEnd.
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (className.equals(elements[i].getClassName())) {
                index = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(elements, index + 1, length));
        return throwable;
    }

    public List getRequiredPermissions() {
        return BoxBridge.requiredPermissions();
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        boolean success = false;
        // Level 3 expects data to be a ByteBuffer; any other level expects a Resource holding a
        // GifDrawable. A wrong type throws ClassCastException, which is not caught. An IOException
        // only makes the result false.
        switch (level) {
            case 3:
                ByteBuffer byteBufferData = (ByteBuffer) data;
                try {
                    ByteBufferUtil.toFile(byteBufferData, file);
                    success = true;
                } catch (IOException e) {
                    if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                        Log.d("ByteBufferEncoder", "Failed to write data", e);
                    }
                }
                break;
            default:
                Resource resource = (Resource) data;
                GifDrawable gifDrawable = (GifDrawable) resource.get();
                try {
                    // asReadOnlyBuffer gives a view with its own position, so writing it out does
                    // not move the drawable's own buffer.
                    ByteBufferUtil.toFile(gifDrawable.getBuffer().asReadOnlyBuffer(), file);
                    success = true;
                } catch (IOException e) {
                    if (Log.isLoggable("GifEncoder", Log.WARN)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                    }
                }
                break;
        }
        return success;
    }

    /**
     * None of these presets has level 3, so each takes the GIF branch of encode.
     */
    public static final NullChecks LEVEL_1 = new NullChecks(1);
    public static final NullChecks LEVEL_2 = new NullChecks(2);
    public static final NullChecks LEVEL_NEG1 = new NullChecks(-1);
    public static final NullChecks LEVEL_0 = new NullChecks(0);
    public static final NullChecks LEVEL_NEG2 = new NullChecks(-2);

    /**
     * Selects the encode branch and is also the reported statistics value.
     */
    public final int level;

    public NullChecks(int level) {
        this.level = level;
    }

    @Override
    public Object getValue() {
        // The level is returned boxed as an Integer.
        return level;
    }

    @Override
    public String getName() {
        return "data_statistics";
    }

    @Override
    public int getCode() {
        return 7;
    }

    public void flush() {

    }

    @Override
    public List getItems() {
        return CollectionsKt.emptyList();
    }

    @Override
    public JSONObject toJson() {
        return StatisticsItem.Defaults.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) {

    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Passing null hints means the overload below skips all hint parsing.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        // Hints are read first, so a bad hint fails with its own exception before AztecWriter
        // encodes; a format other than AZTEC fails there with an IllegalArgumentException.
        Charset charset = StandardCharsets.ISO_8859_1;
        if (hints != null) {
            EncodeHintType characterSetKey = EncodeHintType.CHARACTER_SET;
            if (hints.containsKey(characterSetKey)) {
                charset = Charset.forName(hints.get(characterSetKey).toString());
            }
            EncodeHintType errorCorrectionKey = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(errorCorrectionKey)) {
                Integer.parseInt(hints.get(errorCorrectionKey).toString());
            }
            EncodeHintType layersKey = EncodeHintType.AZTEC_LAYERS;
            if (hints.containsKey(layersKey)) {
                Integer.parseInt(hints.get(layersKey).toString());
            }
        }
        return new AztecWriter().encode(contents, format, width, height, hints);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE tells Glide to cache the original source data, not a transformed resource.
        return EncodeStrategy.SOURCE;
    }

    /**
     * Opens a POST connection with a JSON content type. If setup throws, the error is logged and
     * thrown again with its message, which postJson passes to onFailure.
     */
    public HttpURLConnection openPostConnection(String path) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            // Both the connect and the read timeout are 5000 ms, so a server that stalls longer
            // fails.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        } catch (Exception e) {
            BoxBridge.log("RealRequest", new StringBuilder("getHttpURLConnection error:").append(e.getMessage()).toString());
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        }

        return connection;
    }

    public void updateProgress(ProgressTarget request, float fromProgress, float progress) {
        throw null;
    }

    /**
     * Posts json to url on the calling thread and gives the whole response body to onSuccess only
     * for HTTP 200. Any other code, and any exception, goes to onFailure as a RequestError.
     */
    public void postJson(String url, String json, RequestCallback callback) {
        HttpURLConnection connection = null;
        BufferedWriter out = null;
        BufferedReader br = null;
        try {
            // A setup failure surfaces as the IllegalStateException from openPostConnection and is
            // caught below, becoming RequestError(-1, message, 0).
            connection = openPostConnection(url);
            connection.connect();
            out = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            out.write(json);
            out.flush();
            int responseCode = connection.getResponseCode();
            // Only exactly 200 is a success; 201, 204 and other 2xx codes take the failure path.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                // Reading stops at the end of the stream; empty lines add nothing.
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so a body "a\nb" reaches onSuccess as "ab".
                    response.append(line);
                }
                final String result = response.toString();
                callback.onSuccess(result);
            } else {
                BoxBridge.log("RealRequest", "response code error:" + connection.getResponseCode());
                // The code is asked for again here; HttpURLConnection returns the value it already
                // read.
                callback.onFailure(new RequestError(connection.getResponseCode(), connection.getResponseMessage(), 0));
            }
        } catch (Throwable e) {
            BoxBridge.log("RealRequest", "postRequestByJson error:" + e.getMessage());
            callback.onFailure(new RequestError(-1, e.getMessage(), 0));
            e.printStackTrace();
        } finally {
            // The connection and streams are released whether the request succeeded or failed; a
            // failing close is only printed and does not stop the other closes.
            if (connection != null) {
                connection.disconnect();
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getCountKey() {
        return "data_storage_count";
    }
}
