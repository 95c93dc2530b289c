/*
 * Checks an Integer against the bound held by a GreaterThan annotation. A null value passes; any
 * other value must be strictly greater than value().
 */
package jd.gms.common.util.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class GreaterThanValidator implements ConstraintValidator<GreaterThan, Integer>{
	private GreaterThan bean;

	public void initialize(GreaterThan bean) {
		// 注意，这里将拿到传入值保存起来供isValid中使用，所以不能使用共享的静态变量
		this.bean = bean;
	}

	public boolean isValid(Integer value, ConstraintValidatorContext arg1) {
		if (value == null)
			return true;
		int min = bean.value();
	
		// The comparison is strict, so with value() 5, 5 fails and 6 passes.
		return (value > min);
	}
}
