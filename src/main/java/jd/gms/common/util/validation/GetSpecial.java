/*
 * Empty marker interface; any GetSpecial type is also a Get.
 */
package jd.gms.common.util.validation;

public interface GetSpecial extends Get {
}
