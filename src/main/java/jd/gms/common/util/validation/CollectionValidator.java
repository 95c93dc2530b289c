/*
 * Bean Validation check for Integer fields annotated with Collection. initialize keeps the
 * annotation, and isValid accepts null or a value equal to any entry of values().
 */
package jd.gms.common.util.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 字段值须在@Collection的values()中，null不校验
 */
public class CollectionValidator implements ConstraintValidator<Collection, Integer> {
	private Collection bean;

	public void initialize(Collection bean) {
		this.bean = bean;
	}

	public boolean isValid(Integer value, ConstraintValidatorContext context) {
		if (value == null)
			return true;
		for (int allowed : bean.values()) {
			if (allowed == value)
				return true;
		}
		return false;
	}
}
