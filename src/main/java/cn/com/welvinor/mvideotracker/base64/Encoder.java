package cn.com.welvinor.mvideotracker.base64;

/**
 * Common type of the tracker's encoders.
 */
public interface Encoder {
}
