/*
 * Parses fixed JSON replies through ResponseParser, chosen by response id, and checks the typed
 * responses that list screens read. Order items must take their course fields from the nested
 * course product. A missing or empty list must become an empty list, and no data must yield no
 * response. An unknown id gives a result without a response. A teacher without a second name must
 * show her user ID, both for the login reply and for parseTeacherInfo.
 */
package com.mivenia.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivenia.http.response.TSearchCourseOrderInfoByTeacherIDRes;
import com.mivenia.http.response.TSearchMessageInfoByUserIDRes;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TUserLoginRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.datastructure.CourseOrderInfo;

import org.junit.Test;

/**
 * The parsing rules the list screens rest on: an order list whose course fields come from each
 * order's nested course product, empty or missing lists, a response id the parser does not know, and
 * the user ID shown for a teacher with no name.
 */
public class ResponseParserTest {

    /**
     * One order whose top level holds the order fields, and whose nested courseProductInfo holds
     * the course fields, including duration, price, dates and student ID.
     */
    private static final String ORDER_LIST = "{\"errorcode\":0,\"errormsg\":\"\",\"isFinal\":1,\"courseOrderInfoList\":[{"
            + "\"orderID\":\"O1\",\"productName\":\"初二数学\",\"paymentAmount\":\"240\",\"orderStatus\":2,"
            + "\"studentNickname\":\"小明\",\"studentHeadImage\":\"\",\"updateDate\":\"2020-03-01 09:00:00\","
            + "\"courseProductInfo\":{\"courseID\":\"C1\",\"studentID\":\"S1\",\"teacherID\":\"T1\",\"courseName\":\"数学\","
            + "\"courseHeadDate\":\"2020-03-02 10:00:00\",\"courseTailDate\":\"2020-03-02 12:00:00\",\"courseDuration\":2,"
            + "\"coursePrice\":\"120\",\"courseAddress\":\"西湖区\",\"courseComment\":\"\"}}]}";

    @Test
    public void orderListItemsCarryTheirOrderAndNestedCourseFields() {
        // Id 307 selects the teacher's order list parser.
        TSearchCourseOrderInfoByTeacherIDRes res =
                (TSearchCourseOrderInfoByTeacherIDRes) ResponseParser.parseResponse(307, ORDER_LIST).getResCommon();

        assertEquals(1, res.getIsFinal());
        assertEquals(1, res.getCourseOrderInfoList().size());
        CourseOrderInfo order = res.getCourseOrderInfoList().get(0);
        assertEquals("O1", order.getOrderID());
        assertEquals("初二数学", order.getProductName());
        assertEquals(2, order.getOrderStatus());
        assertEquals("小明", order.getStudentNickname());
        // These values exist only in the nested object, so they pass only if the parser copies
        // them onto the CourseOrderInfo.
        assertEquals(2, order.getCourseDuration());
        assertEquals("120", order.getCoursePrice());
        assertEquals("2020-03-02 10:00:00", order.getCourseHeadDate());
        assertEquals("2020-03-02 12:00:00", order.getCourseTailDate());
        assertEquals("S1", order.getStudentID());
    }

    @Test
    public void missingOrEmptyListsGiveEmptyListsAndNoDataGivesNoResponse() {
        TSearchCourseOrderInfoByTeacherIDRes orders = (TSearchCourseOrderInfoByTeacherIDRes) ResponseParser
                .parseResponse(307, "{\"errorcode\":0,\"isFinal\":1}").getResCommon();
        assertTrue(orders.getCourseOrderInfoList().isEmpty());

        TSearchMessageInfoByUserIDRes messages = (TSearchMessageInfoByUserIDRes) ResponseParser
                .parseResponse(312, "{\"errorcode\":0,\"isFinal\":1,\"messageInfoList\":[]}").getResCommon();
        assertEquals(1, messages.getIsFinal());
        assertTrue(messages.getMessageInfoList().isEmpty());

        // With no reply text, the parser still returns a result, but it holds no typed response.
        assertNull(ResponseParser.parseResponse(307, "").getResCommon());
    }

    @Test
    public void anUnknownIdGivesAResultWithoutResponse() {
        // Id 115 has no parser here, so the result exists but holds no response.
        BaseResult result = ResponseParser.parseResponse(115, "{\"errorcode\":0}");

        assertNotNull(result);
        assertNull(result.getResCommon());
    }

    @Test
    public void aTeacherWithoutNamesIsNamedByHerUserId() {
        TUserLoginRes login = (TUserLoginRes) ResponseParser
                .parseResponse(103, "{\"errorcode\":0,\"userID\":\"T9\"}").getResCommon();
        assertEquals("T9", login.getUserSecondName());

        TSearchTeacherInfoByTeacherIDRes info = (TSearchTeacherInfoByTeacherIDRes) ResponseParser
                .parseTeacherInfo("{\"errorcode\":0,\"userID\":\"T9\"}");
        assertEquals("T9", info.getUserSecondName());
    }
}
