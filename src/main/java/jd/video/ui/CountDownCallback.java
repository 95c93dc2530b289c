/*
 * Listener for the home page's flash-sale timer; both callbacks act only while type 0 is the
 * selected type.
 */
package jd.video.ui;

import jd.video.miaosha.countdown.JDMiaoShaUtil;
import jd.video.miaosha.countdown.MyCountdownTimer;
import jd.video.service.ServiceManager;

/** HomePage's flash-sale countdown: the time left shows on the banner tile; at zero the list is fetched again. */
final class CountDownCallback implements JDMiaoShaUtil.CountDownListener {
    private final HomePage page;

    CountDownCallback(HomePage page) {
        this.page = page;
    }

    @Override
    public boolean finish(MyCountdownTimer timer, long endRemainTime, int what) {
        // With another type selected, a finished timer fetches nothing.
        if (page.typeSelection == 0) {
            ServiceManager.getInstance().loadMiaoSha(page.miaoShaPending);
        }
        return true;
    }

    @Override
    public void changed(MyCountdownTimer timer, long millisUntilFinished, long[] hms, int what) {
        if (page.typeSelection == 0 && page.videoViews != null && page.videoViews.size() > 1) {
            // hms holds hours, minutes and seconds, each zero-padded to two digits: {1, 5, 9}
            // gives "01:05:09". Tile index 1 is written, so at least two tiles must exist.
            page.videoViews.get(1).setBrandMiaoShaImgVisible(
                    String.format("%02d:%02d:%02d", hms[0], hms[1], hms[2]));
        }
    }
}
