/*
 * Drives the register and forgotten-password screens reached from the login screen through
 * AppDriver, with each SMS code read back from SMSSDK.readVerificationCode for country code "86"
 * and the phone number typed. Every test begins in start: the server is started, a new driver
 * launches the app to the login screen, and resetApp runs after the test. The click, enter and
 * verifyForReset helpers follow each action with a settle, so server replies and UI updates land
 * before the asserts read toasts, screens and button states.
 */
package com.mivenia.myproject.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.mivenia.myproject.AppDriver;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Registering, the service terms and the forgotten password from the login screen, with the codes
 * the SMS stand-in sends, against the stand-in server (fresh for each test).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPasswordTest {

	/**
	 * Created fresh in start for every test, so no screen state passes from one test to the next
	 * through it.
	 */
	private AppDriver driver;

	@Before
	public void start() throws Exception {
		// The server comes up before the driver is built and the app is launched to the login
		// screen.
		AppDriver.startServer();
		driver = new AppDriver();
		driver.launchToLogin();
	}

	@After
	public void reset() throws Exception {
		// Static app reset after every test, the counterpart of the setup done in start.
		AppDriver.resetApp();
	}

	@Test
	public void newPhoneRegistersWithTheTextedCode() {
		click(R.id.txt_login_user_register);
		driver.type(R.id.edt_register_phone, "13900000011");
		click(R.id.btn_request_verify_code);
		// One second of main-looper time lets the countdown started by the request take a step:
		// the button then reads 59 seconds and stays disabled, so no second code can be asked for
		// yet.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView button = (TextView) driver.view(R.id.btn_request_verify_code);
		assertEquals("59 秒", button.getText().toString());
		assertFalse(button.isEnabled());
		driver.type(R.id.edt_register_pwd, "secret11");
		// Types the code that SMSSDK holds for this number, the same one a phone would have
		// received.
		driver.type(R.id.edt_register_verify_code, SMSSDK.readVerificationCode("86", "13900000011"));
		// A new teacher lands on the certification prompt, which shows the registration went
		// through and the session began.
		click(R.id.btn_register_go_next);
		// A new teacher is not certified yet.
		assertTrue(driver.settle(CertificationPromptActivity.class, 10000) instanceof CertificationPromptActivity);
	}

	@Test
	public void enterOnTheCodeRegistersOnce() {
		click(R.id.txt_login_user_register);
		driver.type(R.id.edt_register_phone, "13900000013");
		click(R.id.btn_request_verify_code);
		driver.type(R.id.edt_register_pwd, "secret13");
		driver.type(R.id.edt_register_verify_code, SMSSDK.readVerificationCode("86", "13900000013"));
		// Enter on the code field has to register just as the next button does, and the wrong-code
		// toast must not appear at any point.
		enter(R.id.edt_register_verify_code);
		assertTrue(driver.settle(CertificationPromptActivity.class, 10000) instanceof CertificationPromptActivity);
		assertFalse(ShadowToast.showedToast("验证码错误"));
	}

	@Test
	public void wrongCodeShowsTheErrorAndRegistersNothing() {
		click(R.id.txt_login_user_register);
		driver.type(R.id.edt_register_phone, "13900000012");
		click(R.id.btn_request_verify_code);
		driver.type(R.id.edt_register_pwd, "secret12");
		String code = SMSSDK.readVerificationCode("86", "13900000012");
		// Always types a code different from the real one: "1111" when the real code is "0000",
		// otherwise "0000".
		driver.type(R.id.edt_register_verify_code, "0000".equals(code) ? "1111" : "0000");
		click(R.id.btn_register_go_next);
		driver.settle(null, 1000);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// After the refusal the next button is enabled again, so the user can correct the code and
		// retry.
		assertTrue(driver.view(R.id.btn_register_go_next).isEnabled());

		// Back to login and a login with the same phone and password: the no-such-user toast
		// proves the refused registration created no account on the server.
		click(R.id.header_left);
		driver.login("13900000012", "secret12");
		driver.settle(null, 2000);
		assertEquals("无此用户", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		// The failed try leaves the guess stored on the device, and the reset sends it along.
		driver.login("13800000002", "guess");
		driver.settle(null, 2000);
		click(R.id.txt_login_forget_pwd);
		verifyForReset("13800000002");
		driver.type(R.id.edt_reset_pwd_1, "renewed02");
		driver.type(R.id.edt_reset_pwd_2, "renewed02");
		click(R.id.btn_reset_pwd_submit);
		driver.settle(null, 2000);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		// The reset password works and leads to the certification prompt, since this teacher is
		// not certified.
		driver.login("13800000002", "renewed02");
		assertTrue(driver.settle(CertificationPromptActivity.class, 10000) instanceof CertificationPromptActivity);
	}

	@Test
	public void enterOnTheResetCodeSubmitsItOnce() {
		click(R.id.txt_login_forget_pwd);
		driver.type(R.id.edt_chg_pwd_phone, "13800000001");
		click(R.id.btn_chg_pwd_req_verify_code);
		driver.type(R.id.edt_chg_pwd_verify_code, SMSSDK.readVerificationCode("86", "13800000001"));
		// Enter on the reset code field must move on to the new-password step, as verifyForReset
		// does with the next button, without a wrong-code toast.
		enter(R.id.edt_chg_pwd_verify_code);
		driver.settle(null, 500);
		assertTrue(driver.view(R.id.btn_reset_pwd_submit).isShown());
		assertFalse(ShadowToast.showedToast("验证码错误"));
	}

	@Test
	public void failedResetClosesItsSpinner() {
		click(R.id.txt_login_forget_pwd);
		// The code comes to any phone; the server knows no teacher with this one.
		verifyForReset("13900000019");
		driver.type(R.id.edt_reset_pwd_1, "renewed19");
		driver.type(R.id.edt_reset_pwd_2, "renewed19");
		click(R.id.btn_reset_pwd_submit);
		driver.settle(null, 2000);
		assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());
		// The progress dialog opened for the request must be dismissed on the failure path too,
		// not only on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void twoDifferentNewPasswordsAreRefused() {
		click(R.id.txt_login_forget_pwd);
		verifyForReset("13800000001");
		driver.type(R.id.edt_reset_pwd_1, "renewed01");
		// The two entries differ only in their last two characters; the mismatch is refused with a
		// toast before any request.
		driver.type(R.id.edt_reset_pwd_2, "renewed10");
		click(R.id.btn_reset_pwd_submit);
		driver.settle(null, 1000);
		assertEquals("两次输入不同或输入无效密码", ShadowToast.getTextOfLatestToast());
		// The refused form stays open with its submit button enabled, so the user can type the
		// passwords again.
		assertTrue(driver.view(R.id.btn_reset_pwd_submit).isShown());
		assertTrue(driver.view(R.id.btn_reset_pwd_submit).isEnabled());
	}

	@Test
	public void serviceTermsLinkShowsTheTermsPage() {
		click(R.id.txt_login_user_register);
		click(R.id.txt_service_rules);
		assertTrue(driver.settle(ServiceTermsActivity.class, 2000) instanceof ServiceTermsActivity);
		WebView page = (WebView) driver.view(R.id.webview);
		// The terms are loaded into the WebView as data rather than from a URL, so the test looks
		// for the page title inside the loaded HTML.
		assertTrue(shadowOf(page).getLastLoadData().data.contains("<title>服务条款</title>"));
	}

	/** On the forgotten-password screen: asks for a code and enters the one the phone got. */
	private void verifyForReset(String phone) {
		driver.type(R.id.edt_chg_pwd_phone, phone);
		click(R.id.btn_chg_pwd_req_verify_code);
		driver.type(R.id.edt_chg_pwd_verify_code, SMSSDK.readVerificationCode("86", phone));
		click(R.id.btn_chg_pwd_go_next);
		driver.settle(null, 500);
		// Proves the code was accepted: only then does the new-password form with its submit
		// button appear.
		assertTrue(driver.view(R.id.btn_reset_pwd_submit).isShown());
	}

	/** Presses Enter in a field as a keyboard does: key down, then key up. */
	private void enter(int id) {
		View field = driver.view(id);
		// Both events are sent because a key listener may act on the down or on the up event; the
		// field receives them exactly as a keyboard would deliver them.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Clicks a view of the screen on top and lets the replies come. */
	private void click(int id) {
		driver.click(id);
		// A short wait is enough for most replies; tests that need longer add their own settle.
		driver.settle(null, 200);
	}
}
