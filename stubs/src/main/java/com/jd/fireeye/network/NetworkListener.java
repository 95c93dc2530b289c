// Stand-in for the FireEye SDK's request listener (outside SDK, not in any registry).
package com.jd.fireeye.network;

public abstract class NetworkListener {
    public abstract void onSuccess(NetworkResponse networkResponse);

    public abstract void onFailure(NetworkException networkError);
}
