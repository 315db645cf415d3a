package com.mivenia.myproject.ui;

import static com.mivenia.myproject.AppDriver.takeStarted;
import static com.mivenia.myproject.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mivenia.myproject.AppDriver;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.stubserver.MarketServer;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Certification of a new teacher, against the stand-in server: from the prompt MainActivity shows
 * her, she fills the form (courses and zones by the picker, the ID card by the camera) and sends
 * it, and the prompt then says her details are in review; started again, the app shows the form
 * as she sent it. Also: saving is refused while the form is incomplete, and an ID picture must be
 * deleted before another is added.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest {

	/**
	 * The prompt's text for each state. The texts are compared whole, punctuation included.
	 */
	private static final String ASK = "为保证您和家长的权益，请先完善您的信息，";
	private static final String IN_REVIEW = "我们将尽快审核您的信息，并与您联系，";
	private static final String REFUSED = "很抱歉您的信息审核未通过，请您修改后再提交，";
	private static final String INTRO = "初中数学和物理。";

	private final Application app = RuntimeEnvironment.getApplication();
	private AppDriver driver;
	private Activity prompt;
	private Activity form;

	@Before
	public void start() throws Exception {
		// The capture path needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under the media authority, so the app's call to that provider and
		// the write through its Uri reach this class.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		AppDriver.startServer();
		driver = new AppDriver();
		driver.launchToLogin();
		driver.login("13800000002", "teacher02");
		// This teacher is not certified, so after login she reaches the prompt rather than home.
		prompt = driver.settle(CertificationPromptActivity.class, 10000);
	}

	@After
	public void reset() throws Exception {
		AppDriver.resetApp();
	}

	@Test
	public void uncertifiedTeacherSendsHerDetailsForReview() throws Exception {
		assertEquals(ASK, text(prompt, R.id.prompt));
		openForm();
		form.findViewById(R.id.group_info_basic_gender_female).performClick();
		type(R.id.edt_info_basic_college, "北京大学");
		type(R.id.edt_info_basic_id, "110101199001011234");
		pick(R.id.btn_info_basic_add_course);
		pick(R.id.btn_info_basic_mod_add_teach_zone);
		assertTrue(driver.texts().contains("小学语文 ¥10/小时"));
		assertTrue(driver.texts().contains("北京市-东城区"));
		addPictureByCamera(R.id.view_item_ids_certification);
		assertEquals(View.VISIBLE, idPreview().getVisibility());
		type(R.id.id_info_self_introduction, INTRO);
		// Settling lets the upload and its reply run before the form is checked for finishing.
		form.findViewById(R.id.header_right).performClick();
		driver.settle(null, 3000);
		// Robolectric does not pass results between activities. The prompt learns of the send only
		// through this.
		returnResult(prompt, form);
		assertEquals(IN_REVIEW, text(prompt, R.id.prompt));
		assertEquals(View.GONE, prompt.findViewById(R.id.action).getVisibility());

		// Started again, she is still in review.
		driver.launch();
		prompt = driver.settle(CertificationPromptActivity.class, 10000);
		assertEquals(IN_REVIEW, text(prompt, R.id.prompt));
		assertEquals(View.GONE, prompt.findViewById(R.id.action).getVisibility());

		// Refused, she mends the form, which the app fills from the server's records of what she sent.
		MarketServer.reviewTeacher("13800000002", 2);
		driver.launch();
		prompt = driver.settle(CertificationPromptActivity.class, 10000);
		assertEquals(REFUSED, text(prompt, R.id.prompt));
		openForm();
		assertTrue(((RadioButton) form.findViewById(R.id.group_info_basic_gender_female)).isChecked());
		assertEquals("北京大学", text(form, R.id.edt_info_basic_college));
		assertEquals("110101199001011234", text(form, R.id.edt_info_basic_id));
		assertTrue(driver.texts().contains("小学语文 ¥10/小时"));
		assertTrue(driver.texts().contains("北京市-东城区"));
		assertEquals(View.VISIBLE, idPreview().getVisibility());
		assertEquals(INTRO, text(form, R.id.id_info_self_introduction));
	}

	@Test
	public void saveIsRefusedUntilTheFormIsComplete() throws Exception {
		openForm();
		type(R.id.edt_info_basic_college, "北京大学");
		type(R.id.edt_info_basic_id, "110101199001011234");
		form.findViewById(R.id.header_right).performClick();
		// College and ID are filled, so the missing courses are what the first refusal names.
		assertEquals("请添加可授课程", ShadowToast.getTextOfLatestToast());

		pick(R.id.btn_info_basic_add_course);
		pick(R.id.btn_info_basic_mod_add_teach_zone);
		// Blanks only: the introduction must count as empty.
		type(R.id.id_info_self_introduction, "   ");
		form.findViewById(R.id.header_right).performClick();
		driver.settle(null, 1000);
		assertEquals("个人简介不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// A refused save must not reach the stored user either.
		assertFalse("北京大学".equals(LoginUtil.CurrentUser().info.getTeacherUniversity()));
	}

	@Test
	public void anIdPictureMustBeDeletedBeforeAnotherIsAdded() throws Exception {
		openForm();
		addPictureByCamera(R.id.view_item_ids_certification);
		View add = form.findViewById(R.id.view_item_ids_certification).findViewById(R.id.btn_item_id_cer_add_picture);
		add.performClick();
		assertEquals("最多只能上传1张图片，如要更改，请先删除已选照片", ShadowToast.getTextOfLatestToast());
		// Refused before anything starts, so no activity was asked for.
		assertNull(takeStarted());

		deleteShown(idPreview());
		assertEquals(View.GONE, idPreview().getVisibility());
		add.performClick();
		// The options are an activity, so settle launches it and returns it.
		Activity options = driver.settle(PictureOptionsDialog.class, 2000);
		assertTrue(options instanceof PictureOptionsDialog);
		// A photo given up in the camera is not uploaded.
		options.findViewById(R.id.menu_item_02).performClick();
		// The result goes to the options screen because that screen started the camera.
		shadowOf(options).receiveResult(takeStarted(), Activity.RESULT_CANCELED, null);
		driver.settle(null, 2000);
		assertEquals(View.GONE, idPreview().getVisibility());
	}

	@Test
	public void aSchoolPictureIsDeletedWhileNoIdPictureIsShown() throws Exception {
		openForm();
		addPictureByCamera(R.id.view_item_school_certification);
		View preview = form.findViewById(R.id.view_item_school_certification).findViewById(R.id.preview);
		deleteShown(preview);
		assertEquals(View.GONE, preview.getVisibility());
	}

	private void openForm() {
		prompt.findViewById(R.id.action).performClick();
		form = driver.settle(InfoCertificationActivity.class, 5000);
		// An extra second for the form's own loading after it is on top.
		driver.settle(null, 1000);
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private View idPreview() {
		return form.findViewById(R.id.view_item_ids_certification).findViewById(R.id.preview);
	}

	/** Opens the picture of a preview and deletes it; the form hears the result. */
	private void deleteShown(View preview) {
		preview.performClick();
		Activity display = driver.settle(ImageDisplayActivity.class, 3000);
		display.findViewById(R.id.header_right).performClick();
		driver.settle(null, 2000);
		// The display screen started from the form, so the form gets its result.
		returnResult(form, display);
	}

	/** Opens a picker of the form and takes its first choice. */
	private void pick(int button) {
		form.findViewById(button).performClick();
		// Pickers show a popup window, not a dialog. Its submit button takes the choice it opens
		// on.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
		driver.settle(null, 1500);
	}

	/** Adds a picture to an ID item by taking a photo; the test plays the camera app. */
	private void addPictureByCamera(int item) throws Exception {
		form.findViewById(item).findViewById(R.id.btn_item_id_cer_add_picture).performClick();
		Activity options = driver.settle(PictureOptionsDialog.class, 2000);
		options.findViewById(R.id.menu_item_02).performClick();
		// Taken so the camera intent is never launched; the test writes the photo itself.
		Intent capture = takeStarted();
		Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// EXTRA_OUTPUT is where the app expects the photo. Writing through that Uri stands for the
		// camera app.
		OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// RESULT_OK with no data: the app must read the photo from the Uri it chose, not from the
		// result.
		shadowOf(options).receiveResult(capture, Activity.RESULT_OK, null);
		driver.settle(null, 2000);
	}

	/** Hands the result of a finished screen to the screen that started it, as Android does. */
	private static void returnResult(Activity caller, Activity finished) {
		// Fails unless the screen called finish.
		assertTrue(finished.isFinishing());
		// The caller receives the finished screen's own intent, result code and data, as its
		// onActivityResult would.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/**
	 * The device's media provider, as far as a capture to a file Uri needs it: Android has it index
	 * the file and hands the camera the content Uri, through which the camera writes the file.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Paths in order of call. A path's index in this list is the last segment of the content
		 * Uri handed out for it.
		 */
		private final List<String> files = new ArrayList<String>();

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			files.add(path);
			Bundle out = new Bundle();
			// The first path gets .../0 and the second .../1. A path given twice gets a new
			// number.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.size() - 1)));
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// A Uri not handed out by call throws NumberFormatException or
			// IndexOutOfBoundsException here.
			File file = new File(files.get(Integer.parseInt(uri.getLastPathSegment())));
			// parseMode turns a mode such as w into open flags. With w the file is created if
			// absent and truncated.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		// Nothing else of the provider is used.
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}
		@Override
		public String getType(Uri uri) {
			return null;
		}
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
