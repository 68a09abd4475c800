package com.calvatix.socialsecurity.module_reletive.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证校验
 */
public class IdCardValidator {
	/**
	 * 加权因子
	 */
	private static byte[] weights = new byte[17];
	
	/**
	 * 初始化 权值
	 */
	private static void initWeights() {
		// Weight for position i is 2^(17-i) mod 11, so position 0 gets 2^17 mod 11 = 7 and
		// position 16 gets 2^1 mod 11 = 2.
		for (int i = 0; i < weights.length; i++) {
			int n = weights.length - i;
			double p = Math.pow(2, n);
			byte b = (byte) (p % 11);
			weights[i] = b;
		}
	}
	
	/**
	 * 计算校验位
	 * @param idNumber:17位身份证号
	 * @return 校验位
	 */
	private static String computeCheckCode(String idNumber) {
		int wsum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 characters must be a digit, or parseInt throws
			// NumberFormatException.
			int w = Integer.parseInt(idNumber.substring(i, i + 1)) * weights[i];
			wsum = wsum + w;
		}
		// The remainder is 0..10 and indexes the 11-character table, e.g. a remainder of 2 gives
		// "X".
		byte r = (byte) (wsum % 11);
		String checkCodes = "10X98765432";
		String checkCode = checkCodes.substring(r, r + 1);
		return checkCode;
	}
	
	/**
	 * 判断身份证长度是15位或18位
	 */
	private static boolean hasValidLength(String idNumber, boolean is18Num) {
		boolean b = idNumber.length() == 15 || idNumber.length() == 18;
		return b;
	}
	
	/**
	 * 根据身份证号获取出生日期yyyyMMdd
	 */
	private static String extractBirthDate(String idNumber, boolean is18Num) {
		if (is18Num) {
			return idNumber.substring(6, 14);
		}
		// A 15-digit number carries a six-digit yyMMdd date, so the century is fixed at 19.
		return "19" + idNumber.substring(6, 12);
	}
	
	/**
	 * 判断出生日期是否合法
	 * @param birthDate 出生日期yyyyMMdd
	 * @return true/false
	 */
	private static boolean isValidBirthDate(String birthDate) {
		boolean bValid = false;
		String birthDataFmt = birthDate.substring(0, 4) + "-"
							+ birthDate.substring(4, 6) + "-"
							+ birthDate.substring(6, 8);
		System.out.println(birthDataFmt);
		// Leniency is turned off, so a date such as month 13 fails instead of rolling over.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
		dataFormat.setLenient(false);
	    try {
	    	Date  dt = null;
			dt = dataFormat.parse(birthDataFmt);
			if (dt != null) {
				bValid = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return bValid;
	}
	
	
	/**
	 * 验证身份证，可验证15位和18位
	 * @param idNumber 身份证号
	 * @return true：符合 false：不符合
	 */
	public static boolean isValidIdNumber(String idNumber) {
		boolean b = false;
		// Weights are recomputed on every call; computeCheckCode reads them, so this must run
		// before it.
		initWeights();
		boolean is18Num;
		// A null idNumber throws here instead of returning false.
		int len = idNumber.length();

		if (len == 18) {
			is18Num = true;
		} else if (len == 15) {
			is18Num = false;
		} else {
			return b;
		}
		
		//长度不合法
		if (!hasValidLength(idNumber, is18Num)) {
			return b;
		}
		
		//生出日期不合法
		String birthDate = extractBirthDate(idNumber, is18Num);
		if (!isValidBirthDate(birthDate)) {
			return b;
		}
		
		if (is18Num) {
			String code;
			try {
				code = computeCheckCode(idNumber);
			} catch (NumberFormatException e) {
				return b;
			}
			// Only 18-digit numbers carry a check character, in either case; 15-digit ones pass
			// once the date parses.
			if (code.equalsIgnoreCase(idNumber.substring(idNumber.length()-1, idNumber.length()))) {
				b = true;
			}
		} else {
			b = true;
		}
		
		return b;
	}

}
