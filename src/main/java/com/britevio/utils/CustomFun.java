package com.britevio.utils;

/**
 * Turns the degree codes the server stores into the labels shown. The codes are the list indexes
 * of the pickers in PersonalDataItem4Activity(1); a value that is not a known code (for example a
 * label already) is returned as it is.
 */
public class CustomFun {

	private static final String[] TYPES = { "高中", "专科", "本科", "研究生" };
	private static final String[] PERIODS = { "一年制", "二年制", "三年制", "四年制", "五年制" };
	private static final String[] CONDITIONS = { "在读", "毕业" };

	public static String getType(String code) {
		return label(TYPES, code);
	}

	public static String getPeriod(String code) {
		return label(PERIODS, code);
	}

	public static String getCondition(String code) {
		return label(CONDITIONS, code);
	}

	private static String label(String[] labels, String code) {
		for (int i = 0; i < labels.length; i++) {
			if (String.valueOf(i).equals(code)) {
				return labels[i];
			}
		}
		return code;
	}
}
