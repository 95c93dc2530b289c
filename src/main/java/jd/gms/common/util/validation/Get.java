/*
 * Empty marker interface; GetExpand, GetProp and GetSpecial extend it.
 */
package jd.gms.common.util.validation;

public interface Get {
}
