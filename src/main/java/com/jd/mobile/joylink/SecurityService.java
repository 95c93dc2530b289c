package com.jd.mobile.joylink;

public class SecurityService {
	
	static {
		// The native methods below cannot be called until this library loads, so loading happens
		// once when the class is first used.
		System.loadLibrary("ecdsa");
	}	

	public  native KeyGenerator getKeyPair();

	/*
	 * sign: use the privateKey to sign the data to get signature
	 */
	public  native byte[] sign(byte[] data, byte[] privateKey);
	
	/*
	 * valid: use the publicKey and the data to valid the signature, return result. 
	 */
	public  native boolean verify(byte[] data, byte[] publicKey, byte[] signature);
}
