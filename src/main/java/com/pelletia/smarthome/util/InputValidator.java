package com.pelletia.smarthome.util;

/**
 * 输入校验：手机号、姓名、密码、就诊卡号、身份证号
 */
public class InputValidator {

	/** 不允许输入的字符（含表情） */
	private static final String ILLEGAL = "[<>'\"\\\\&%;\\p{Cs}\\p{So}]";
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/** 11 位手机号，以 1 开头 */
	public static boolean isValidPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 姓名：2 到 20 个汉字或字母 */
	public static boolean isValidName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z·. ]{2,20}");
	}

	/** 密码：6 到 16 位字母或数字 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	/** 就诊卡号：1 到 20 位字母或数字 */
	public static boolean isValidMedicalCard(String card) {
		return card != null && card.matches("[A-Za-z0-9]{1,20}");
	}

	/** 不含特殊字符 */
	public static boolean isLegalInput(String text) {
		return text != null && !text.matches("(?s).*" + ILLEGAL + ".*");
	}

	/** 去掉特殊字符 */
	public static String filterInput(String text) {
		return text == null ? null : text.replaceAll(ILLEGAL, "");
	}

	/** 手机号显示为 138****5678 */
	public static String formatPhoneNumber(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 由身份证号得到性别：1 男，0 女 */
	public static int getGenderFromIdentityNumber(String id) {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return 0;
		}
		char c = id.charAt(id.length() == 18 ? 16 : 14);
		return Character.isDigit(c) && (c - '0') % 2 == 1 ? 1 : 0;
	}

	/** 15 位或 18 位身份证号（18 位校验末位） */
	public boolean isValidIdentityNumber(String id) {
		if (id == null) {
			return false;
		}
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}
}
