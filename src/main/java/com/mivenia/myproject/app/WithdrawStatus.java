package com.mivenia.myproject.app;

/**
 * Texts of the states of a withdrawal demand. A demand is created in state 1 (submitted, waiting
 * for review); 2 is approved and 3 paid out, the steps of the withdraw progress line.
 */
public class WithdrawStatus {

	public static String getString(int demandStatus) {
		switch (demandStatus) {
		case 1:
			return "待审核";
		case 2:
			return "审核通过";
		case 3:
			return "已到账";
		// Any other code, including 0 and negative ones, shows as unknown.
		default:
			return "未知";
		}
	}
}
