package com.mivenia.myproject;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.mivenia.myproject.app.DataInitializationService;
import com.mivenia.myproject.app.ImageDeleter;
import com.mivenia.myproject.ui.HomeActivity;
import com.mivenia.myproject.ui.LoginActivity;
import com.mivenia.stubserver.MarketServer;
import com.solteza.teacher.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: the stand-in server behind the proxy settings,
 * the services the app starts or binds created from their real classes, the activities the app
 * starts launched in turn.
 */
public class AppDriver {

	/**
	 * The screen on top. Only show sets it, so a screen the app starts is seen here only after
	 * settle or launch has launched it.
	 */
	private Activity mActivity = null;

	/** Starts the stand-in server and points the JVM's proxy settings at it. */
	public static void startServer() throws Exception {
		// The server picks its own port. Only HTTP clients that read the standard http.proxyHost
		// and http.proxyPort properties reach it, for whatever host they name.
		int port = MarketServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Forgets what the app keeps in static fields, as a new process would: Robolectric runs the
	 * tests of a class, and of several classes, in one class loader; the screens of a test, never
	 * paused, stop hearing the SMS stand-in, the picture queues and the chat stand-in.
	 * Call after each test.
	 */
	public static void resetApp() throws Exception {
		// Pairs of class name and static field, named by string. Each is set back to false if it
		// is a boolean and to null otherwise.
		String[][] fields = {{"com.mivenia.myproject.app.LoginUtil", "currentUser"},
				{"com.mivenia.http.utils.NetUtil", "mInstance"},
				{"com.mivenia.myproject.ui.datastructure.UsersDatabaseHelper", "helper"},
				{"com.mivenia.myproject.ui.datastructure.InfoDatabaseHelper", "helper"},
				{"com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper", "helper"},
				{"com.mivenia.myproject.ui.datastructure.CommentsDatabaseHelper", "helper"},
				{"com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper", "helper"},
				{"com.mivenia.myproject.app.EaseHelper", "helper"},
				{"com.mivenia.common.utils.MToast", "sToast"},
				{"com.mivenia.myproject.app.AppUtil", "datainitialized"},
				{"com.mivenia.myproject.app.ImageUploader", "uploader"},
				{"com.mivenia.myproject.app.ImageDeleter", "deleter"}};
		for (String[] field : fields) {
			Field f = field(Class.forName(field[0]), field[1]);
			// set with a null owner works because every field here is static. A primitive field of
			// any type other than boolean would make set throw.
			f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
		}
		// Listeners: static ones (owner a class), then those of the chat stand-in's singletons.
		Object[][] lists = {{SMSSDK.class, "handlers"}, {ImageDeleter.class, "listeners"},
				{EaseUI.getInstance(), "resumedActivities"}, {EMChatManager.getInstance(), "eventListeners"},
				{EMChatManager.getInstance(), "connectionListeners"}};
		for (Object[] list : lists) {
			// A Class entry means a static list, read with a null owner. Any other entry is the
			// object whose own class declares the list.
			Object owner = list[0] instanceof Class ? null : list[0];
			Field f = field(owner == null ? (Class<?>) list[0] : owner.getClass(), (String) list[1]);
			((Collection<?>) f.get(owner)).clear();
		}
	}

	/**
	 * Finds only fields the class itself declares. An inherited field throws NoSuchFieldException.
	 * setAccessible lets private fields be read and set.
	 */
	private static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Launches the manifest's launcher activity and follows where the app goes. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Built and registered before the launcher starts, so a bind made while it starts already
		// finds its binder.
		bindable(DataInitializationService.class);
		// Services asked for before any activity exists run now, ahead of the launcher.
		runStartedServices();
		// The launcher intent names its component. show needs that name and throws
		// IllegalStateException on a class it cannot load.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return show(intent);
	}

	/** Types the phone and password into the login screen on top and presses log in. */
	public void login(String phone, String password) {
		type(R.id.et_login_name, phone);
		type(R.id.et_login_pwd, password);
		click(R.id.btn_login);
	}

