// Stand-in for the LeadBolt ad SDK: no ad network is reached and no ad is shown; a request is only
// logged through AdLog.
package com.privenia;

import android.content.Context;

import org.json.JSONObject;

public class AdController {

	private final Context context;
	private final String placementId;
	private JSONObject results;

	public AdController(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void loadAd() {
		AdLog.d("AdController", "interstitial asked for placement " + placementId);
	}

	public void setResults(JSONObject results) {
		this.results = results;
	}

	public void adInitialized() {
		AdLog.d("AdController", "ad initialized for placement " + placementId);
	}

	public void reEngagementInitialized() {
		AdLog.d("AdController", "re-engagement initialized for placement " + placementId);
	}

	/** The SDK's hidden strings stay hidden: the text is given back unchanged. */
	public static String decodeText(String text) {
		return text;
	}
}
