/*
 * Supplies the banner list for the walk page. The list is either four local defaults built in the
 * constructor or entries parsed from a server JSON array. loadBanners parses the array and
 * replaces the remote list on the main thread. getBanners prefers the remote list whenever it is
 * non-empty. onBannerClick routes a tapped banner by its open style. A single instance is created
 * lazily through getInstance.
 */
package com.pelraria.busniess.walk.manager;

import android.content.Context;

import com.pelraria.business.ApiConfig;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.b.BackgroundThread;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.b.NumberUtils;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerManager {
    private static BannerManager instance;
    private List<Banner> topBanners = new ArrayList<>();
    private List<Banner> middleBanners = new ArrayList<>();
    /**
     * Only replaced inside the main-thread runnable in loadBanners; whether it is empty decides
     * which list getBanners returns.
     */
    private List<Banner> remoteBanners = new ArrayList<>();
    /**
     * Filled once at construction with four entries. Each has a local image and open style 1, so a
     * tap opens its jump URL.
     */
    private List<Banner> defaultBanners = new ArrayList<>();

    private BannerManager() {
        init();
        initDefaultBanners();
    }

    /**
     * Creates the instance on first use; the constructor fills the default list at that moment.
     */
    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    private void init() {
    }

    private void initDefaultBanners() {
        Banner banner;
        banner = new Banner();
        banner.setLocalImgId(R.drawable.walk_bottom_banner_sigin);
        banner.setOpen_style(String.valueOf(1));
        banner.setJump_url(ApiConfig.SIGN_IN_URL);
        banner.setMer_id("qiandao");
        defaultBanners.add(banner);
        banner = new Banner();
        banner.setLocalImgId(R.drawable.walk_bottom_banner_drinking);
        banner.setOpen_style(String.valueOf(1));
        banner.setJump_url(ApiConfig.DRINKING_URL);
        banner.setMer_id("heshuidaka");
        defaultBanners.add(banner);
        banner = new Banner();
        banner.setLocalImgId(R.drawable.walk_bottom_banner_achievements);
        banner.setOpen_style(String.valueOf(1));
        banner.setJump_url(ApiConfig.ACHIEVEMENTS_URL);
        banner.setMer_id("chengjiu");
        defaultBanners.add(banner);
        banner = new Banner();
        banner.setLocalImgId(R.drawable.walk_bottom_banner_invite);
        banner.setOpen_style(String.valueOf(1));
        banner.setJump_url(ApiConfig.INVITE_URL);
        banner.setMer_id("yqhaoyou");
        defaultBanners.add(banner);
    }

    public void loadBanners(final JSONArray banners) {
        // The clear and refill are posted to the main handler, so the swap happens there. A
        // getBanners call made right after loadBanners still sees the old list until the posted
        // runnable runs.
        BackgroundThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes the new array fully replace the old one. If every entry is
                // switched off or parsing fails early, the list ends empty and getBanners falls
                // back to the defaults.
                remoteBanners.clear();
                remoteBanners.addAll(parseBanners(banners));
            }
        });
    }

    /**
     * Returns the field itself, so a caller holding the result sees later clears and refills of
     * the remote list.
     */
    public List<Banner> getBanners() {
        if (remoteBanners.size() < 1) {
            return defaultBanners;
        }
        return remoteBanners;
    }

    /**
     * 点击banner
     */
    public void onBannerClick(Context context, Banner banner) {
        if (banner == null) {
            return;
        }
        // The open style is stored as text. After parsing, 1 opens the banner URL (or login), 2
        // opens the walk match, and any other value does nothing.
        int style = NumberUtils.parseInt(banner.getOpen_style());
        switch (style) {
            case 1:
                H5Launcher.startH5OrLogin(context, banner.getJump_url());
                break;
            case 2:
                H5Launcher.startWalkMatch(context);
                break;
            default:
                break;
        }
    }

    private List<Banner> parseBanners(JSONArray banners) {
        List<Banner> list = new ArrayList<>();
        try {
            // A null or empty array yields an empty list; null elements are skipped.
            if (banners != null && banners.length() > 0) {
                for (int i = 0; i < banners.length(); i++) {
                    JSONObject object = banners.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    // Only entries whose "onoff" is true are kept; optBoolean treats a missing key
                    // as false.
                    if (object.optBoolean("onoff")) {
                        list.add(GsonUtils.fromJson(object.toString(), Banner.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
