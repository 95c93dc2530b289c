/*
 * Empty standalone marker interface, not related to Update.
 */
package jd.gms.common.util.validation;

public interface TuanUpdate { 
}
