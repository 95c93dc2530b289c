/*
 * Empty root marker interface; BookNew, SelfNew and VcNew extend it.
 */
package jd.gms.common.util.validation;

public interface New {
}
