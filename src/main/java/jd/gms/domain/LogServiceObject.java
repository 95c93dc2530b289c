/*
 * Holds one operation-log record as eight mutable fields, each with a plain getter and setter. It
 * does no validation or conversion, so any field may be null. The wrapper types Integer and String
 * leave unset values as null rather than zero.
 */
package jd.gms.domain;

public class LogServiceObject {
    /**
     * 操作行为
     */
    private String opname;
    /**
     * ip
     */
    private String ip;
    /**
     * 操作类型	
     */
    private Integer optype;
    /**
     * 操作时间
     */
    private String optime;
    /**
     * 操作人id	
     */
    private Integer rfid;
    /**
     * 操作前内容	
     */
    private String opbefore;
    /**
     * 操作后内容	
     */
    private String opend;
    /**
     * 来源
     */
    private Integer source;
   

	public String getOpname() {
		return opname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getOptype() {
		return optype;
	}

	public void setOptype(Integer optype) {
		this.optype = optype;
	}

	/**
	 * The operation time is kept as a String, so its format is whatever the caller puts in, and
	 * nothing parses it here.
	 */
	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	public Integer getRfid() {
		return rfid;
	}

	public void setRfid(Integer rfid) {
		this.rfid = rfid;
	}

	public String getOpbefore() {
		return opbefore;
	}

	public void setOpbefore(String opbefore) {
		this.opbefore = opbefore;
	}

	public String getOpend() {
		return opend;
	}

	public void setOpend(String opend) {
		this.opend = opend;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}
}
