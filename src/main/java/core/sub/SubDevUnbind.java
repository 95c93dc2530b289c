/*
 * Mutable holder for an unbind record: version, rssi, feedid and state stay at zero or null until
 * set, and getInstance returns a new object on every call.
 */
package core.sub;

public class SubDevUnbind {
	private short version	= 0;
	private short rssi		= 0;
	private String feedid 	= null;
	private int state		= 0;
	
	public void setVersion(short version) {
    	this.version = version;
    }
	public short getVersion() {
        return version;
    }
	
	public void setRssi(short rssi) {
    	this.rssi = rssi;
    }
	public short getRssi() {
        return rssi;
    }
	
	public void setFeedid(String feedid) {
    	// A null argument throws NullPointerException here, because new String dereferences it.
    	this.feedid = new String(feedid);
    }
	
	public String getFeedid() {
        return feedid;
    }
	
	public void setState(int state) {
    	this.state = state;
    }
	public int getState() {
        return state;
    }
	public static SubDevUnbind getInstance() {
        return new SubDevUnbind();
    }
}
