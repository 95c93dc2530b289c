/*
 * Measures device-wide download speed from TrafficStats received-byte totals. start records a
 * baseline of bytes and time. Each getSpeedBPS or getSpeedFormat call reports the rate since the
 * previous baseline and then moves the baseline to now. stop only records a new baseline.
 */
package jd.video.liveplay;

import android.net.TrafficStats;

public class TrafficSpeedDetector {
    private final static float KILO = 1024;
    private long lastRxByte;
    private long lastSpeedTime;

    public void start() {
        lastRxByte = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
    }

    /**
     * @return 网络速度   bytes/second
     */
    public double getSpeedBPS() {
        long nowTime = System.currentTimeMillis();
        long nowRxByte = TrafficStats.getTotalRxBytes();
        long rxByte = nowRxByte - lastRxByte;
        long time = nowTime - lastSpeedTime;
        // A zero interval counts as 1 ms, so the division never divides by zero.
        time = time == 0 ? 1 : time;
        lastRxByte = nowRxByte;
        lastSpeedTime = nowTime;
        double speed = (double) rxByte / (double) (time / 1000.0f);
        return speed;
    }

    /**
     * @return 格式化后的网络速度 (KB/S 或 MB/S)
     */
    public String getSpeedFormat() {
        double speed = getSpeedBPS();
        String speedFormat;
        double speedKb = speed / KILO;
        // Below 1024 KB/s the value is shown in whole KB, otherwise in whole MB: 1572864 B/s is
        // 1536 KB, or 1.5 MB, shown as "1MB/S".
        if (speedKb < KILO) {
            speedFormat = (int) speedKb + "KB/S";
        } else {
            double speedMb = speedKb / KILO;
            speedFormat = (int) speedMb + "MB/S";
        }
        return speedFormat;
    }

    public void stop() {
        lastRxByte = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
    }
}
