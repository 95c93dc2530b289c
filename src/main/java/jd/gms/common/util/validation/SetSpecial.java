/*
 * Empty marker interface; any SetSpecial type is also a SetAttributes.
 */
package jd.gms.common.util.validation;

public interface SetSpecial extends SetAttributes {
}
