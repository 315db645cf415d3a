/*
 * Runs NetUtil requests against the local MarketServer, which receives them through the JVM HTTP
 * proxy properties set before each test. Each test sends a request with its own Listener, then
 * pumps the Robolectric main looper until a callback arrives. The tests check that a reply never
 * arrives inside the request call, and that results carry their tag and request id. They also
 * cover server error codes and messages, paging of the order list, and the cache file written for
 * response 301. Order and category requests first log the teacher in through LoginUtil.
 */
package com.mivenia.http.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mivenia.common.utils.MFileUtil;
import com.mivenia.http.request.TUserLoginReq;
import com.mivenia.http.response.TSearchCourseCategoryInfoByAllCategoryRes;
import com.mivenia.http.response.TSearchCourseOrderInfoByTeacherIDRes;
import com.mivenia.http.response.TUserLoginRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.stubserver.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * NetUtil and the HTTP client against the stand-in marketplace server, as the screens use them:
 * replies come later on the main thread, parsed and tagged with their response id; error replies
 * bring the server's code and message; cached replies are saved where the screens read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	/** The certified teacher of stubs/server/market-data.json; 14 orders are hers. */
	private static final String PHONE = "13800000001";
	private static final String PASSWORD = "teacher01";

	@Before
	public void startServer() throws Exception {
		// Requests are routed to the local server through the proxy properties, so the client must
		// honour them.
		int port = MarketServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void clearProxy() {
		// Cleared after each test so that later tests in the same JVM do not route through a
		// server that may be gone.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void loginReplyCarriesTheUser() throws Exception {
		Listener listener = new Listener();
		int requestId = NetUtil.getInstance().requestLogin(loginRequest(PASSWORD), listener);
		// The request returns a positive id at once, and the listener must not have been called
		// yet, because replies are delivered later on the main looper.
		assertTrue(requestId > 0);
		assertFalse("called back inside the request", listener.done);

		await(listener);
		assertNull(listener.errorMsg);
		// The tag is the response id as text, and the result's request id matches the one the call
		// returned.
		assertEquals("103", listener.result.getTag());
		assertEquals(requestId, listener.result.getRequestID());
		TUserLoginRes user = (TUserLoginRes) listener.result.getResCommon();
		assertEquals("T0001", user.getUserID());
		assertEquals(PHONE, user.getUserPhone());
		assertEquals(3, user.getTeacherAuth());
		assertFalse(user.getUserToken().isEmpty());
	}

	@Test
	public void wrongPasswordReachesTheListenerAsError() throws Exception {
		Listener listener = new Listener();
		NetUtil.getInstance().requestLogin(loginRequest("not-" + PASSWORD), listener);

		await(listener);
		assertNull(listener.result);
		// The server's error code and message reach onRequestError, and no result is set.
		assertEquals(1002, listener.errorCode);
		assertEquals("密码错误", listener.errorMsg);
	}

	@Test
	public void orderListComesInPages() throws Exception {
		logIn();
		Listener first = new Listener();
		// Both pages are requested before either reply is awaited, so each listener must get its
		// own page. The third argument picks the page. With 14 orders, page 1 holds 10 and is not
		// final, and page 2 holds the remaining 4 and is final.
		NetUtil.getInstance().requestOrderList(first, 0, 1, null);
		Listener second = new Listener();
		NetUtil.getInstance().requestOrderList(second, 0, 2, null);

		TSearchCourseOrderInfoByTeacherIDRes page = (TSearchCourseOrderInfoByTeacherIDRes) await(first).result.getResCommon();
		assertEquals(10, page.getCourseOrderInfoList().size());
		assertEquals(0, page.getIsFinal());
		page = (TSearchCourseOrderInfoByTeacherIDRes) await(second).result.getResCommon();
		assertEquals(4, page.getCourseOrderInfoList().size());
		assertEquals(1, page.getIsFinal());
	}

	@Test
	public void cachedReplyIsSavedForTheScreens() throws Exception {
		logIn();
		String path = MFileUtil.getDataPath("301");
		// The old cache file is removed so that the check below proves this request wrote it.
		new File(path).delete();
		Listener listener = new Listener();
		NetUtil.getInstance().requestQueryCourseCategory(listener);
		await(listener);
		assertNull(listener.errorMsg);

		// Read back the way InfoBasicFragment and PersonBasicInfoHolder do.
		String data = MFileUtil.getJsonStringFromJsonFile(path);
		assertNotNull(data);
		TSearchCourseCategoryInfoByAllCategoryRes catalog =
				(TSearchCourseCategoryInfoByAllCategoryRes) ResponseParser.parseResponse(301, data).getResCommon();
		assertEquals("初中", catalog.getCourseGradeInfoList().get(1).getCourseGradeName());
	}

	/** Logs the teacher in and makes her the current user, as LoginFragment does. */
	private void logIn() throws Exception {
		Listener listener = new Listener();
		NetUtil.getInstance().requestLogin(loginRequest(PASSWORD), listener);
		User user = new User();
		user.info = (TUserLoginRes) await(listener).result.getResCommon();
		LoginUtil.login(user);
	}

	private static TUserLoginReq loginRequest(String password) {
		TUserLoginReq req = new TUserLoginReq();
		// Login type 1 uses the phone number, so the email is left empty.
		req.setLoginType(1);
		req.setUserPhone(PHONE);
		req.setUserEmail("");
		req.setUserPassword(password);
		return req;
	}

	/** Runs the main looper until the listener is called back, for at most ten seconds. */
	private static Listener await(Listener listener) throws InterruptedException {
		// Up to 400 rounds of 25 ms give about ten seconds. Each round runs the tasks posted to
		// the main looper, then sleeps so the network thread can finish.
		for (int i = 0; i < 400 && !listener.done; i++) {
			shadowOf(getMainLooper()).idle();
			if (!listener.done) {
				Thread.sleep(25);
			}
		}
		// A timeout fails the test with "no reply" instead of returning an empty listener.
		assertTrue("no reply", listener.done);
		return listener;
	}

	private static class Listener implements NetUtil.IRequestListener {
		boolean done;
		BaseResult result;
		int errorCode;
		String errorMsg;

		@Override
		public void onRequestSuccess(BaseResult result) {
			this.result = result;
			done = true;
		}

		@Override
		public void onRequestError(int requestCode, int requestId, int errorCode, String errorStr) {
			// The request code and request id are ignored; only the error code and message are
			// kept for the assertions.
			this.errorCode = errorCode;
			this.errorMsg = errorStr;
			done = true;
		}
	}
}
