/*
 * Runtime constraint annotation checked by GreaterThanValidator. value is the bound, and message,
 * groups and payload are the members Bean Validation expects of a constraint.
 */
package jd.gms.common.util.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 用于验证字段值大于指定值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.ANNOTATION_TYPE })
@Constraint(validatedBy = GreaterThanValidator.class)
public @interface GreaterThan {

    int value();

    String message() default "value too small";

    Class<?>[] groups() default { };

    Class<? extends Payload>[] payload() default { };
}
