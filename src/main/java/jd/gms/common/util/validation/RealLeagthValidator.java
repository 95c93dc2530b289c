/*
 * Checks that a string's weighted length falls within a RealLength annotation's min and max, both
 * inclusive. A null value passes.
 */
package jd.gms.common.util.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class RealLeagthValidator implements ConstraintValidator<RealLength, String> {
	private RealLength realLength;

	public void initialize(RealLength realLength) {
		// 注意，这里将拿到传入值保存起来供isValid中使用，所以不能使用共享的静态变量
		this.realLength = realLength;
	}

	public boolean isValid(String field, ConstraintValidatorContext arg1) {
		//使用hibernate validator  用@NotNull , @NotBlank, @NotEmpty。。。分别表示不未空的验证注解，而@NotNull , @NotBlank 用于text属性上，@NotEmpty 用户colleciont属性
		if (field == null)
			return true;
		int count = realLength(field);
		if (realLength.min() > count) {
			return false;
		}
		if (realLength.max() < count) {
			return false;
		}
		return true;
	}

	private int realLength(String str) {
		// Each UTF-16 char above 0xFF becomes two dots, so "ab中" becomes "ab.." and counts as 4. A
		// surrogate pair is two chars, so it counts as 4.
		int count = str.replaceAll("[^\\x00-\\xff]", "..").length();
		return count;
	}
}
