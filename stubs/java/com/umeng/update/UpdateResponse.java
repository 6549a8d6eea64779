// Stand-in for the Umeng auto-update SDK's update description.
package com.umeng.update;

public class UpdateResponse {
	public final int versionCode;

	UpdateResponse(int versionCode) {
		this.versionCode = versionCode;
	}
}
