/*
 * Empty standalone marker interface with no members, usable only as a type.
 */
package jd.gms.common.util.validation;

public interface Update {
}
