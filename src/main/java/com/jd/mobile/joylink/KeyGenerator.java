/*
 * Holds a public and private key pair as raw byte arrays.
 */
package com.jd.mobile.joylink;

public class KeyGenerator {
	public byte[] publicKey;
	public byte[] privateKey;
}
