/*
 * Routes ad events to reporting and sends mediation reports. dispatchAdReport hands AdData to
 * ReportSender and wraps other ads in a UnionReportTask. sendMediationReport queues one request on
 * the shared environment, and that request builds its parameters only when it reads them.
 */
package com.fenvenex.xm.report;

import app.net.http.request.CustomHttpRequest;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.AdResponse;
import com.fenvenex.xm.ad.BaseAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportHelper {
	public static void dispatchAdReport(int key, BaseAd ad) {
		if (ad == null) {
			return;
		}

		// Callers must pass AdData or AdResponse: any other BaseAd subtype reaches the cast in the
		// else branch and throws ClassCastException.
		if (ad instanceof AdData) {
			ReportSender.dispatchReport(key, (AdData) ad);

		} else {
			UnionReport report = ReportBuilder.buildReport(key, (AdResponse) ad);
			// A null report from the builder means nothing is queued for this key.
			if (report != null) {
				UnionReportTask task = new UnionReportTask(report);
				DelegatingEnvironment.getInstance().addTask(task);
			}
		}
	}

	public static void sendMediationReport(String type, String url, int order, String packageName, String caller, String ad_id, String platform, String appid, String pgtype, String info) {
		AppEnvironment env = DelegatingEnvironment.getInstance();
		try {
			String country = env.getCountry();
			// Both callbacks are empty, so the outcome of the request is not observed here.
			CustomHttpRequest request = new CustomHttpRequest(1, country, new Result.ResultCallback<String>() {
				@Override
				public void onSuccess(Result<String> result) {

				}

				@Override
				public void onFailure(Result<String> result) {

				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					// Runs when the request reads its params, not when it is built; any exception
					// here sends an empty map instead of failing the request.
					try {
						Map<String, String> map = new HashMap<>();
						// Environment headers go in first, so the fixed keys below overwrite any
						// header with the same name.
						map.putAll(env.getHeaders());
						map.put("sdktype", env.unwrapValue(type));
						map.put("followpath", env.formatInt(order));
						map.put("additional", env.unwrapValue(url));
						map.put("batch", env.unwrapValue(packageName));
						map.put("adid", env.unwrapValue(caller));
						map.put("ad_id", env.unwrapValue(ad_id));
						map.put("platform", env.unwrapValue(platform));
						map.put("appid", env.unwrapValue(appid));
						map.put("triggerid", env.unwrapValue(pgtype));
						map.put("info", env.unwrapValue(info));

						// With no signer configured, the unsigned map is sent as is.
						RequestSigner processor = env.getParamProcessor();
						if (processor != null) {
							return processor.signParams(map);
						} else {
							return map;
						}

					} catch (Exception e) {
						return Collections.emptyMap();
					}
				}

			};
			env.addTask(request);
		} catch (Exception e) {
			// Failures while building or queuing are printed only in the main process and
			// otherwise dropped.
			if (env.isMainProcess()) {
				e.printStackTrace();
			}
		}
	}

}
