/*
 * Drives the Me tab and the screens it leads to under Robolectric. Setup logs in and switches home
 * to the Me tab. Tests then click links and check started intents, edit personal info through
 * popup pickers and the image flow, and read the local SQLite helpers and the cached current user.
 * Picture files come from image, which writes a 40 by 30 JPEG to the cache directory.
 * MediaStoreProvider is created under the media authority and answers queries with the paths a
 * test added. addFromGallery chains the grid's add cell, the options screen, the picker and its
 * completion; pick submits the latest popup window.
 */
package com.mivenia.myproject.ui;

import static com.mivenia.myproject.AppDriver.confirm;
import static com.mivenia.myproject.AppDriver.takeStarted;
import static com.mivenia.myproject.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.myproject.AppDriver;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.CommentsDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.imagepick.Util;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "Me" tab, my page with all comments, and editing the personal info (intro, head image,
 * courses, zones, honour pictures), from the launcher as the certified teacher, against the
 * stand-in server (fresh for each test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	private AppDriver driver;
	private Activity home;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		home = driver.loginToHome();
		// Every test starts on the Me tab.
		home.findViewById(R.id.tab_home_me).performClick();
		driver.settle(null, 500);
	}

	@After
	public void reset() throws Exception {
		AppDriver.resetApp();
	}

	@Test
	public void meTabShowsTheStatsOpensItsLinksAndLogsOutAfterConfirming() {
		// The same stats, under the same names, as on the personal info page.
		assertTrue(driver.texts().containsAll(Arrays.asList("授课时长\n13", "评价\n60%", "退课率\n7%")));
		// screens[i] is the activity expected for links[i]; both arrays must keep the same order
		// and length.
		Class<?>[] screens = {PersonInfoActivity.class, MyWalletActivity.class, SettingsActivity.class,
				FeedbackActivity.class, ContactUsActivity.class, MyPageActivity.class, WebviewActivity.class};
		int[] links = {R.id.tv_me_info_modification, R.id.tv_me_my_wallet, R.id.tv_me_settings,
				R.id.tv_me_app_feedback, R.id.tv_me_app_contact_us, R.id.tv_me_self_detail, R.id.tv_me_app_invite_friends};
		Intent next = null;
		for (int i = 0; i < links.length; i++) {
			home.findViewById(links[i]).performClick();
			// next ends holding the last link's intent, the invite page's.
			next = takeStarted();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// The invite link is the last one: its page is shown with its title.
		Activity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
		assertEquals("邀请好友使用", text(page, R.id.header_title));
		assertEquals("http://invite.example/friends", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		home.findViewById(R.id.btn_me_log_out).performClick();
		// Logging out needs confirmation; after it login shows, home finishes and LoginUtil
		// reports no user.
		confirm();
		assertTrue(driver.settle(LoginActivity.class, 3000) instanceof LoginActivity);
		assertTrue(home.isFinishing());
		assertFalse(LoginUtil.loggedIn());
	}

	@Test
	public void myPageShowsTheProfileReadOnlyAndAllCommentsByGrade() {
		home.findViewById(R.id.tv_me_self_detail).performClick();
		Activity page = driver.settle(MyPageActivity.class, 3000);
		driver.settle(null, 1000);
		assertEquals("我的主页", text(page, R.id.header_title));
		// My page reuses the info layout read-only: the intro is not focusable and the add-course
		// button is hidden.
		assertFalse(page.findViewById(R.id.id_info_self_introduction).isFocusable());
		assertFalse(page.findViewById(R.id.btn_info_basic_mod_add_course).isShown());
		// The latest comment leads; the other ones are behind the link.
		assertEquals("迟到了十分钟。", text(page, R.id.lbl_preview_order_description));

		page.findViewById(R.id.tv_comment_items_more).performClick();
		driver.settle(null, 1000);
		assertEquals("全部评价", text(page, R.id.header_title));
		AdapterView<?> list = (AdapterView<?>) page.findViewById(android.R.id.list);
		// The all-comments list starts with all five comments.
		assertEquals(5, list.getAdapter().getCount());
		// A tab chosen while another tab's comments load shows its own.
		page.findViewById(R.id.view_all_comments_tabs_02).performClick();
		page.findViewById(R.id.view_all_comments_tabs_03).performClick();
		driver.settle(null, 1000);
		assertEquals(3, list.getAdapter().getCount());
		int[] tabs = {R.id.view_all_comments_tabs_02, R.id.view_all_comments_tabs_03, R.id.view_all_comments_tabs_04};
		// grades[i] lists each row's expected grade for tabs[i], in order; the last tab has none.
		int[][] grades = {{5, 5}, {2, 3, 4}, {}};
		for (int i = 0; i < tabs.length; i++) {
			page.findViewById(tabs[i]).performClick();
			driver.settle(null, 1000);
			assertEquals(grades[i].length, list.getAdapter().getCount());
			for (int j = 0; j < grades[i].length; j++)
				assertEquals(grades[i][j], ((CourseOrderComment) list.getAdapter().getItem(j)).getCommentGrade());
		}

		page.findViewById(R.id.header_left).performClick();
		// header_left returns to my page within the same activity.
		driver.settle(null, 0);
		assertEquals("我的主页", text(page, R.id.header_title));
		page.findViewById(R.id.tv_course_items_more).performClick();
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), orders.getComponent().getClassName());
		// The courses link opens the orders screen with type 1, the all-orders mode.
		assertEquals(1, orders.getIntExtra("type", 0));
	}

	@Test
	public void savedCommentsKeepTheStudentsNameAndHeadImage() {
		// The comments loaded at login, and one saved alone, as the local store reads them back.
		CommentsDatabaseHelper store = CommentsDatabaseHelper.instance();
		// Comments are stored per teacher, keyed by the logged-in user's ID.
		String teacher = LoginUtil.CurrentUser().info.getUserID();
		// student joins first name, second name and head image, so the expected value is those
		// three in a row.
		assertEquals("乐乐", student(store.getAllComments(teacher, 2)));
		// A comment saved on its own must read back with its nickname split into the name columns
		// and its head image kept.
		store.insertComment(new Gson().fromJson("{\"orderID\":\"O1099\",\"studentID\":\"S0002\",\"teacherID\":\"T0001\","
				+ "\"commentGrade\":1,\"studentNickname\":\"小红\",\"studentHeadImage\":\"head.png\","
				+ "\"createDate\":\"2025-07-01 10:00:00\"}", CourseOrderComment.class));
		assertEquals("小红head.png", student(store.getAllComments(teacher, 1)));
	}

	@Test
	public void personalInfoEditsReachTheServerAndRepeatedPicksAreRefused() throws Exception {
		Activity info = openInfo();
		info.findViewById(R.id.btn_me_head_change).performClick();
		Intent request = takeStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// The head request is answered with a picture file and confirmed; the cached user's head
		// image then points at the uploaded picture.
		shadowOf(info).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("head.jpg"))));
		confirm();
		driver.settle(null, 1000);
		assertEquals("更新头像成功", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtil.CurrentUser().info.getUserHeadImage().startsWith("http://api.example/app/picture/"));

		((EditText) info.findViewById(R.id.id_info_self_introduction)).setText("教数学十年。");
		info.findViewById(R.id.header_right).performClick();
		driver.settle(null, 1000);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Each pick takes the first entry of every picker column, so the first course and first
		// district listed are added.
		pick(info, R.id.btn_info_basic_mod_add_course);
		pick(info, R.id.btn_info_basic_mod_add_teach_zone);
		ViewGroup courses = (ViewGroup) info.findViewById(R.id.view_info_basic_mod_courses);
		ViewGroup zones = (ViewGroup) info.findViewById(R.id.view_info_basic_mod_teach_zone);
		assertEquals("小学语文 ¥10/小时", text(courses.getChildAt(0), R.id.tv_course_name));
		assertEquals("北京市-东城区", text(zones.getChildAt(0), R.id.tv_course_name));
		// The same course and district again are refused before they reach the server.
		pick(info, R.id.btn_info_basic_mod_add_course);
		assertEquals("记录已存在，不能重复添加。", ShadowToast.getTextOfLatestToast());
		pick(info, R.id.btn_info_basic_mod_add_teach_zone);
		// Still one of each after the refused picks.
		assertEquals(1, courses.getChildCount());
		assertEquals(1, zones.getChildCount());

		// The server kept them: a new visit lists them, with the new intro.
		info.findViewById(R.id.header_left).performClick();
		info = openInfo();
		assertEquals("教数学十年。", text(info, R.id.id_info_self_introduction));
		courses = (ViewGroup) info.findViewById(R.id.view_info_basic_mod_courses);
		zones = (ViewGroup) info.findViewById(R.id.view_info_basic_mod_teach_zone);
		assertEquals(1, courses.getChildCount());
		assertEquals(1, zones.getChildCount());
		// Clicking an added item removes it; both lists are empty after the wait.
		courses.getChildAt(0).performClick();
		zones.getChildAt(0).performClick();
		driver.settle(null, 2000);
		assertEquals(0, courses.getChildCount());
		assertEquals(0, zones.getChildCount());
		// Each visit asked for the comments again; the cached user holds each of the 5 once.
		assertEquals(5, LoginUtil.CurrentUser().teacherInfo.getCourseOrderCommentList().size());
	}

	@Test
	public void theCoursePickerOpensOnceTheCategoriesHaveCome() {
		// With the cached categories file deleted, the first click finds no courses and shows the
		// empty-list toast; after the wait the picker opens.
		new File(MFileUtil.getDataPath("301")).delete();
		Activity info = openInfo();
		info.findViewById(R.id.btn_info_basic_mod_add_course).performClick();
		assertEquals("课程列表为空", ShadowToast.getTextOfLatestToast());
		driver.settle(null, 1500);
		pick(info, R.id.btn_info_basic_mod_add_course);
		ViewGroup courses = (ViewGroup) info.findViewById(R.id.view_info_basic_mod_courses);
		assertEquals(1, courses.getChildCount());
		assertEquals("小学语文 ¥10/小时", text(courses.getChildAt(0), R.id.tv_course_name));
	}

	@Test
	public void honourPicturesAreAddedFromTheGalleryShownAndDeleted() throws Exception {
		String path = image("honour.jpg").getAbsolutePath();
		// The provider lists only this path, so the picker's first item is this picture.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get().paths.add(path);
		Activity info = openInfo();
		info.findViewById(R.id.view_mod_info_honour_certification).findViewById(R.id.view_content_mod_honour_detail).performClick();
		driver.settle(null, 0);
		AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.gv_person_honours_detail);
		// The "add" cell comes after the pictures.
		addFromGallery(grid, 0);
		addFromGallery(grid, 1);
		String user = LoginUtil.CurrentUser().info.getUserID();
		// Type 4 with the user ID selects the honour pictures: two stored after two adds.
		assertEquals(2, PicturesDatabaseHelper.instance().getAllPictures(4, user).getCount());
		// Two pictures plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());
		// Each cell shows its picture (the test image is 40 wide), not the default image.
		driver.settle(null, 1000);
		assertEquals(40, width(grid.getChildAt(0).findViewById(R.id.iv_person_honours_item)));
		assertEquals(40, width(grid.getChildAt(1).findViewById(R.id.iv_person_honours_item)));

		// Open a picture and delete it.
		grid.performItemClick(null, 0, 0);
		driver.settle(null, 500);
		assertEquals("个人荣誉证书", text(info, R.id.header_title));
		// header_right deletes the open picture, leaving one in the store.
		info.findViewById(R.id.header_right).performClick();
		driver.settle(null, 2000);
		assertEquals("图片删除完成", ShadowToast.getTextOfLatestToast());
		assertEquals(1, PicturesDatabaseHelper.instance().getAllPictures(4, user).getCount());
		// Two backs lead from the picture through the grid to personal info.
		info.findViewById(R.id.header_left).performClick();
		info.findViewById(R.id.header_left).performClick();
		driver.settle(null, 0);
		assertEquals("个人信息", text(info, R.id.header_title));
		// With one picture left the second preview image is INVISIBLE.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.view_mod_info_honour_certification)
				.findViewById(R.id.iv_content_mod_honour_cer_02).getVisibility());
	}

	@Test
	public void aGalleryFileThatIsNoImageIsSentWithoutAStop() throws Exception {
		// An empty file named as a JPEG; the add flow must still complete and finish the picker.
		File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
		broken.createNewFile();
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get().paths.add(broken.getAbsolutePath());
		Activity info = openInfo();
		info.findViewById(R.id.view_mod_info_honour_certification).findViewById(R.id.view_content_mod_honour_detail).performClick();
		driver.settle(null, 0);
		addFromGallery((AdapterView<?>) info.findViewById(R.id.gv_person_honours_detail), 0);
	}

	@Test
	public void aPickerWithoutALimitTakesAPicture() throws Exception {
		String path = image("free.jpg").getAbsolutePath();
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get().paths.add(path);
		// As the options screen starts it when its caller gives no limit.
		Intent intent = new Intent(home, ImagesPickerActivity.class).putExtra("data", new Util(home).LocalAllFileList());
		Activity picker = Robolectric.buildActivity(ImagesPickerActivity.class, intent.putExtra("limit", -1)).setup().get();
		driver.settle(null, 1000);
		AdapterView<?> pictures = (AdapterView<?>) picker.findViewById(R.id.gv_pictures_selection);
		// getView builds a fresh cell for position 0; clicking it selects the picture and sets the
		// count to 1.
		pictures.getAdapter().getView(0, null, pictures).performClick();
		assertEquals("1", text(picker, R.id.selection_count));
	}

	/** Adds the gallery's first picture through the grid's add cell at the position. */
	private void addFromGallery(AdapterView<?> grid, int addCell) {
		// addCell is passed as both position and id.
		grid.performItemClick(null, addCell, addCell);
		Activity options = driver.settle(PictureOptionsDialog.class, 2000);
		// menu_item_03 is the option that leads to the picker.
		options.findViewById(R.id.menu_item_03).performClick();
		Activity picker = driver.settle(ImagesPickerActivity.class, 2000);
		AdapterView<?> pictures = (AdapterView<?>) picker.findViewById(R.id.gv_pictures_selection);
		pictures.getAdapter().getView(0, null, pictures).performClick();
		assertEquals("1", text(picker, R.id.selection_count));
		picker.findViewById(R.id.selection_complete).performClick();
		driver.settle(null, 3000);
		// Completing the selection must close the picker.
		assertTrue(picker.isFinishing());
	}

	/** The student's name and head image on the one comment of the cursor. */
	private static String student(Cursor cursor) {
		// Fails on an empty cursor; only the first row is read, and the cursor is closed here.
		assertTrue(cursor.moveToFirst());
		String student = cursor.getString(cursor.getColumnIndex("studentFirstName"))
				+ cursor.getString(cursor.getColumnIndex("studentSecondName")) + cursor.getString(cursor.getColumnIndex("studentHeadImage"));
		cursor.close();
		return student;
	}

	/** The width of the picture that the image view shows. */
	private static int width(View view) {
		// A drawable that is no BitmapDrawable throws ClassCastException; the width separates the
		// loaded picture from a default image.
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
	}

	/** Stands for the device's media store: the images it knows are the paths a test adds. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Filled by tests after creating the provider; while empty, queries return a cursor with
		 * no rows.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column holding each file path; projection, selection, arguments and order
			// are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String path : paths)
				cursor.addRow(new Object[]{path});
			return cursor;
		}

		// Nothing else is asked of it.
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private Activity openInfo() {
		home.findViewById(R.id.tv_me_info_modification).performClick();
		// The second wait lets the screen's data arrive before fields are read.
		Activity info = driver.settle(PersonInfoActivity.class, 3000);
		driver.settle(null, 1000);
		return info;
	}

	/** Opens the picker of the given add button and takes the first item of every column. */
	private void pick(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// The picker is read as the application's latest popup window, so it must be the one this
		// click opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btnSubmit).performClick();
		driver.settle(null, 1500);
	}

	/** A small picture file, as a camera or the gallery leaves one. */
	private static File image(String name) throws Exception {
		// 40 by 30 so width checks can tell it from other images; written as JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
