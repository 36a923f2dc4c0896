/*
 * Sends DSP tracking requests for ad events. dispatchReport maps an integer event type to one of
 * the send methods and, for some types, to a ReportSender2 call as well. Each send method reads
 * its values from the AdData on the calling thread. It then queues a NORMAL-priority task on
 * ImageLoader that fills placeholders such as __TS__ into each URL of the matching list and queues
 * one HttpRequest per URL on the DelegatingEnvironment. The static videoMuted flag carries state
 * between video events, so their order changes later reports.
 */
package com.fenvenex.xm.report;

import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.track.ProgressRate;
import app.net.http.request.HttpRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DSP上报
 */
public class ReportSender {

	/**
	 * Shared by every ad: types 12 and 13 set it false, type 14 sets it true, and type 16 reads it
	 * to decide whether to report progress 100.
	 */
	private static boolean videoMuted;

	/**
	 * A null ad does nothing, and so do types with no branch, such as 1 or 25.
	 */
	public static void dispatchReport(int type, final AdData dd) {
		if (dd == null) {
			return;
		}

		if (2 == type) {
			sendShowReport(dd);

		} else if (3 == type) {
			sendClickReport(dd);

		} else if (4 == type) {
			// Download types 4 to 8, 10, 11 and 18 share sendDownloadReport, which derives its
			// status code from the type.
			sendDownloadReport(type, dd);
			ReportSender2.report1000(dd);

		} else if (5 == type) {
			sendDownloadReport(type, dd);
			ReportSender2.report1001(dd);

		} else if (6 == type) {
			sendDownloadReport(type, dd);
			ReportSender2.report1002(dd);

		} else if (7 == type) {
			sendDownloadReport(type, dd);
			ReportSender2.report1003(dd);

		} else if (8 == type) {
			sendDownloadReport(type, dd);

		} else if (9 == type) {
			// Only type 9 sends deeplink URLs; types 22 to 24 go to ReportSender2 alone.
			sendDeeplinkReport(dd);
			ReportSender2.report2000(dd);

		} else if (22 == type) {
			ReportSender2.report2001(dd);

		} else if (23 == type) {
			ReportSender2.report2002(dd);

		} else if (24 == type) {
			ReportSender2.report2003(dd);

		} else if (10 == type) {
			sendDownloadReport(type, dd);

		} else if (11 == type) {
			sendDownloadReport(type, dd);

		} else if (12 == type) {
			sendVideoReport(type, dd);
			ReportSender2.report3001(dd);

		} else if (13 == type) {
			sendVideoReport(type, dd);

		} else if (14 == type) {
			sendVideoReport(type, dd);
			ReportSender2.report3004(dd);

		} else if (15 == type) {
			sendVideoReport(type, dd);

		} else if (16 == type) {
			sendVideoReport(type, dd);
			ReportSender2.report3003(dd);

		} else if (17 == type) {
			// sendVideoReport returns at once for type 17, so this type sends no request.
			sendVideoReport(type, dd);

		} else if (19 == type) {
			sendVideoReport(type, dd);
			ReportSender2.report3002(dd);

		} else if (20 == type) {
			sendVideoReport(type, dd);

		} else if (18 == type) {
			sendDownloadReport(type, dd);

		} else if (21 == type) {
			sendLoadReport(dd);
		}
	}

