package com.cybetec.handler;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * A JSON response handler built with a charset name, adding empty success hooks (JSON or text) and
 * a failure hook for subclasses to override.
 */
public class MyJsonHttpHandler extends JsonHttpResponseHandler{

	public MyJsonHttpHandler(String encoding) {
		super(encoding);
	}

	public void onSuccess(JSONObject json){
	}

	public void onSuccess(String msg){
	}

	public void onFail(String msg){
	}

}
