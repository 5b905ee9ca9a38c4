// Stand-in for the LeadBolt ad SDK: a request that reaches no server, as with no network.
package com.privenia;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AdRequest {

	private final Context context;
	private final String accountId;
	private final String placement;
	private String subId;
	private List<NameValuePair> tokens;

	public AdRequest(Context context, String accountId, String placement) {
		this.context = context;
		this.accountId = accountId;
		this.placement = placement;
	}

	/** The SDK's hidden strings stay hidden: the text is given back unchanged. */
	public static String decodeString(String text) {
		return text;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setTokens(List<NameValuePair> tokens) {
		this.tokens = tokens;
	}

	public JSONObject makeLBRequest() {
		AdLog.d("AdRequest", "no ad server here for placement " + placement);
		return null;
	}
}