	/** Launches the app and waits for the login screen. */
	public Activity launchToLogin() {
		launch();
		// The limit is wall-clock milliseconds. A reply slower than that leaves an earlier screen
		// on top rather than failing here.
		return settle(LoginActivity.class, 3000);
	}

	/** Starts a fresh server, logs in from the launcher as the certified teacher; returns her home screen. */
	public Activity loginToHome() throws Exception {
		startServer();
		launchToLogin();
		login("13800000001", "teacher01");
		return settle(HomeActivity.class, 10000);
	}

	/** The activity on top. */
	public Activity current() {
		return mActivity;
	}

	/** The view of the screen on top. */
	public View view(int id) {
		return mActivity.findViewById(id);
	}

	/** Clicks a view of the screen on top; nothing more runs. */
	public void click(int id) {
		view(id).performClick();
	}

	/** Types the text into an EditText of the screen on top. */
	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** The text of a TextView of the screen on top. */
	public String text(int id) {
		return text(mActivity, id);
	}

	/** The text of a TextView of the screen. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text of a TextView inside the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The next activity the app asked for, taken so that settle does not open it. */
	public static Intent takeStarted() {
		// Removes the intent from Robolectric's queue, so settle never launches it. Returns null
		// when nothing is queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Presses the positive button of the latest alert dialog. */
	public static void confirm() {
		// Needs an alert dialog to have been shown; with none, getLatestAlertDialog gives null and
		// this throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Lets replies arrive for up to the given time; each activity the app starts is launched and
	 * becomes the current one. Returns early once the current activity is of the given class.
	 */
	public Activity settle(Class<? extends Activity> until, long millis) {
		// Real time: the loop sleeps, so replies from the server's threads can arrive between
		// passes.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Runs the queued main-thread work, including what other threads have posted to it.
			shadowOf(getMainLooper()).idle();
			runStartedServices();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A new activity is shown and the loop goes round without sleeping. A chain of screens
			// is followed to its end before the until check.
			if (next != null) {
				show(next);
				continue;
			}
			// With until null the wait always lasts the full time.
			if (until != null && until.isInstance(mActivity))
				break;
			sleep(20);
		}
		// One last idle, so work posted during the final sleep has run before the caller looks.
		shadowOf(getMainLooper()).idle();
		return mActivity;
	}

	@SuppressWarnings("unchecked")
	private Activity show(Intent intent) {
		try {
			// Only explicit intents work, since getComponent is null for an implicit one. setup
			// runs create, start, resume and makes the window visible.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The previous activity is neither paused nor destroyed and keeps its listeners;
			// resetApp clears them.
			mActivity = Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return mActivity;
	}

	/** Android creates a service the app binds to; here the real class is created up front. */
	private static void bindable(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		// create runs onCreate. The binder from onBind is what every bindService to this component
		// then receives.
		Service service = Robolectric.buildService(cls).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
	}

	/** Creates and starts each service the app asked to start. */
	@SuppressWarnings("unchecked")
	private static void runStartedServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// Drains the queue until it is empty, so a service started by another service runs in the
		// same pass.
		while ((intent = app.getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				// Every start gets flags 0 and start id 1. The return value of onStartCommand is
				// ignored.
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts the current screen shows, in layout order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(mActivity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false if the view or any ancestor is hidden, so a hidden subtree adds
		// nothing.
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty TextView adds its hint in brackets. One with neither text nor hint adds
			// nothing.
			if (text != null && text.length() > 0)
				texts.add(text.toString());
			else if (((TextView) view).getHint() != null)
				texts.add("[" + ((TextView) view).getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), texts);
		}
	}

	/** Draws the current screen into a PNG file. */
	public File screenshot(File file) throws Exception {
		View root = mActivity.getWindow().getDecorView();
		// A view not yet laid out has width or height 0, which createBitmap rejects. At least 1
		// pixel keeps the call valid.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file must have a parent in its path; for a bare name getParentFile is null.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the sleep itself just ends early.
			Thread.currentThread().interrupt();
		}
	}
}
