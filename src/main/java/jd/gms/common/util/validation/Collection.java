/*
 * Declares a runtime javax.validation constraint that holds a list of allowed int values.
 * CollectionValidator does the checking. The message, groups and payload elements are the members
 * the constraint contract requires.
 */
package jd.gms.common.util.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 用于验证字段值在集合中
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.ANNOTATION_TYPE })
@Constraint(validatedBy = CollectionValidator.class)
public @interface Collection {
    /**
     * 传入的字段允许的值
     */
    int[] values();

    String message() default "value not allowed";
    
    Class<?>[] groups() default { };
    
    Class<? extends Payload>[] payload() default { };
    
}
