package com.mivenia.myproject.app;

import static org.junit.Assert.assertEquals;

import com.mivenia.myproject.app.OrderUtil.OrderStatus;

import org.junit.Test;

/**
 * Server order codes map to the state of the same position and to that state's texts; the lists,
 * the order page and the order actions all rest on this.
 */
public class OrderUtilTest {

	/**
	 * Rows hold the server code, the expected state, the full text and the short text. Codes run 1
	 * to 14 with no gap.
	 */
	private static final Object[][] CODES = {
		{1, OrderStatus.index_waiting_for_pay, "待支付", "待支付"},
		{2, OrderStatus.index_waiting_for_class, "已支付，待上课", "待上课"},
		{3, OrderStatus.index_class_ongoing, "上课中", "上课中"},
		{4, OrderStatus.index_completed, "已完成", "已完成"},
		{5, OrderStatus.index_commented, "已评价", "已评价"},
		{6, OrderStatus.index_student_cancelled, "学生取消", "已取消"},
		{7, OrderStatus.index_teacher_cancelled, "老师取消", "已取消"},
		{8, OrderStatus.index_system_cancelled, "系统取消", "已取消"},
		{9, OrderStatus.index_student_waiting_refund, "学生取消,待退款", "待退款"},
		{10, OrderStatus.index_teacher_waiting_refund, "老师取消,待退款", "待退款"},
		{11, OrderStatus.index_system_waiting_refund, "系统取消,待退款", "待退款"},
		{12, OrderStatus.index_student_refunded, "学生取消,已退款", "已退款"},
		{13, OrderStatus.index_teacher_refunded, "老师取消,已退款", "已退款"},
		{14, OrderStatus.index_system_refunded, "系统取消,已退款", "已退款"},
	};

	@Test
	public void everyServerCodeMapsToItsStateAndTexts() {
		for (Object[] row : CODES) {
			int code = (Integer) row[0];
			OrderStatus status = OrderUtil.transferIntegerToOrderStatus(code);
			assertEquals("code " + code, row[1], status);
			// The list rows index the tables by ordinal and by raw code alike.
			assertEquals("code " + code, code, status.ordinal());
			// status is indexed by raw code, so the table needs at least 15 entries.
			assertEquals("code " + code, row[2], OrderUtil.status[code]);
			assertEquals("code " + code, row[3], OrderUtil.getSimpleText(code));
			assertEquals("code " + code, row[3], OrderUtil.getSimpleText(status));
			// Only agreement is checked: the color by code must match the color by state, whatever
			// it is.
			assertEquals("code " + code, OrderUtil.getColor(status), OrderUtil.getColor(code));
		}
	}

	@Test
	public void unknownCodesAreInvalidWithoutText() {
		// Just below, at and just above the known range of 1 to 14.
		for (int code : new int[]{-1, 0, 15}) {
			assertEquals(OrderStatus.index_invalid, OrderUtil.transferIntegerToOrderStatus(code));
			assertEquals("", OrderUtil.getSimpleText(code));
		}
		// The invalid state's slot in the text table must hold the empty string too.
		assertEquals("", OrderUtil.status[OrderStatus.index_invalid.ordinal()]);
	}
}
