// Stand-in for the LeCloud SDK's player parameter helper (outside SDK, not in any registry).
package com.letv.universal.play.util;

import com.letv.controller.LetvPlayer;
import com.letv.universal.iplay.ISplayer;

public class PlayerParamsHelper {
    public static void setViewSizeChange(ISplayer player, int width, int height) {
        if (player instanceof LetvPlayer) {
            ((LetvPlayer) player).setViewSize(width, height);
        }
    }
}
