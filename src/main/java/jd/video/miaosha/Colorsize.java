/*
 * Serializable holder for one product variant's string attributes: color, size, spec and spec
 * name, a sequence value for each of color, size and spec, and a SKU id. Getters and setters read
 * and write the fields directly, with no other logic.
 */
package jd.video.miaosha;

public class Colorsize implements java.io.Serializable {

    private String Color;

    private String ColorSequence;

    private String Size;

    private String SizeSequence;

    private String SkuId;

    private String Spec;

    private String SpecName;

    private String SpecSequence;

    public String getColor() {
        return Color;
    }

    /**
     * Setters store whatever is given, null or empty included, with no validation or conversion;
     * every field, the sequences too, stays a String.
     */
    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getColorSequence() {
        return ColorSequence;
    }

    public void setColorSequence(String ColorSequence) {
        this.ColorSequence = ColorSequence;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getSizeSequence() {
        return SizeSequence;
    }

    public void setSizeSequence(String SizeSequence) {
        this.SizeSequence = SizeSequence;
    }

    public String getSkuId() {
        return SkuId;
    }

    public void setSkuId(String SkuId) {
        this.SkuId = SkuId;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String Spec) {
        this.Spec = Spec;
    }

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String SpecName) {
        this.SpecName = SpecName;
    }

    public String getSpecSequence() {
        return SpecSequence;
    }

    public void setSpecSequence(String SpecSequence) {
        this.SpecSequence = SpecSequence;
    }

}
