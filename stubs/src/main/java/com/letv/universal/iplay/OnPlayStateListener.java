// Stand-in for the LeCloud player SDK's state callback (outside SDK, not in any registry).
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {
    void videoState(int state, Bundle bundle);
}
