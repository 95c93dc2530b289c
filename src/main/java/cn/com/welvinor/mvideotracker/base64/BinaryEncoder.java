/*
 * Contract for encoders that turn a byte array into encoded bytes.
 */
package cn.com.welvinor.mvideotracker.base64;

public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] bytes);
}
