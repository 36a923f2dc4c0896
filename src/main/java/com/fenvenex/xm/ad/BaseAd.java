/*
 * Keeps the per-ad state that AdDispatcher reads: weakly held primary and secondary listeners, a
 * once-only reported flag, ten progress-report slots, a finished flag and a tracking rule.
 * Subclasses supply the ad content through the abstract getters. Each download and install
 * callback forwards to one AdDispatcher method. Binding either listener also enqueues a
 * SyncStatusTask for this ad on ImageLoader.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.download.DownloadTask;
import com.fenvenex.xm.download.SyncStatusTask;
import com.fenvenex.xm.listener.DownloadListener2;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseAd implements AdCallbacks, AdLifecycle {

	private AdTrackInfo rule;
	/**
	 * Held through a WeakReference so the ad does not keep a listener alive; the getters return
	 * null when no listener is bound or it has been collected.
	 */
	private WeakReference<DownloadListener2> secondaryListener;
	private WeakReference<DownloadListener2> primaryListener;
	/**
	 * Set by markFinished and cleared by the next markInstalled, which picks notifyPrepare over
	 * notifyClosed only while it is set.
	 */
	protected boolean finished = false;
	private boolean reported = false;

	/**
	 * One flag per tenth of progress, indexed by progress / 10 in claimSlot. Flags are never reset
	 * here.
	 */
	private boolean[] progressReports = {false, false, false, false, false, false, false, false, false, false};

	public AdTrackInfo getRule() {
		return rule;
	}

	public abstract String getSlotId();

	public abstract boolean isReward();

	public abstract String getTitle();

	public abstract String getIconUrl();

	public abstract String getImageUrl();

	public abstract String getCoverUrl();

	public abstract String getPreviewUrl();

	public abstract String getDescription();

	public abstract String getClickUrl();

	public abstract String getPackageName();

	public abstract String getAppName();

	public abstract long getTimestamp();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract String getVideoUrl();

	public abstract boolean isShowing();

	public abstract boolean isValid();

	public abstract long getDuration();

	public abstract int getPlayTime();

	public abstract String getLandingUrl();

	public abstract boolean isClickable();

	public abstract boolean isApk();

	public abstract boolean isDeepLink();

	public abstract String getApkUrl();

	public abstract String getDeeplink();

	public abstract void updateProgress(int current, int total);

	public abstract List<ImageInfo> getTrackers();

	public String getTrackId() {
		return null;
	}

	public abstract boolean isAutoClose();

	public abstract AdSize getMaterial();

	public abstract boolean isVideo();

	public abstract void setMaterial(AdSize videoMaterialValue);

	public String getAdId() {
		return null;
	}

	public abstract void setAutoClose(boolean autoClose);

	public abstract void reset();

	public abstract boolean isDownloadable();

	public boolean isClicked() {
		return false;
	}

	public abstract void setClickUrl(String clickUrl);

	/**
	 * Defaults to 0. A subclass that returns 1 makes AdDispatcher skip most listener callbacks but
	 * still send the reports.
	 */
	public int getAdType() {
		return 0;
	}

	public String getSource() {
		return null;
	}

	public abstract double getPrice();

	public void markFinished() {
		finished = true;
	}

	// Each of the ten progress steps (0..9) can be claimed only once.
	public boolean claimSlot(int position10) {
		boolean claim = false;
		// Positions outside 0 to 9 never claim; for example, 10 or -1 returns false.
		if (position10 >= 0 && position10 <= 9) {
			if (!progressReports[position10]) {
				progressReports[position10] = true;
				claim = true;
			}
		}
		return claim;
	}

	/**
	 * Returns true only on the first call; every later call returns false, which makes
	 * reportImpression fire once.
	 */
	public boolean markReported() {
		if (reported) {
			return false;
		}
		reported = true;
		return true;
	}

	public DownloadListener2 getPrimaryListener() {
		return primaryListener == null ? null : primaryListener.get();
	}

	public DownloadListener2 getSecondaryListener() {
		return secondaryListener == null ? null : secondaryListener.get();
	}

	public void bindPrimaryListener(DownloadListener2 listener) {
		primaryListener = new WeakReference<>(listener);
		// Each bind, including a rebind, enqueues a new SyncStatusTask for this ad.
		SyncStatusTask task = new SyncStatusTask(ImageLoader.getInstance().getContext(), this);
		ImageLoader.getInstance().enqueue(task);
	}

	public void bindSecondaryListener(DownloadListener2 listener) {
		secondaryListener = new WeakReference<>(listener);
		SyncStatusTask task = new SyncStatusTask(ImageLoader.getInstance().getContext(), this);
		ImageLoader.getInstance().enqueue(task);
	}

	public void setRule(AdTrackInfo rule) {
		this.rule = rule;
	}

	public void onWatched(int durationSeconds) {

	}

	/**
	 * The app's download events, in the order DownloadTaskRunner sends them: start, progress,
	 * pause, completion, failure and removal.
	 */
	@Override
	public void onDownloadStart(DownloadTask task) {
		AdDispatcher.handleClick(this, task);
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {
		AdDispatcher.handleProgress(this, task);
	}

	@Override
	public void onDownloadUpdate(DownloadTask task) {
		AdDispatcher.notifyDownloadPaused(this, task);
	}

	@Override
	public void onDownloadPause(DownloadTask task) {
		// A download pause goes to handleFinished, which sends report 5, runs the consent or
		// clearPref step, and reports listeners as finished.
		AdDispatcher.handleFinished(this, task);
	}

	@Override
	public void onDownloadError(DownloadTask task) {
		AdDispatcher.notifyDownloadProgress(this, task);
	}

	@Override
	public void onDownloadCancel(DownloadTask task) {
		AdDispatcher.notifyDownloadStartProgress(this, task);
	}

	/**
	 * The app file is already on the device.
	 */
	@Override
	public void onDownloadComplete(DownloadTask task) {
		AdDispatcher.notifyPause(this);
	}

	/**
	 * Reports the installation once, when this SDK downloaded the app.
	 */
	@Override
	public void markInstalled() {
		// The finished flag is used once: the first markInstalled after markFinished sends report
		// 7 through notifyPrepare and clears the flag, and later calls only post onInstalled
		// through notifyClosed.
		if (finished) {
			finished = false;
			AdDispatcher.notifyPrepare(this);
		} else {
			AdDispatcher.notifyClosed(this);
		}
	}

	@Override
	public void markOpened() {
		AdDispatcher.reportDownloadStart(this);
	}

	@Override
	public void onPrefCleared() {
		AdDispatcher.reportLandingOpen(this);
	}
}
