/*
 * Empty marker interface, standalone and unrelated to Get.
 */
package jd.gms.common.util.validation;

public interface GetList {
}
