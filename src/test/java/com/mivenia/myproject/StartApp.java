package com.mivenia.myproject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Starts the app: the stand-in server, then the launcher activity under Robolectric. Prints the
 * texts of the screen it comes to and saves a screenshot in target/screens/. With -Dphone and
 * -Dpassword it logs in through the login screen and shows where that leads.
 * Run: mvn -q test -Dtest=StartApp [-Dphone=13800000001 -Dpassword=teacher01]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Runs once per class, so one server serves every test here. The proxy properties stay set
	 * afterwards.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	@Test
	public void start() throws Exception {
		AppDriver driver = new AppDriver();
		driver.launch();
		// null gives no class to stop at, so the full time always passes and the report shows
		// wherever the app is then.
		driver.settle(null, 3000);
		report(driver, "start");

		String phone = System.getProperty("phone");
		// Logs in only with a non-empty phone. A missing password is typed as an empty string.
		if (phone != null && !phone.isEmpty()) {
			driver.login(phone, System.getProperty("password", ""));
			driver.settle(null, 5000);
			report(driver, "login");
		}
	}

	private static void report(AppDriver driver, String name) throws Exception {
		File file = driver.screenshot(new File("target/screens/" + name + ".png"));
		System.out.println("== " + name + ": " + driver.current().getClass().getSimpleName());
		for (String text : driver.texts())
			System.out.println("  " + text);
		// The latest toast of the whole test, so the login report may show one left over from the
		// start screen.
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("  screenshot: " + file.getAbsolutePath());
	}
}
