/*
 * Periodically fetches the ad configuration over HTTP and hands its adv_position object to
 * AdPollingConfig. A WeakHandler message 1 triggers poll. After a success the next poll is
 * scheduled one server-given interval later; after a failure it is scheduled 30 s later, up to
 * three times in a row. Foreground events resume polling, at once if overdue, and background
 * events pause it by dropping pending messages. nextPollTime, paused and pending messages are
 * guarded by lock, while the requesting flag keeps one request in flight.
 */
package com.fenvenex.shadow.mediation.advconfig;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.ForegroundListener;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.shadow.base.WeakHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.net.http.request.CustomHttpRequest;

/**
 *
 * 广告配置轮训更新管理器
 *
 */
public class AdPollingManager implements WeakHandler.MessageListener {

  private AtomicBoolean requesting;
  private long pollInterval;
  private WeakHandler handler;
  private int failCount;
  private boolean paused;
  /**
   * Zero until the first schedule, which pollIfDue treats as overdue.
   */
  private long nextPollTime;
  private Object lock;
  private AppEnvironment config;
  private ForegroundListener lifecycleCallback;


  private static class InstanceHolder{
    /**
     * Created on the first getInstance call through the lazy holder class, so the JVM constructs
     * it once without explicit locking.
     */
    private static AdPollingManager INSTANCE = new AdPollingManager();
  }

  private AdPollingManager() {
    requesting = new AtomicBoolean(false);
    pollInterval = 1800000L; // 轮训间隔，默认为30分钟
    handler = new WeakHandler(this);
    paused = false;
    lock = new Object();
    config = DelegatingEnvironment.getInstance();
    lifecycleCallback = new ForegroundListener() {

      @Override
      public void onForeground(Activity activity) {
        pollIfDue();
      }

      @Override
      public void onBackground(Activity activity) {
        pause();
      }
    };
  }

  public static AdPollingManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private void scheduleNext() {
    synchronized (lock) {
      // Recorded even while paused, so that pollIfDue can compute the remaining delay on resume.
      nextPollTime = System.currentTimeMillis() + pollInterval;
      if (paused) {
        return;
      }

      // Removing any pending message 1 first keeps at most one poll queued.
      handler.removeMessages(1);
      handler.sendEmptyMessageDelayed(1, pollInterval);
    }
  }

  private void scheduleRetry() {
    // short interval on failure
    synchronized (lock) {
      nextPollTime = System.currentTimeMillis() + 30000L;
      if (paused) {
        return;
      }

      handler.removeMessages(1);
      handler.sendEmptyMessageDelayed(1, 30000L);
    }
  }

  public void poll() {
    // Only one request runs at a time. The flag is cleared on success, on an invalid URL and on
    // every failure.
    if (requesting.compareAndSet(false, true)) {
      String url = config.getRegion();
      if (!config.isValidKey(url)) {
        requesting.set(false);
        return;
      }

      CustomHttpRequest request;
      request = new CustomHttpRequest(1, url, new Result.ResultCallback<String>() {
        @Override
        public void onSuccess(final Result<String> response) {

          // A success resets the consecutive-failure count, so the retry budget starts over.
          failCount = 0;

          try {
            String data = response.data;
            RequestSigner processor = config.getParamProcessor();
            if (processor != null) {
              // When a processor is set, the raw body passes through its signUrl before JSON
              // parsing.
              data = processor.signUrl(data);
            }
            JSONObject json = new JSONObject(data);
            // Seconds are converted to milliseconds and floored at 60 s. For example, a server
            // value of 30 gives 30000, raised to 60000; a missing value gives 1800000. The
            // interval is set before advs is read, so it applies even if the rest of the body
            // fails.
            pollInterval = json.optInt("adv_polling_interval", 1800) * 1000L; // s 转 ms
            pollInterval = Math.max(pollInterval, 60000L);

            // A missing advs throws at the next access. The catch then skips saving, so the old
            // config stays, but the next poll is still scheduled.
            JSONObject advs = json.optJSONObject("advs");
            String did = json.optString("did"); // 设备唯一标识

            // 更新广告配置
            JSONObject adv_position = advs.optJSONObject("adv_position");
            if (adv_position != null && !TextUtils.isEmpty(did)) {
              adv_position.put("did", did);
            }

            // -1 when absent, which AdPlan.getVideoMax later treats as no limit.
            int videoMax = json.optInt("adv_tries_limit", -1); // 广告数据缓存的最大数量
            if (adv_position != null) {
              adv_position.put("video_max", videoMax);
            }
            AdPollingConfig.getInstance().saveJson(adv_position);
          } catch (Exception e) {
            if (config.isMainProcess()) {
              e.printStackTrace();
            }
          }

          // Runs whether or not parsing succeeded.
          scheduleNext();
          requesting.set(false);
        }

        @Override
        public void onFailure(final Result<String> errorCode) {
          failCount++;

          // Up to three retries 30 s apart. On the fourth consecutive failure no retry is
          // scheduled; the flag is cleared so that a later poll can run.
          final int maxFailTries = 3;
          // Once the budget is spent, each later failed poll also schedules nothing until a
          // success resets failCount; only pollIfDue or a direct poll call starts a new request.
          if (failCount > maxFailTries) {
            // not start new request
            requesting.set(false);
            return;
          }

          scheduleRetry();
          requesting.set(false);
        }
      }) {
        @Override
        public Map<String, String> getHeaders() {
          // Headers are read from the environment callback at request time; with no callback, this
          // adds none.
          Environment2 callback = DelegatingEnvironment.getInstance().getCallback();
          Map<String, String> map = new HashMap<String, String>();
          if (callback != null && callback.getHeaders() != null){
            map.putAll(callback.getHeaders());
          }
          return map;
        }
      };
      config.addTask(request);
    }
  }

  /**
   * Example: with nextPollTime 10 s ahead, due is -10000 and the poll is queued after 10 s, capped
   * at pollInterval. A zero or past time polls at once.
   */
  public void pollIfDue() {
    synchronized (lock) {
      if (nextPollTime == 0) {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
      } else {
        long due = System.currentTimeMillis() - nextPollTime;
        if (due > 0) {
          handler.removeMessages(1);
          handler.sendEmptyMessage(1);
        } else {
          handler.removeMessages(1);
          handler.sendEmptyMessageDelayed(1, Math.min(pollInterval, -due));
        }
      }

      // Cleared last. While paused, scheduleNext and scheduleRetry only record the time, so this
      // is where queued polling restarts.
      paused = false;
    }
  }

  public void registerLifecycle() {
    // Until this is called, foreground and background events do not reach this manager.
    config.registerActivityListener(lifecycleCallback);
  }

  @Override
  public void onMessage(Message msg) {
    switch (msg.what) {
    case 1: {
      poll();
      break;
    }
    default:
      break;
    }
  }

  public void pause() {
    // An in-flight request is not cancelled; its callback records nextPollTime but queues nothing
    // while paused.
    synchronized (lock) {
      handler.removeMessages(1);
      paused = true;
    }
  }
}
