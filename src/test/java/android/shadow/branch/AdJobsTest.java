/*
 * Robolectric tests that drive the app's ad features end to end against the ad layer that
 * BranchEnv starts. They cover the popcash reward card, reward videos, the web page's bridge
 * calls, fallback between sources and particular source types. setUp gives each test a fresh
 * environment, and tests that need another slot plan restart it with a factory that builds one
 * plan per slot. Callbacks put asynchronous results into AtomicReference or list values, and
 * BranchEnv.waitFor runs the main looper until those results arrive, so assertions only run after
 * the callbacks have fired.
 */
package android.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.shadow.branch.popcash.PopCashLoader;
import android.shadow.branch.rewardvideo.RewardVideoLoader;
import android.shadow.branch.ui.RewardDialog;
import android.shadow.branch.ui.SignRewardDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvenex.shadow.branch.source.admob.AdMobRewardVideo;
import com.fenvenex.shadow.branch.source.facebook.nativead.FacebookNativeAd;
import com.fenvenex.shadow.branch.source.pangle.FeedAdSource;
import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.common.view.widget.dialog.reward.RewardConfig;
import com.pelraria.common.view.widget.dialog.reward.RewardDialogListener;
import com.songda.luckystep.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private Activity activity;

    /**
     * Runs before each test, so every test gets the default start and a new activity to show
     * dialogs and videos from; a later BranchEnv.start(plans) replaces that start.
     */
    @Before
    public void setUp() throws Exception {
        BranchEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void popCashShowsTheRewardCardWithAnAdAndReportsTheConfirm() throws Exception {
        // Only gold is checked below, through the title that embeds 88; the other two values are
        // set but not asserted.
        RewardConfig config = new RewardConfig();
        config.gold = 88;
        config.totalCoin = 1200;
        config.total = 0.12;
        // Records listener calls in order, so the final assertion also proves that confirming did
        // not call onDismiss.
        final List<String> events = new ArrayList<>();
        PopCashLoader.show(activity, config, new RewardDialogListener() {
            @Override
            public void onDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onConfirm() {
                events.add("confirm");
            }
        });
        // The card appears asynchronously, and waiting on the dialog type keeps the cast below
        // from hitting some other dialog.
        BranchEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜获得88金币", ((TextView) dialog.findViewById(R.id.shadow_reward_title)).getText().toString());
        // the card shows the ad of one of the popcash plan's units
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.shadow_reward_ad).getVisibility());
        String adTitle = ((TextView) dialog.findViewById(R.id.adv_title_view)).getText().toString();
        // The regex accepts the title of either source, so the test passes whichever unit of the
        // popcash plan fills; the actual title is the failure message.
        assertTrue(adTitle, adTitle.matches("(AdMob|Audience Network) ad YOUR_\\w+_POPCASH_\\w+"));

        // One click must both dismiss the dialog and report exactly one confirm.
        dialog.findViewById(R.id.shadow_reward_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", events.toString());
    }

    @Test
    public void rewardVideoIsShownAndRewarded() throws Exception {
        // Holds the ReadyFlag or the RewardVideoError, whichever callback fires; waitFor only
        // checks that one of them arrived.
        final AtomicReference<Object> result = new AtomicReference<>();
        RewardVideoLoader.load(activity, "game", new RewardListener() {
            @Override
            public void onSuccess(ReadyFlag flag) {
                result.set(flag);
            }

            @Override
            public void onFailed(RewardVideoError error) {
                result.set(error);
            }
        });
        BranchEnv.waitFor(() -> result.get() != null);
        // String.valueOf puts the error into the failure message when onFailed was called instead.
        assertTrue(String.valueOf(result.get()), result.get() instanceof ReadyFlag);
        assertTrue(((ReadyFlag) result.get()).isReady());
    }

    @Test
    public void thePagesVideoAndRewardCardCallsAreAnswered() throws Exception {
        Intent intent = new Intent(activity, CommonH5Activity.class).putExtra("url", "https://app.example/page");
        // The activity is fully set up so that its WebView exists, and the url extra gives the
        // page something to load.
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        // The WebView is taken as the first child of webViewContainer rather than found by id.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        // A video call needs no user action, so no answerBy is passed and the answer code is
        // expected to be 0.
        assertEquals(0, call(webView, "ad.videoAsync", "{\"gametype\":\"game\"}", null));

        // the daily sign-in's card, confirmed
        assertEquals(1, call(webView, "ad.dialogAsync", "{\"gametype\":\"qdtw\",\"gold\":30}", () -> {
            if (!(ShadowDialog.getLatestDialog() instanceof SignRewardDialog)) {
                return false;
            }
            Dialog card = ShadowDialog.getLatestDialog();
            assertEquals("签到成功，获得30金币", ((TextView) card.findViewById(R.id.shadow_reward_title)).getText().toString());
            card.findViewById(R.id.shadow_reward_confirm).performClick();
            return true;
        }));
    }

    /** What the page's script does (window._SHBridge.postMessage), then the code of the answer handed back to it. */
    private static int call(WebView webView, String method, String params, Callable<Boolean> answerBy) throws Exception {
        // Fetches the object registered as _SHBridge and calls postMessage through reflection, the
        // same entry the page's script uses; setAccessible covers a class that is not public.
        Object bridge = shadowOf(webView).getJavascriptInterface("_SHBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // The method name is also sent as the callback name, and that is how the answer is
        // recognised later in the evaluated script.
        post.invoke(bridge, "{\"method\":\"" + method + "\",\"callback\":\"" + method + "\",\"params\":" + params + "}");
        // answerBy has to run first, because for card calls the answer only exists after the
        // dialog is confirmed.
        if (answerBy != null) {
            BranchEnv.waitFor(answerBy);
        }
        // Polls until the last evaluated script mentions this method, meaning the bridge has
        // answered this call and not an earlier one.
        BranchEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains(method));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Assumes the answer has the form name(json): for ad.videoAsync({"data":{"code":0}}) the
        // text between the first '(' and the last character is the JSON, and data.code gives 0.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1)).getJSONObject("data").getInt("code");
    }

    @Test
    public void pangleRewardVideoIsShownAndRewarded() throws Exception {
        // Replaces the start from setUp with a plan that has one csj item for every requested
        // slot, then repeats the reward-video test against it.
        BranchEnv.start((slotId, viewFlow) -> {
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 2, 2, 0, "app", "pangle-unit", 1, 10, "csj");
            return plan;
        });
        rewardVideoIsShownAndRewarded();
    }

    @Test
    public void closingTheVideoBeforeItsRewardGivesNoReward() throws Exception {
        // An ad whose video is closed before the SDK grants the reward: opened, then closed.
        com.google.android.gms.ads.g.b closedEarly = new com.google.android.gms.ads.g.b(activity, "unit") {
            @Override
            public void a(Activity shownFrom, com.google.android.gms.ads.g.c callback) {
                callback.a();
                callback.b();
            }
        };
        final AtomicReference<ReadyFlag> result = new AtomicReference<>();
        // showAd must return true, and onSuccess has to run synchronously because result is read
        // right away without waitFor.
        assertTrue(new AdMobRewardVideo(closedEarly).showAd(activity, new RewardListener() {
            @Override
            public void onSuccess(ReadyFlag flag) {
                result.set(flag);
            }

            @Override
            public void onFailed(RewardVideoError error) {
            }
        }));
        assertFalse(result.get().isReady());
    }

    @Test
    public void aSourceWithoutFillFallsBackToTheNextOne() throws Exception {
        // AdMob first (no ad unit: no fill), then Audience Network.
        BranchEnv.start((slotId, viewFlow) -> {
            // Items are added in this order, and the first has an empty unit id, so the load is
            // expected to end with the second item's ad.
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 12, 1, 1, "app", "", 1, 30, "googlesdk");
            plan.addSlotItem(slotId, 11, 1, 1, "app", "fb-unit", 1, 10, "facebooksdk");
            return plan;
        });
        Object loaded = loadCard();
        // A LoadMaterialError fails here, and its text becomes the message.
        assertTrue(String.valueOf(loaded), loaded instanceof FacebookNativeAd);
        assertEquals("Audience Network ad fb-unit", ((FacebookNativeAd) loaded).getTitle());
    }

    @Test
    public void pangleFeedAdFillsTheCard() throws Exception {
        BranchEnv.start((slotId, viewFlow) -> {
            SlotAdPlan plan = new SlotAdPlan();
            // One csj item for every slot; the test checks that the feed ad's title carries the
            // unit id.
            plan.addSlotItem(slotId, 2, 1, 2, "app", "pangle-feed", 1, 10, "csj");
            return plan;
        });
        Object loaded = loadCard();
        assertTrue(String.valueOf(loaded), loaded instanceof FeedAdSource);
        assertTrue(((FeedAdSource) loaded).getTitle().contains("pangle-feed"));
    }

    /** What the popcash card asks the mediation for: a displayable ad of the slot "popcash". */
    private static Object loadCard() throws Exception {
        // Holds either the material or the LoadMaterialError, and callers tell them apart with
        // instanceof.
        final AtomicReference<Object> result = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.setSlotId("popcash");
        AdLoader.loadMaterial("popcash", params, new LoadCallback<DisplayableMaterial>() {
            @Override
            public boolean onLoaded(DisplayableMaterial material) {
                result.set(material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                result.set(error);
            }
        });
        // Returns as soon as either callback has fired, or fails through waitFor's timeout.
        BranchEnv.waitFor(() -> result.get() != null);
        return result.get();
    }
}
