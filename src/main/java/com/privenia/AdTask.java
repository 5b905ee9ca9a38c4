/*
 * Runs an ad request off the UI thread and hands the resulting JSON to an AdController. setSubId
 * and setTokens must be called before execute, because doInBackground copies them into the
 * AdRequest. A request is made only when the connectivity service reports an active network.
 * onPostExecute passes the stored response to the listener, null when offline, and then picks a
 * callback by matching the placement.
 */
package com.privenia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AdTask extends AsyncTask<String, Void, String>  {

	private Context context;
	
	private AdController listener;
	
	private String accountId;
	
	private String adPlacement;
	
	/**
	 * Written on the background thread and read in onPostExecute. It stays null when no network is
	 * active.
	 */
	private JSONObject response;
	
	private List<NameValuePair> tokens;
	
	private String subId;
	
	public AdTask(AdController listener, Context ctx, String accountId, String adPlacement) {
	
		this.context = ctx;
		
		this.listener = listener;
		
		this.accountId = accountId;
		
		this.adPlacement = adPlacement;
		
		AdLog.d("", AdRequest.decodeString("")+adPlacement);
	
	}
	
	@Override
	protected String doInBackground(String... str) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(AdEncryption.decryptString(""));
		
		if(cm.getActiveNetworkInfo() != null) {
		
			AdRequest request = new AdRequest(context, accountId, adPlacement);
			
			request.setSubId(subId);
			
			request.setTokens(tokens);
			
			response = request.makeLBRequest();
			
		}
		
		// Always null, because the result travels through the response field instead.
		return null;
	
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		if(listener != null) {
			
			listener.setResults(response);
			
			// A placement that matches neither group still gets setResults but no initialized
			// callback.
			if(adPlacement.equals(AdEncryption.decryptString("")) || adPlacement.equals(AdRequest.decodeString("")) 
					|| adPlacement.equals(AdEncryption.decryptString("")) || adPlacement.equals(AdRequest.decodeString(""))) {
				
				listener.adInitialized();
			
			} else if(adPlacement.equals("") || adPlacement.equals(AdEncryption.decryptString(""))) {
				
				listener.reEngagementInitialized();
			
			}
		
		}
	
	}
	
	@Override
	protected void onCancelled() {
	
		AdLog.d("", AdRequest.decodeString(""));
		
		super.onCancelled();
	
	}
	
	@Override
	protected void onPreExecute() {
	
		super.onPreExecute();
	
	}
	
	public void setSubId(String subId) {
		
		this.subId = subId;
	
	}
	
	public void setTokens(List<NameValuePair> tokens) {
		
		this.tokens = tokens;
	
	}

}
