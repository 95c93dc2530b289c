/*
 * Empty standalone marker interface, not related to New.
 */
package jd.gms.common.util.validation;

public interface TuanNew { 
}
