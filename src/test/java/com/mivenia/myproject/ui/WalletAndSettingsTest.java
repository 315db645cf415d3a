/*
 * Runs the screens behind the Me tab as a logged-in teacher, all through AppDriver: start logs in
 * to home and switches to the Me tab, and every test opens its screen from there by clicking its
 * link. Screen changes and server replies are awaited with settle after every click, and results
 * are read from view texts, the latest toast, the top dialog, the list on screen and the
 * broadcasts the app sent. The open helper waits for the target screen and then a little longer so
 * its first requests are answered; list and clickRow work on the list with the platform's
 * android.R.id.list id in the screen on top.
 */
package com.mivenia.myproject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivenia.common.utils.MFileUtil;
import com.mivenia.myproject.AppDriver;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The screens behind the links of the Me tab: the wallet (balance, bills, accounts, withdrawals),
 * the settings (push, password, cache), feedback, contact us and the invite page, run by clicks
 * as the certified teacher against the stand-in server (fresh for each test).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAndSettingsTest {

	/**
	 * Rebuilt in start for every test; the app state behind it is cleared by resetApp afterwards.
	 */
	private AppDriver driver;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		// Each test begins on the home screen with the Me tab showing, so its links can be clicked
		// directly.
		driver.loginToHome();
		click(R.id.tab_home_me);
	}

	@After
	public void reset() throws Exception {
		AppDriver.resetApp();
	}

	@Test
	public void walletShowsTheIncomeOfCompletedOrdersAndItsBills() {
		open(R.id.tv_me_my_wallet, MyWalletActivity.class);
		// Seven completed orders: 300 + 320 + 360 + 300 + 120 + 320 + 360.
		assertEquals("¥2080.00", driver.text(R.id.tv_my_wallet_balance));

		// The header's right button opens the bill list, one row for each of the seven completed
		// orders.
		click(R.id.header_right);
		assertEquals(7, list().getCount());
		// The first row is a 360 income from the listed course; its detail repeats the full
		// balance of 2080.00.
		clickRow(0);
		assertEquals("+¥360.00", driver.text(R.id.amount));
		assertEquals("课程收入：高一数学", driver.text(R.id.description));
		assertEquals("¥2080.00", driver.text(R.id.balance));
	}

	@Test
	public void newAccountCarriesAWithdrawalThatTheRecordsShow() {
		open(R.id.tv_me_my_wallet, MyWalletActivity.class);
		// Withdraw, then add account, then new account: the path to the form for a new payout
		// account.
		click(R.id.btn_my_wallet_withdraw);
		click(R.id.btn_my_wallet_to_add_account);
		click(R.id.btn_account_man_add_new_account);
		driver.type(R.id.edt_add_account_input_number, "wangli@pay");
		// The number is typed twice, and both entries must match for the account to be created.
		driver.type(R.id.edt_add_account_input_number_again, "wangli@pay");
		click(R.id.btn_add_account_complete);
		assertEquals("账号创建成功", ShadowToast.getTextOfLatestToast());
		// Back on the account list, the new account is the checked one.
		assertEquals(1, list().getCount());
		assertTrue(list().getChildAt(0).findViewById(R.id.iv_account_man_selected).isShown());

		click(R.id.header_left);
		// The withdrawal screen now names the new account as the one the payout goes to.
		assertEquals("支付宝 wangli@pay >", driver.text(R.id.lbl_my_wallet_withdraw_account_more));
		driver.type(R.id.edt_my_wallet_withdraw_balance, "100.5");
		click(R.id.btn_my_wallet_withdraw_submit);
		assertEquals("提现请求成功", ShadowToast.getTextOfLatestToast());
		// The withdrawal is taken off the balance at once: 2080.00 − 100.50 = 1979.50.
		assertEquals("¥1979.50", driver.text(R.id.tv_my_wallet_balance));

		// This button opens the withdrawal records; the single row is the request just made, still
		// awaiting review.
		click(R.id.btn_my_wallet_withdraw_account_management);
		assertEquals(1, list().getCount());
		clickRow(0);
		assertEquals("¥100.50", driver.text(R.id.amount));
		assertEquals("待审核", driver.text(R.id.status));
		assertEquals("支付宝 wangli@pay", driver.text(R.id.account));
	}

	@Test
	public void amountAboveTheBalanceOrBelowACentIsRefusedBeforeAnyRequest() {
		open(R.id.tv_me_my_wallet, MyWalletActivity.class);
		click(R.id.btn_my_wallet_withdraw);
		// One cent above the 2080.00 balance is refused locally with a toast.
		driver.type(R.id.edt_my_wallet_withdraw_balance, "2080.01");
		click(R.id.btn_my_wallet_withdraw_submit);
		assertEquals("提现金额大于余额", ShadowToast.getTextOfLatestToast());
		// 0.009 falls below the smallest allowed amount of 0.01.
		driver.type(R.id.edt_my_wallet_withdraw_balance, "0.009");
		click(R.id.btn_my_wallet_withdraw_submit);
		assertEquals("输入的金额不能小于0.01", ShadowToast.getTextOfLatestToast());
		// Without an account nothing is sent either.
		driver.type(R.id.edt_my_wallet_withdraw_balance, "2080");
		click(R.id.btn_my_wallet_withdraw_submit);
		assertEquals("账户信息有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedWithdrawalListClosesItsSpinner() throws Exception {
		open(R.id.tv_me_my_wallet, MyWalletActivity.class);
		// A fresh server has forgotten the session.
		AppDriver.startServer();
		click(R.id.btn_my_wallet_withdraw_account_management);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// The progress dialog opened for the list must close again after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pushIsSwitchedOffAndOnThroughThePushService() {
		open(R.id.tv_me_settings, SettingsActivity.class);
		CheckBox box = (CheckBox) driver.view(R.id.chk_settings_main_receive_messages);
		assertTrue(box.isChecked());
		// Each toggle sends an unbind or bind broadcast whose action comes from the app's string
		// resources, and the box state follows it.
		click(R.id.chk_settings_main_receive_messages);
		assertEquals(driver.current().getString(R.string.bc_action_push_unbound), lastBroadcast());
		assertFalse(box.isChecked());
		click(R.id.chk_settings_main_receive_messages);
		assertEquals(driver.current().getString(R.string.bc_action_push_bound), lastBroadcast());
		assertTrue(box.isChecked());
	}

	@Test
	public void changedPasswordLeadsToTheLoginWhereOnlyTheNewOneWorks() {
		open(R.id.tv_me_settings, SettingsActivity.class);
		click(R.id.lbl_settings_main_change_pwd);
		driver.type(R.id.edt_reset_pwd_1, "renewed01");
		driver.type(R.id.edt_reset_pwd_2, "renewed01");
		click(R.id.btn_reset_pwd_submit);
		// After a successful change the app returns to the login screen rather than staying in
		// settings.
		assertTrue(driver.settle(LoginActivity.class, 3000) instanceof LoginActivity);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		driver.login("13800000001", "teacher01");
		// The old password is now refused with the wrong-password toast; only the new one reaches
		// home.
		driver.settle(null, 2000);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		driver.login("13800000001", "renewed01");
		assertTrue(driver.settle(HomeActivity.class, 10000) instanceof HomeActivity);
	}

	@Test
	public void clearCacheRemovesTheCachedReplies() {
		File cached = new File(MFileUtil.getDataPath("301"));
		// The reply cached under "301" is on disk after the login; clearing the cache must delete
		// it.
		assertTrue(cached.exists());
		open(R.id.tv_me_settings, SettingsActivity.class);
		click(R.id.lbl_settings_main_clear_cache);
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		open(R.id.tv_me_app_feedback, FeedbackActivity.class);
		driver.type(R.id.et_feedback_input, "希望账单里能显示每个订单的课时。");
		click(R.id.btn_feedback_submit);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// A sent feedback closes its screen, which is then finishing.
		assertTrue(driver.current().isFinishing());
	}

	@Test
	public void contactUsAndTheInvitePageOpenWithTheirTitles() {
		// Home is kept so the invite link can be clicked on it directly once the contact screen
		// has closed.
		Activity home = driver.current();
		open(R.id.tv_me_app_contact_us, ContactUsActivity.class);
		assertEquals("联系我们", driver.text(R.id.header_title));
		// The about text from the resources is among the texts the contact screen shows.
		assertTrue(driver.texts().contains(driver.current().getString(R.string.text_about)));
		click(R.id.header_left);
		assertTrue(driver.current().isFinishing());

		home.findViewById(R.id.tv_me_app_invite_friends).performClick();
		// The invite link opens a web screen titled for inviting friends.
		driver.settle(WebviewActivity.class, 2000);
		assertEquals("邀请好友使用", driver.text(R.id.header_title));
		// The page itself lies outside and cannot be reached here.
		assertEquals("http://invite.example/friends", shadowOf((WebView) driver.view(R.id.webview)).getLastLoadedUrl());
	}

	/** Clicks a link of the Me tab and waits for the screen it opens. */
	private void open(int link, Class<? extends Activity> screen) {
		click(link);
		// The second settle gives the opened screen time to load its first data before the test
		// reads it.
		driver.settle(screen, 2000);
		driver.settle(null, 1000);
	}

	private String lastBroadcast() {
		// Every broadcast the application sent during the test, oldest first.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		String last = null;
		for (Intent intent : sent) {
			// Only push actions count, and each later match replaces the earlier one, so the
			// result is the newest push action, or null when none was sent.
			if (intent.getAction().startsWith("com.solteza.teacher.action.PUSH"))
				last = intent.getAction();
		}
		return last;
	}

	private ListView list() {
		return (ListView) driver.view(android.R.id.list);
	}

	private void clickRow(int position) {
		// getChildAt counts visible rows, so it matches the item position only while the list is
		// not scrolled, as here right after it opens.
		list().performItemClick(list().getChildAt(position), position, 0);
		driver.settle(null, 500);
	}

	/** Clicks a view of the screen on top and lets the replies come. */
	private void click(int id) {
		driver.click(id);
		// Half a second for the click's reply or screen change before the test goes on.
		driver.settle(null, 500);
	}
}
