/*
 * Declares a runtime constraint on a string's weighted length, checked by RealLeagthValidator.
 * Chars above 0xFF count as two. By default the bounds run from 0 to Integer.MAX_VALUE, so only
 * bounds that are set narrow it.
 */
package jd.gms.common.util.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 用于验证字段"实际"长度在指定范围中，即中文算2，英文算1。
 * <br/>
 * 使用hibernate validator  用@NotNull , @NotBlank, @NotEmpty。。。分别表示不未空的验证注解，而@NotNull , @NotBlank 用于text属性上，@NotEmpty 用户colleciont属性
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.ANNOTATION_TYPE })
@Constraint(validatedBy = RealLeagthValidator.class)
public @interface RealLength {

    /**
     * 最小长度
     */
    int min() default 0;

    /**
     * 最大长度
     */
    int max() default Integer.MAX_VALUE;

    String message() default "length wrong";
    
    Class<?>[] groups() default { };

    Class<? extends Payload>[] payload() default { };
}
