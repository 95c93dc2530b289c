// Stand-in for the Baidu location SDK (outside SDK with a native locator, not in any registry): the listener callers implement.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
