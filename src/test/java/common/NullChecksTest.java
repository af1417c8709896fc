package common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The barcode writer encodes the one format it supports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NullChecksTest {

    @Test
    public void encodesAnAztecCode() {
        // The writer is asked for 200 by 200, and both asserts require exactly that size back.
        BitMatrix code = NullChecks.LEVEL_0.encode("hello", BarcodeFormat.AZTEC, 200, 200);
        assertEquals(200, code.getWidth());
        assertEquals(200, code.getHeight());
    }
}
