package com.mivenia.myproject.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mivenia.myproject.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivenia.myproject.app.DataInitializationService;
import com.mivenia.myproject.app.ImageUploader;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.CommentsDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.stubserver.MarketServer;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The start from the launcher and the log in, against the stand-in server: a signed-out start
 * shows the login screen; a teacher the server knows goes where MainActivity routes her; a wrong
 * password stays on the login screen with the server's message; a published update is offered
 * first, downloaded by the system and handed to the installer; a regained connection starts the
 * data service while the data is not loaded yet.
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

	/** Publishes a soft update at the address and logs in. */
	private void loginWithPublishedUpdate(String address) {
		JsonObject release = new JsonObject();
		// A soft update only, with no hard update, so it can be put off.
		release.addProperty("softUpdate", 1);
		release.addProperty("updateSoftAddress", address);
		release.addProperty("updateSoftMessage", "新版本 2 已发布");
		release.addProperty("hardUpdate", 0);
		release.addProperty("hardUpdateMessage", "");
		// Published before logging in, so the login already finds the release.
		MarketServer.publishRelease(release);
		driver.login("13800000001", "teacher01");
	}

	@Test
	public void publishedUpdateIsOfferedBeforeHome() {
		loginWithPublishedUpdate("http://api.example/app/download/teacher.apk");
		assertTrue(driver.settle(UpdateActivity.class, 10000) instanceof UpdateActivity);
		assertEquals("新版本 2 已发布", driver.text(R.id.message));

		// A soft update can be put off: the header's back button goes on to home.
		driver.click(R.id.header_left);
		assertTrue(driver.settle(HomeActivity.class, 3000) instanceof HomeActivity);
	}

	@Test
	public void updateWithoutAddressGoesOnToHome() {
		// Nothing to download: no other package is offered in its place.
		loginWithPublishedUpdate("");
		assertTrue(driver.settle(HomeActivity.class, 10000) instanceof HomeActivity);
	}

	@Test
	public void updateIsDownloadedByTheSystemThenInstalled() {
		String address = "http://api.example/app/download/teacher.apk";
		loginWithPublishedUpdate(address);
		assertTrue(driver.settle(UpdateActivity.class, 10000) instanceof UpdateActivity);
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The system numbers downloads from 1; the host from 0, which the app takes for none.
		manager.enqueue(new DownloadManager.Request(Uri.parse("http://api.example/other")));
		driver.click(R.id.download);
		// The click stores its download id under this key; -1 means none was stored.
		long id = app.getSharedPreferences("download", 0).getLong("downloadid", -1);
		DownloadManager.Request request = shadowOf(manager).getRequest(id);
		assertEquals(address, shadowOf(request).getUri().toString());
		// While downloading, the button is off and the progress shows.
		assertFalse(driver.view(R.id.download).isEnabled());
		assertTrue(driver.view(R.id.progress).isShown());

		// The system reports the download failed: it is offered again, and the next try is taken.
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Runs the main looper so the completion broadcast is delivered.
		shadowOf(getMainLooper()).idle();
		// After a failure the button offers the download again.
		assertEquals("下载", driver.text(R.id.download));
		driver.click(R.id.download);
		// The new try has a new id, so it is read again.
		id = app.getSharedPreferences("download", 0).getLong("downloadid", -1);
		request = shadowOf(manager).getRequest(id);

		// The system reports the download complete.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(getMainLooper()).idle();
		assertEquals("安装", driver.text(R.id.download));
		// The system's downloads provider opens the finished download for the app.
		Robolectric.buildContentProvider(DownloadsProvider.class).create("downloads");
		driver.click(R.id.download);
		// The install intent is the next activity started.
		Intent install = AppDriver.takeStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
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
		// Before login nothing is loaded, so a regained connection starts the data service.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DataInitializationService.class.getName(), started.getComponent().getClassName());

		driver.login("13800000001", "teacher01");
		driver.settle(HomeActivity.class, 10000);
		// With the data loaded after reaching home, the same broadcast starts nothing.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void dataServiceLoadsEveryPageOfPicturesAndOnEachRunAllComments() throws Exception {
		driver.login("13800000001", "teacher01");
		driver.settle(HomeActivity.class, 10000);
		// 41 honour pictures, three pages of 20; 16 more commented orders, 21 comments in all.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "honour.jpg");
		FileOutputStream out = new FileOutputStream(image);
		// A real, small JPEG, so the upload has an image to read.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		String[] paths = new String[41];
		Arrays.fill(paths, image.getAbsolutePath());
		// Group 4 is the one the count below reads back.
		ImageUploader.instance().put(4, paths);
		JsonObject order = JsonParser.parseString("{studentID: 'S0001', teacherID: 'T0001', courseGradeID: 'G02', courseGroupID: 'G0202',"
				+ " courseCategoryID: 'C020201', courseModeID: 'MODE001', courseHeadDate: '2025-06-02 10:00:00', courseDuration: 2,"
				+ " coursePrice: '150', comment: {commentGrade: 5, commentContent: '很好', createDate: '2025-06-02 19:40:00'}}").getAsJsonObject();
		for (int i = 0; i < 16; i++)
			MarketServer.addStudentOrder(order);
		// Gives the uploads and new orders time to reach the server before the service loads.
		driver.settle(null, 8000);

		String user = LoginUtil.CurrentUser().info.getUserID();
		// The pictures are cleared, so the 41 counted below can only come from this run.
		PicturesDatabaseHelper.instance().reset(user);
		DataInitializationService service = Robolectric.buildService(DataInitializationService.class).create().get();
		service.initialization();
		driver.settle(null, 3000);
		assertEquals(41, PicturesDatabaseHelper.instance().getAllPictures(4, user).getCount());
		assertEquals(21, CommentsDatabaseHelper.instance().getAllComments(user).getCount());
		// Only the comments are cleared: the next run must load all 21 again, not only new ones,
		// and not add them twice.
		CommentsDatabaseHelper.instance().reset(user);
		service.initialization();
		driver.settle(null, 3000);
		assertEquals(21, CommentsDatabaseHelper.instance().getAllComments(user).getCount());
	}

	/** Stands for the system's downloads provider: each download is an empty file. */
	public static class DownloadsProvider extends ContentProvider {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Named by the last segment of the URI in the cache directory; an existing file is
			// kept, so opening twice does not fail.
			File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
			try {
				file.createNewFile();
			} catch (IOException e) {
				// openFile may only throw FileNotFoundException, so the IOException is carried in
				// one.
				throw new FileNotFoundException(e.getMessage());
			}
			// Read-only: the download is only opened to be installed.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		// Nothing else is asked of it.
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
