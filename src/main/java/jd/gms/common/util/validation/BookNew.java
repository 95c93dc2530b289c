/*
 * Empty marker interface; anything of this type also counts as New.
 */
package jd.gms.common.util.validation;

public interface BookNew extends New {

}
