/*
 * Round-trip test: the encoder's Base64 output is decoded and gunzipped, and it must give back
 * exactly the JSON input.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadEncoderTest {

    @Test
    public void gzipToBase64_decodesBackToTheInput() throws Exception {
        String json = "{\"event\":\"show\",\"slot\":\"reward_1\"}";
        byte[] zipped = Base64.decode(PayloadEncoder.gzipToBase64(json), Base64.DEFAULT);
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // Reads in 256-byte chunks until read reports end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        assertEquals(json, out.toString("UTF-8"));
    }
}
