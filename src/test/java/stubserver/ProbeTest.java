package stubserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        StubServer.start();
        System.out.println("PROVIDERS " + java.util.Arrays.toString(Security.getProviders()));
        System.out.println("PLATFORM " + okhttp3.internal.platform.Platform.get());
        try {
            System.out.println("OK1 " + new OkHttpClient().newCall(new Request.Builder().url("https://api.stepapp.example/app/polling").build()).execute().body().string());
        } catch (Exception e) { e.printStackTrace(System.out); }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://h5.stepapp.example/home").openConnection();
            InputStream in = c.getInputStream();
            System.out.println("HUC " + c.getResponseCode() + " " + new String(in.readAllBytes()) + " " + c.getClass());
        } catch (Exception e) { e.printStackTrace(System.out); }
        try {
            System.out.println("OK2 " + new OkHttpClient().newCall(new Request.Builder().url("http://sdk-link.appvendor.example/adlink/1/url.json?tagid=popcash").build()).execute().body().string());
            System.out.println("OK3 " + new OkHttpClient().newCall(new Request.Builder().url("https://cloud.appvendor.example/img/x.png").build()).execute().body().bytes().length);
        } catch (Exception e) { e.printStackTrace(System.out); }
    }
}
