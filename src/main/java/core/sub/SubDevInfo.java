/*
 * Holds the settings of one sub-device: fixed protocol values as static constants, per-device
 * identity and key strings, a state value, and one power value that all instances share. Callers
 * fill a fresh object through the setters and read it back through the getters. Each String setter
 * stores a new copy of its argument.
 */
package core.sub;

public class SubDevInfo {
    
	public static final short version 		= 1;
	public static final int cmdTranType 	= 1;
	public static final int devType 		= 2;
	public static final int lancon 			= 1;
	public static final int protocol 		= 1;
	
	/**
	 * This is static, so a call to setUser_power on any instance changes the value that every
	 * instance reads back.
	 */
	private static int user_power			= 0;
	
	private String mac	 					= null;
	private String uuid 					= null;
	/**
	 * A new device starts in state 2 until setState is called.
	 */
	private int state 						= 2;
	private String feedId               	= null;	
	private String accessKey   				= null;
	private String localKey					= null;
	private String devKey					= null;
	private String devAuthValue				= null;
	private String subNoSnapshot 			= null;
	
	/**
	 * Prints the fields to standard output and always returns 0; devAuthValue, subNoSnapshot and
	 * user_power are not printed.
	 */
	public int SubDevInfoPrint(){
		System.out.println("\n\n/************sub dev*************/");
		System.out.println(">version:"+version);
		System.out.println(">mac:"+this.mac);
		System.out.println(">uuid:"+this.uuid);
		System.out.println(">lancon:"+lancon);
		System.out.println(">cmdTranType:"+cmdTranType);
		System.out.println(">devType:"+devType);
		System.out.println(">protocol:"+protocol);
		System.out.println(">state:"+this.state);
		System.out.println(">feedid:"+this.feedId);
		System.out.println(">accesskey:"+this.accessKey);
		System.out.println(">localkey:"+this.localKey);
		System.out.println(">devKey:"+this.devKey);
		System.out.println("/********************************/\n\n");
		return 0;
	}
	
	/**
	 * Each call returns a new, empty object, so instances share nothing except user_power.
	 */
	public static SubDevInfo getInstance() {
        return new SubDevInfo();
    }
	
	public String getFeedId() {
		return feedId;
	}
	public void setFeedId(String feedId) {
		// new String copies the argument, so a null argument throws NullPointerException instead
		// of clearing the field; the other String setters behave the same way.
		this.feedId = new String(feedId);
	}
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = new String(accessKey);
	}
	public String getLocalKey() {
		return localKey;
	}
	public void setLocalKey(String localKey) {
		this.localKey = new String(localKey);
	}
	public String getDevKey() {
		return devKey;
	}
	public void setDevKey(String devKey) {
		this.devKey = new String(devKey);
	}
    public void setMac(String mac) {
    	this.mac = new String(mac);
    }
    public String getMac() {
    	return this.mac;
    }
    public void setUuid(String uuid) {
    	this.uuid = new String(uuid);
    }
    public String getUuid() {
    	return this.uuid;
    }
	public String getDevAuthValue() {
		return devAuthValue;
	}
	public void setDevAuthValue(String devAuthValue) {
		this.devAuthValue = new String(devAuthValue);
	}

	public String getSubNoSnapshot() {
		return subNoSnapshot;
	}

	public void setSubNoSnapshot(String subNoSnapshot) {
		this.subNoSnapshot = new String(subNoSnapshot);
	}
	public void setState(int state){
		this.state = state;
	}
	public int getState(){
		return this.state;
	}
	
	public int getLancon(){
		return lancon;
	}
	
	public int getCmdTranType(){
		return cmdTranType;
	}
	
	public int getProtocol(){
		return protocol;
	}
	
	public int getDevType(){
		return devType;
	}
	
	/**
	 * This instance method writes the static field, so the change is seen through every SubDevInfo
	 * object.
	 */
	public void setUser_power(int user_power){
		SubDevInfo.user_power = user_power;
	}

	public int getUser_power() {
		return user_power;
	}


}
