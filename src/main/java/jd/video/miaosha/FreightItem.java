/*
 * Carries one freight entry as four strings: charge, charge type, logistics type and the order
 * amount for free shipping. Each public field also has a plain getter and setter, and no value is
 * parsed or checked.
 */
package jd.video.miaosha;

public class FreightItem {
    public String dcash;//运费
    public String dtype;//运费类型
    /**
     * The field, getter and setter all keep the spelling freihtType, so any lookup by property
     * name must use it.
     */
    public String freihtType;//物流类型
    public String ordermin;//满足所求额度即免运费

    public String getDcash() {
        return dcash;
    }

    public void setDcash(String dcash) {
        this.dcash = dcash;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public String getFreihtType() {
        return freihtType;
    }

    public void setFreihtType(String freihtType) {
        this.freihtType = freihtType;
    }

    public String getOrdermin() {
        return ordermin;
    }

    public void setOrdermin(String ordermin) {
        this.ordermin = ordermin;
    }

}
