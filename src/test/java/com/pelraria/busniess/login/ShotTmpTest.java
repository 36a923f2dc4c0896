package com.pelraria.busniess.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.busniess.walkmatch.view.dialog.MatchPayDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRewardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotTmpTest {
    private void shot(View v, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/sb/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void shots() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class).putExtra("url", "https://app.example/x");
        Activity h5 = Robolectric.buildActivity(CommonH5Activity.class, i).setup().get();
        shot(h5.getWindow().getDecorView(), "h5");
        shot(login.getWindow().getDecorView(), "login");
        for (int id : new int[]{com.songda.luckystep.R.id.rl_titlebar, com.songda.luckystep.R.id.iv_back}) { View x = login.findViewById(id); int[] loc = new int[2]; x.getLocationInWindow(loc); System.out.println("DBG " + x + " " + loc[0] + "," + loc[1] + " h=" + x.getHeight() + " pt=" + x.getPaddingTop()); }
        View tb = h5.findViewById(com.songda.luckystep.R.id.iv_titleBarWidget_dot_img); System.out.println("DBG dot " + tb + " " + tb.getWidth() + "x" + tb.getHeight());

        com.pelraria.business.common.storage.sp.SharedPrefs.put("key_show_bdd_privacy_policy", false);
        android.shadow.branch.ShadowInitializer.init(RuntimeEnvironment.getApplication());
        Activity wm = Robolectric.buildActivity(WalkMatchActivity.class).setup().get();
        shot(wm.getWindow().getDecorView(), "walkmatch");
        MatchPayDialog pay = new MatchPayDialog(wm).setCoins(20000).setCoinAmount("10000");
        pay.show();
        shot(pay.getWindow().getDecorView(), "pay");
        WalkMatchBean.PopupDetailBean d = new com.google.gson.Gson().fromJson("{\"period\":\"06-01\",\"coin\":120,\"total_coin\":5000,\"apply_num\":40,\"finished_num\":20,\"prize\":250}", WalkMatchBean.PopupDetailBean.class);
        MatchRewardDialog r = new MatchRewardDialog(wm).setWin(true).setRewardType(1).setRoundNumber(3000).setDetail(d).setRegisterEnabled(true);
        r.show();
        shot(r.getWindow().getDecorView(), "reward");
    }
}
