/*
 * Checks the intents that ApkInstaller and AppMarketHelper start, reading them back in order from
 * the shadow application.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Ad APKs saved in the download dir are handed to the installer through XMFileProvider; stores open by market link. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    @Test
    public void downloadedApkGoesToTheInstaller() throws Exception {
        Application app = AppTestEnv.start();
        File dir = new File(StorageUtils.getDownloadPath());
        dir.mkdirs();
        File apk = new File(dir, "game.apk");
        // An empty file is enough here, because only the action and data of the resulting intent
        // are checked.
        apk.createNewFile();

        ApkInstaller.installApk(app, apk);
        // getNextStartedActivity removes the intent it returns, so the later call gets the market
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", intent.getAction());
        assertEquals("content://com.songda.luckystep.XMFileProvider/xm_ad_downloaded/game.apk", intent.getData().toString());

        AppMarketHelper.openMarket(app, "com.example.game");
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(app).getNextStartedActivity().getData());
    }
}