	// 展示上报
	private static void sendShowReport(AdData dd) {
		// Passing 2 makes the flag come from isAutoClose, the same source the click and load
		// reports use.
		final boolean isDown = checkDownloadState(2, dd);
		final boolean pkgExist = dd.isPkgExist();
		AdSize material = dd.getMaterial();
		// A missing material reports width and height as 0.
		final int viewWidth = material == null ? 0 : material.getWidth();
		final int viewHeight = material == null ? 0 : material.getHeight();

		// The list is read now but is checked for null or empty only inside the task.
		final List<String> urls = dd.getShowUrls();
		ImageLoader.getInstance().addTask(new PriorityTask() {
			@Override
			public Priority getPriority() {
				return Priority.NORMAL;
			}

			@Override
			public void run() {
				if (urls == null || urls.isEmpty()) {
					return;
				}

				// One timestamp is taken per batch, so every URL of this report carries the same
				// __TS__ value.
				long now = System.currentTimeMillis();
				Map<String, String> headers = new HashMap<>();
				headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
				for (String url : urls) {
					url = url.replace("__WIDTH__", viewWidth + "");
					url = url.replace("__HEIGHT__", viewHeight + "");
					url = url.replace("__TS__", now + "");
					// Booleans are written into the URL as 1 or 0.
					url = url.replace("__DOWNSILE__", isDown ? "1" : "0");
					url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");

					// send tracking
					HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
						@Override
						public void onSuccess(Result<String> result) {
							// Results are only logged, and only in the main process.
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspShowReport", result.data + "");
							}
						}

						@Override
						public void onFailure(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspShowReport", result.data + "");
							}
						}
					});
					DelegatingEnvironment.getInstance().addTask(request);
				}
			}

			@Override
			public String getTaskName() {
				return "DspShowReportTask";
			}
		});

	}

	// 下载状态上报
	private static void sendDownloadReport(int type, AdData dd) {
		// isDownloading feeds only the status code, where it separates the outcomes of types 6 and
		// 7 when the download flag is false.
		final boolean startDown = dd.isDownloading();
		final boolean isDown = checkDownloadState(type, dd);
		final boolean pkgExist = dd.isPkgExist();
		// Example: type 6 with isVideoEnabled false and isDownloading false gives status 5, so
		// progress is forced to 100 instead of being read from the ad.
		final int status = mapStatusCode(type, startDown, isDown);
		final int progress = (status == 5) ? 100 : dd.getDownloadProgress();

		final List<String> urls = dd.getDownloadUrls();
		ImageLoader.getInstance().addTask(new PriorityTask() {
			@Override
			public Priority getPriority() {
				return Priority.NORMAL;
			}

			@Override
			public void run() {
				if (urls == null || urls.isEmpty()) {
					return;
				}

				Map<String, String> headers = new HashMap<>();
				headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());

				long now = System.currentTimeMillis();
				for (String url : urls) {
					url = url.replace("__STATUS__", status + "");
					url = url.replace("__PROGRESS__", progress + "");
					url = url.replace("__TS__", now + "");
					url = url.replace("__DOWNSILE__", isDown ? "1" : "0");
					url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");
					HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
						@Override
						public void onSuccess(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspDownloadReport", result.data + "");
							}
						}

						@Override
						public void onFailure(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspDownloadReport", result.data + "");
							}
						}
					});
					DelegatingEnvironment.getInstance().addTask(request);
				}

			}

			@Override
			public String getTaskName() {
				return "DspShowReportTask";
			}
		});

	}

	// 点击上报
	private static void sendClickReport(AdData dd) {
		// Click reports use the type-2 flag too, so their __DOWNSILE__ matches the show report.
		final boolean isDown = checkDownloadState(2, dd);
		final boolean pkgExist = dd.isPkgExist();

		AdSize material = dd.getMaterial();
		final int viewWidth = material == null ? 0 : material.getWidth();
		final int viewHeight = material == null ? 0 : material.getHeight();

		// Start coordinates fall back to 0 together with the size when no material is present.
		final int downX = material == null ? 0 : material.getStartX();
		final int downY = material == null ? 0 : material.getStartY();

		final List<String> urls = dd.getClickUrls();
		ImageLoader.getInstance().addTask(new PriorityTask() {
			@Override
			public Priority getPriority() {
				return Priority.NORMAL;
			}

			@Override
			public void run() {
				if (urls == null || urls.isEmpty()) {
					return;
				}

				long now = System.currentTimeMillis();
				Map<String, String> headers = new HashMap<>();
				headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
				for (String url : urls) {
					url = url.replace("__WIDTH__", viewWidth + "");
					url = url.replace("__HEIGHT__", viewHeight + "");
					url = url.replace("__DOWN_X__", downX + "");
					url = url.replace("__DOWN_Y__", downY + "");
					url = url.replace("__TS__", now + "");
					url = url.replace("__DOWNSILE__", isDown ? "1" : "0");
					url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");

					// send tracking
					HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
						@Override
						public void onSuccess(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspClickReport", result.data + "");
							}
						}

						@Override
						public void onFailure(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspClickReport", result.data + "");
							}
						}
					});
					DelegatingEnvironment.getInstance().addTask(request);
				}
			}

			@Override
			public String getTaskName() {
				return "DspClickReportTask";
			}
		});

	}

	// 视频广告上报
	private static void sendVideoReport(int type, AdData dd) {
		// Type 17 returns here, even though dispatchReport routes it to this method.
		if (type == 17) {
			return;
		}
		// Without progress data there is nothing to fill in, so no request is made.
		ProgressRate videoProgress = dd.getProgressRate();
		if (videoProgress == null) {
			return;
		}

		// The action code starts at 5, and only duration 7 keeps it. Durations 1 and 3 and any
		// unlisted value give 0, duration 4 gives 4 and duration 5 gives 2.
		int videoNum = videoProgress.mode;
		int videoAction = 5;
		switch (videoProgress.duration) {
			case 1:
			case 3:
				videoAction = 0;
				break;
			case 4:
				videoAction = 4;
				break;
			case 5:
				videoAction = 2;
				break;
			case 7:
				break;
			default:
				videoAction = 0;
				break;
		}

		// Progress defaults to 0. Types 13 and 15 read getPercent and type 14 reports 100. Type 16
		// also sets action 1 and reports 100 if an earlier type 14 set the flag, else getPercent;
		// for example, type 16 after type 14 with duration 5 sends action 1 and progress 100.
		// Other types, such as 19 and 20, read getPercent only for durations 4 or 7.
		int progress = 0;
		if (type == 12) {
			videoMuted = false;
			progress = 0;
		} else if (type == 13) {
			videoMuted = false;
			progress = videoProgress.getPercent();
		} else if (type == 15) {
			progress = videoProgress.getPercent();
		} else if (type == 14) {
			videoMuted = true;
			progress = 100;
		} else if (type == 16) {
			progress = videoMuted ? 100 : videoProgress.getPercent();
			videoAction = 1;
		} else if (videoProgress.duration == 4) {
			progress = videoProgress.getPercent();
		} else if (videoProgress.duration == 7) {
			progress = videoProgress.getPercent();
		}

		// All values are fixed before queuing; only __TS__ is read when the task runs.
		final int action = videoAction;
		final int percent = progress;
		final boolean completed = videoProgress.completed;
		final int videoType = videoProgress.startTime;
		final List<String> urls = dd.getVideoUrls();
		ImageLoader.getInstance().addTask(new PriorityTask() {
			@Override
			public Priority getPriority() {
				return Priority.NORMAL;
			}

			@Override
			public void run() {
				if (urls == null || urls.isEmpty()) {
					return;
				}

				Map<String, String> headers = new HashMap<>();
				headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
				for (String url : urls) {
					url = url.replace("__VIDEONUM__", (videoNum + ""));
					url = url.replace("__VIDEOACT__", (action + ""));
					url = url.replace("__PROGRESS__", (percent + ""));
					// __VOICE__ is 0 when the progress is marked completed and 1 otherwise.
					url = url.replace("__VOICE__", (completed ? "0" : "1"));
					url = url.replace("__VIDEOTYPE__", (videoType + ""));
					// Unlike the other reports, the timestamp is taken anew for each URL inside
					// the loop.
					url = url.replace("__TS__", System.currentTimeMillis() + "");

					// report
					HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
						@Override
						public void onSuccess(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspVideoReport", result.data + "");
							}
						}

						@Override
						public void onFailure(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspVideoReport", result.data + "");
							}
						}
					});
					DelegatingEnvironment.getInstance().addTask(request);
				}

			}

			@Override
			public String getTaskName() {
				return "DspVideoReportTask";
			}
		});
	}

	// deeplink上报
	private static void sendDeeplinkReport(AdData dd) {
		// Deeplink URLs are sent as given, with no placeholder replacement.
		final List<String> urls = dd.getDeeplinkUrls();
		ImageLoader.getInstance().addTask(new PriorityTask() {
			@Override
			public Priority getPriority() {
				return Priority.NORMAL;
			}

			@Override
			public void run() {
				if (urls == null || urls.isEmpty()) {
					return;
				}

				Map<String, String> headers = new HashMap<>();
				headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
				for (String url : urls) {
					HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
						@Override
						public void onSuccess(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspDeeplinkReport", result.data + "");
							}
						}

						@Override
						public void onFailure(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspDeeplinkReport", result.data + "");
							}
						}
					});
					DelegatingEnvironment.getInstance().addTask(request);
				}
			}

			@Override
			public String getTaskName() {
				return "DspDeeplinkReportTask";
			}
		});
	}

	/**
	 * 是否静默下载
	 *
	 * @return downSilence 静默下载
	 */
	private static boolean checkDownloadState(int type, AdData dd) {
		// Any type not listed here gives false, so a download type missing from this switch always
		// reports __DOWNSILE__ as 0.
		switch (type) {
			case 1:
			case 2:
			case 3:
			case 21:
				return dd.isAutoClose();
			case 4:
			case 10:
			case 5:
			case 11:
			case 18:
				return dd.getAdType() == 1;
			case 6:
			case 7:
			case 8:
				return dd.isVideoEnabled();
			default:
				return false;

		}
	}

	// 广告加载上报
	private static void sendLoadReport(AdData dd) {
		final boolean isDown = checkDownloadState(21, dd);
		final boolean pkgExist = dd.isPkgExist();
		AdSize material = dd.getMaterial();
		final int viewWidth = material == null ? 0 : material.getWidth();
		final int viewHeight = material == null ? 0 : material.getHeight();

		final List<String> urls = dd.getLoadUrls();
		ImageLoader.getInstance().addTask(new PriorityTask() {
			@Override
			public Priority getPriority() {
				return Priority.NORMAL;
			}

			@Override
			public void run() {
				if (urls == null || urls.isEmpty()) {
					return;
				}

				long now = System.currentTimeMillis();
				Map<String, String> headers = new HashMap<>();
				headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
				for (String url : urls) {
					url = url.replace("__WIDTH__", viewWidth + "");
					url = url.replace("__HEIGHT__", viewHeight + "");
					url = url.replace("__TS__", now + "");
					url = url.replace("__DOWNSILE__", isDown ? "1" : "0");
					url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");

					// send tracking
					HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
						@Override
						public void onSuccess(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspLoadReportTask", result.data + "");
							}
						}

						@Override
						public void onFailure(Result<String> result) {
							if (DelegatingEnvironment.getInstance().isMainProcess()) {
								AdLog.debug("DspLoadReportTask", result.data + "");
							}
						}
					});
					DelegatingEnvironment.getInstance().addTask(request);
				}
			}

			@Override
			public String getTaskName() {
				return "DspLoadReportTask";
			}
		});
	}

	// 根据上报类型换算下载状态码，-1 表示不上报
	private static int mapStatusCode(int type, boolean startDown, boolean isDown) {
		// sendDownloadReport is reached only with types that have a case here, so the -1 results
		// are not produced on that path. Example: type 7 with isDown false and startDown true
		// gives 8.
		switch (type) {
			case 1:
			case 2:
			case 3:
				return -1;
			case 4:
				return isDown ? 11 : 1;
			case 10:
				return 2;
			case 5:
				return isDown ? 12 : 4;
			case 6:
				// The download flag is checked first, then startDown: type 6 gives 13, 7 or 5 in
				// that order of precedence.
				return isDown ? 13 : startDown ? 7 : 5;
			case 7:
				return isDown ? 14 : startDown ? 8 : 6;
			case 8:
				return isDown ? 15 : 9;
			case 11:
				return 0;
			case 18:
				return 10;
			default:
				return -1;
		}
	}

}
