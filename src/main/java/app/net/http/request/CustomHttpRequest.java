/*
 * The queue's worker calls run, which takes the shared static HttpStack, performs the request with
 * this object, reads the whole body and turns it into a Result. Both bad statuses and exceptions
 * end up as a Result, so deliver always has something to post. getBody builds the form body from
 * getParams. getPriority and getTaskName let the task queue order the request and log it.
 */
package app.net.http.request;

import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.shadow.base.VAdError;
import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;
import com.mooc.network.core.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * An HTTP request of the ad layer, queued as a task (AppEnvironment.addTask / addRequest). When it
 * runs it is sent through the HttpStack the ad layer was started with; the answer reaches the
 * callback on the main thread: a 2xx body as success, anything else as failure. Subclasses give
 * the form parameters (getParams) and headers (getHeaders).
 */
public class CustomHttpRequest extends Request<String> implements PriorityTask {
    /**
     * Per-request timeout of 15000 ms, passed to the Request constructor.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all instances and set by ShadowSdk's constructor. run copies it into a local once,
     * so replacing it mid-request cannot split one request across two stacks.
     */
    private static volatile HttpStack httpStack;
    private final Result.ResultCallback<String> callback;

    public CustomHttpRequest(int method, String url, Result.ResultCallback<String> callback) {
        super(method, url, null, null, "application/x-www-form-urlencoded; charset=UTF-8", TIMEOUT_MS);
        this.callback = callback;
    }

    public static void setHttpStack(HttpStack stack) {
        httpStack = stack;
    }

    /**
     * The default has no parameters, so getBody returns null.
     */
    protected Map<String, String> getParams() {
        return null;
    }

    /** The parameters as a UTF-8 form body, null without parameters. */
    @Override
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null key is skipped and a null value is sent as empty. Example: {a="x y",
                // b=null} gives "a=x+y&b=", in the map's iteration order.
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public String getTaskName() {
        // The URL names the task in the queue's error log.
        return getUrl();
    }

    @Override
    public void run() {
        Result<String> result;
        try {
            HttpStack stack = httpStack;
            if (stack == null) {
                // Thrown and caught just below, so when no stack was set, or a null one, the
                // callback gets a failure.
                throw new VAdError("no HttpStack");
            }
            HttpResponse response = stack.performRequest(this, null);
            byte[] data = readAll(response.getContent());
            int code = response.getStatusCode();
            // Only 200 to 299 succeed. A 204 with an empty body gives success with "", while a 302
            // or a 500 fails, carrying status, body and headers.
            if (code >= 200 && code < 300) {
                result = Result.success(new String(data, "UTF-8"), null);
            } else {
                result = Result.failure(new VAdError(new NetworkResponse(code, data, response.getHeaders())));
            }
        } catch (VAdError e) {
            result = Result.failure(e);
        } catch (Exception e) {
            // Any other exception is wrapped, so a failure always holds a VAdError.
            result = Result.failure(new VAdError(e));
        }
        deliver(result);
    }

    private void deliver(final Result<String> result) {
        // Without a callback the result is dropped; the request has been performed regardless.
        if (callback == null) {
            return;
        }
        // Posted, so callbacks always run on the main thread, never on the worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A response without a stream gives an empty array, not null.
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed even when a read throws; that IOException then reaches run and becomes a
            // failure.
            in.close();
        }
        return out.toByteArray();
    }
}
