/*
 * Holds the five texts of one entry in the order they were set, first through fifth. Each stays
 * null until its setter runs, so an entry with fewer texts leaves the rest null. Several entries
 * of the repeated tag are gathered into the list that TlvCollection keeps. Nothing here checks the
 * texts for length, duplicates or emptiness, so readers must treat each one as possibly null.
 */
package jd.wjlogin_sdk.tlvtype;

/** One reply TLV 120 entry: five texts. */
public final class TlvListItem {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;

    public final void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public final String getFirstText() {
        return firstText;
    }

    public final void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public final String getSecondText() {
        return secondText;
    }

    public final void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public final String getThirdText() {
        return thirdText;
    }

    public final void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public final String getFourthText() {
        return fourthText;
    }

    public final void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public final String getFifthText() {
        return fifthText;
    }
}
