/* Stand-in for Baidu's location SDK interface BDLocationListener: receives location fixes.
 * Not the real SDK. */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
