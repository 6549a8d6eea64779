// Stand-in for the Umeng auto-update SDK's result listener (the service is discontinued).
// Status: 0 a newer version exists, 1 none, 2 not on Wi-Fi, 3 time-out.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
