/*
 * Translates semicolon-separated error codes into messages from errorcode_errormessage.properties,
 * loaded once as UTF-8 when the class initializes.
 */
package jd.gms.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ErrorTipsUtil {

	private static Properties prop = new Properties();
	
	static{
		try {
			// If the resource is absent, the stream is null and the reader constructor throws
			// NullPointerException, which escapes both catches and fails class initialization.
			prop.load(new InputStreamReader(ErrorTipsUtil.class.getClassLoader().getResourceAsStream("errorcode_errormessage.properties"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据错误码返回错误信息
	 * @param errorCodes 可能存在多个,使用;进行分隔
	 * @return 错误信息,使用;进行分隔
	 */
	public static String getErrorMessge(String errorCodes){
		if(prop==null)
			return errorCodes;
		
		String codes[] = errorCodes.split(";");
		
		StringBuffer sb = new StringBuffer();
		for(String code : codes){
			if(prop != null && prop.containsKey(code.trim())){
				sb.append(prop.get(code.trim()));
				sb.append(";");
			}else{
				// Unknown codes are appended untrimmed and every entry gets a trailing ';': "E1;
				// X" with E1 mapped to "m" yields "m; X;".
				sb.append(code);
				sb.append(";");
			}
		}
		return sb.toString();
	}
	
}
