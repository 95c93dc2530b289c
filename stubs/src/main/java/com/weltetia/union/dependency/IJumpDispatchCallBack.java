// Stand-in for the union (affiliate) SDK's dependency interface (outside SDK, not in any registry).
package com.weltetia.union.dependency;

import android.content.Context;
import android.os.Bundle;

public interface IJumpDispatchCallBack {
    void onDispatch(Context context, String url, Bundle extras);

    void onFaile(Context context);
}
