/*
 * Empty marker interface; any SetSales type is also a SetAttributes.
 */
package jd.gms.common.util.validation;

public interface SetSales extends SetAttributes {
}
