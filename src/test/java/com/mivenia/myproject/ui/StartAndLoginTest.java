package com.mivenia.myproject.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivenia.myproject.AppDriver;
import com.google.gson.JsonObject;
import com.mivenia.myproject.app.DataInitializationService;
import com.mivenia.stubserver.MarketServer;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start from the launcher and the log in, against the stand-in server: a signed-out start
 * shows the login screen; a teacher the server knows goes where MainActivity routes her; a wrong
 * password stays on the login screen with the server's message; a published update is offered
 * first; a regained connection starts the data service while the data is not loaded yet.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	private AppDriver driver;

	@Before
	public void start() throws Exception {
		AppDriver.startServer();
		driver = new AppDriver();
		driver.launchToLogin();
	}

	@After
	public void reset() throws Exception {
		AppDriver.resetApp();
	}

	@Test
	public void signedOutStartShowsTheLoginScreen() {
		assertTrue(driver.current() instanceof LoginActivity);
		assertTrue(driver.view(R.id.btn_login).isShown());
	}

	@Test
	public void certifiedTeacherReachesHome() {
		driver.login("13800000001", "teacher01");
		assertTrue(driver.settle(HomeActivity.class, 10000) instanceof HomeActivity);
	}

	@Test
	public void uncertifiedTeacherReachesTheCertificationPrompt() {
		driver.login("13800000002", "teacher02");
		assertTrue(driver.settle(CertificationPromptActivity.class, 10000) instanceof CertificationPromptActivity);
	}

	@Test
	public void publishedUpdateIsOfferedBeforeHome() {
		JsonObject release = new JsonObject();
		release.addProperty("softUpdate", 1);
		release.addProperty("updateSoftAddress", "http://api.example/app/download/teacher.apk");
		release.addProperty("updateSoftMessage", "新版本 2 已发布");
		release.addProperty("hardUpdate", 0);
		release.addProperty("hardUpdateMessage", "");
		MarketServer.publishRelease(release);
		driver.login("13800000001", "teacher01");
		assertTrue(driver.settle(UpdateActivity.class, 10000) instanceof UpdateActivity);
		assertEquals("新版本 2 已发布", driver.text(R.id.message));

		// A soft update can be put off: the header's back button goes on to home.
		driver.click(R.id.header_left);
		assertTrue(driver.settle(HomeActivity.class, 3000) instanceof HomeActivity);
	}

	@Test
	public void wrongPasswordStaysWithTheServersMessage() {
		driver.login("13800000001", "wrong");
		driver.settle(null, 2000);
		assertTrue(driver.current() instanceof LoginActivity);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.view(R.id.btn_login).isEnabled());
	}

	@Test
	public void regainedConnectionStartsTheDataServiceOnlyUntilDataIsLoaded() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DataInitializationService.class.getName(), started.getComponent().getClassName());

		driver.login("13800000001", "teacher01");
		driver.settle(HomeActivity.class, 10000);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
