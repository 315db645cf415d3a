package com.mivenia.myproject.app;

import com.mivenia.myproject.ui.datastructure.CourseStatus;

/**
 * Order states with their texts and colours. A state's ordinal is the server's order-status code
 * (the codes of CourseStatus, 1 to 14); ordinal 0 stands for no valid code. The tables below are
 * indexed the same way.
 */
public class OrderUtil {

	/**
	 * Order matters: each constant's ordinal is its server code and its index into status,
	 * simpleText and colors. Add constants only at the end, with a matching entry in each table.
	 */
	public enum OrderStatus {
		index_invalid,
		index_waiting_for_pay,
		index_waiting_for_class,
		index_class_ongoing,
		index_completed,
		index_commented,
		index_student_cancelled,
		index_teacher_cancelled,
		index_system_cancelled,
		index_student_waiting_refund,
		index_teacher_waiting_refund,
		index_system_waiting_refund,
		index_student_refunded,
		index_teacher_refunded,
		index_system_refunded,
	}

	private static final int GRAY = 0xff999999;
	private static final int ORANGE = 0xffff8a00;
	private static final int GREEN = 0xff22c064;
	private static final int BLUE = 0xff157efb;
	private static final int RED = 0xffff4646;

	/**
	 * Full label of each state, as shown on the order page; empty for the invalid state.
	 */
	public static String[] status = new String[OrderStatus.values().length];

	static {
		// One label per ordinal, taken from CourseStatus for that code. Index 0 is the invalid
		// state.
		for (int i = 0; i < status.length; i++) {
			status[i] = new CourseStatus(i).toString();
		}
	}

	/**
	 * Short label of each state, as shown in order lists.
	 */
	private static final String[] simpleText = {
		"",
		"待支付", "待上课", "上课中", "已完成", "已评价",
		"已取消", "已取消", "已取消",
		"待退款", "待退款", "待退款",
		"已退款", "已退款", "已退款",
	};

	private static final int[] colors = {
		GRAY,
		ORANGE, GREEN, BLUE, GRAY, GRAY,
		RED, RED, RED,
		ORANGE, ORANGE, ORANGE,
		GRAY, GRAY, GRAY,
	};

	/**
	 * The state of a server code; codes outside 1-14 give index_invalid.
	 */
	public static OrderStatus transferIntegerToOrderStatus(int code) {
		OrderStatus[] values = OrderStatus.values();
		// Codes of 0 or below, and codes past the last ordinal (e.g. 15), all give index_invalid.
		// The table lookups below therefore never go out of range.
		return code > 0 && code < values.length ? values[code] : OrderStatus.index_invalid;
	}

	/**
	 * ARGB colour of a server code's state.
	 */
	public static int getColor(int code) {
		return colors[transferIntegerToOrderStatus(code).ordinal()];
	}

	public static int getColor(OrderStatus status) {
		return colors[status.ordinal()];
	}

	/**
	 * Short label of a server code's state; empty for unknown codes.
	 */
	public static String getSimpleText(int code) {
		return simpleText[transferIntegerToOrderStatus(code).ordinal()];
	}

	public static String getSimpleText(OrderStatus status) {
		return simpleText[status.ordinal()];
	}
}
