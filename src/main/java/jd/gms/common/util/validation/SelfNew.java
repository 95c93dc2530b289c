/*
 * Empty marker interface; any SelfNew type is also a New.
 */
package jd.gms.common.util.validation;

public interface SelfNew extends New {

}
