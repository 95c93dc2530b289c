/*
 * Empty root marker interface; the Set* interfaces extend it.
 */
package jd.gms.common.util.validation;

public interface SetAttributes {
}
