/*
 * Drives the teacher app's messages tab under Robolectric. Each test logs in through AppDriver,
 * makes the student write by calling EMChatManager.deliverMessage with the student's attributes,
 * then clicks through views. It asserts on texts shown on screen, started intents, stored
 * conversations, broadcasts and log output. The STUDENT phone number serves as conversation key,
 * sender, attribute and dial target alike. reset clears that conversation before resetting the
 * app, so a message from one test never shows up in the next. clickRow and shows search the view
 * tree, so a row matches when any TextView anywhere inside it contains the text.
 */
package com.mivenia.myproject.ui;

import static com.mivenia.myproject.AppDriver.confirm;
import static com.mivenia.myproject.AppDriver.takeStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.myproject.AppDriver;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chats with students, contacts, search and the push and chat messages in the background, from
 * the messages tab of the certified teacher, against the stand-in server. The student 小明
 * (S0001, 13900000001) writes through the chat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

	/**
	 * Used as the conversation id, the sender of delivered messages, the studentPhone attribute
	 * and the expected dial number, so every check on the student's identity compares against this
	 * one value.
	 */
	private static final String STUDENT = "13900000001";

	private AppDriver driver;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		// Every test starts from the home screen after login; the helpers below all use this
		// driver.
		driver.loginToHome();
	}

	@After
	public void reset() throws Exception {
		// The conversation is cleared before the app reset so messages delivered here are not
		// counted or listed by the next test.
		EMChatManager.getInstance().clearConversation(STUDENT);
		AppDriver.resetApp();
	}

	/** The student writes to the teacher, as the student's app does: with the student's attributes. */
	private void studentWrites(String text) {
		// The chat test later expects the same studentID, studentName and studentPhone on the
		// teacher's outgoing message, so these keys and values must stay in step with those
		// assertions.
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("studentID", "S0001");
		attrs.put("studentName", "小明");
		attrs.put("studentPhone", STUDENT);
		attrs.put("studentAvatarURL", "");
		EMChatManager.deliverMessage(STUDENT, new TextMessageBody(text), attrs);
		// Gives the delivered message time to reach the screens before the caller asserts on
		// texts.
		driver.settle(null, 300);
	}

	/** Clicks the row of the list on screen that shows the text. */
	private void clickRow(String text) {
		// Only rows currently attached as children are searched, so a row scrolled out of view
		// throws the AssertionError below instead of being clicked.
		ListView list = (ListView) driver.view(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				// Child index is passed as both position and id; it equals the adapter position
				// only while the list is scrolled to its top.
				list.performItemClick(row, i, i);
				return;
			}
		}
		// The message carries every text on screen, so a failed lookup shows what was there
		// instead.
		throw new AssertionError("no row " + text + " in " + driver.texts());
	}

	/**
	 * Depth-first: returns true at the first TextView at or under the view whose text contains the
	 * given text as a substring, so a name also matches a longer label that includes it.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
			}
		}
		return false;
	}

	@Test
	public void messagesTabListsChatsAndLeadsToNotificationsSearchAndContacts() {
		TextView count = (TextView) driver.view(R.id.header_message_count);
		assertTrue(count.isShown());
		// The header count must equal the configuration's unread_message_count, with an empty
		// string as default when the key is absent.
		assertEquals(AppConfiguration.getSysConfiguration().getConfig("unread_message_count", ""), count.getText().toString());
		studentWrites("老师好");
		// The new chat row shows both the sender's name and the message text.
		assertTrue(driver.texts().containsAll(Arrays.asList("小明", "老师好")));

		// takeStarted is called once after each header click, so each assertion looks at the
		// intent that click started.
		driver.click(R.id.header);
		assertEquals(OrderNotificationActivity.class.getName(), takeStarted().getComponent().getClassName());
		driver.click(R.id.edt_home_message_search);
		assertEquals(SearchActivity.class.getName(), takeStarted().getComponent().getClassName());
		driver.click(R.id.header_right);
		assertEquals(ContactActivity.class.getName(), takeStarted().getComponent().getClassName());

		// The chat screen shows the earlier message prefixed with the sender's phone and a colon.
		clickRow("小明");
		assertTrue(driver.settle(ChatActivity.class, 2000) instanceof ChatActivity);
		assertTrue(driver.texts().contains(STUDENT + ": 老师好"));
	}

	/** From the chat row of the messages tab. */
	private Activity openChat() {
		// A message is delivered first so the chat row exists; without it clickRow throws.
		studentWrites("老师好");
		clickRow("小明");
		return driver.settle(ChatActivity.class, 2000);
	}

	@Test
	public void chatSendsWithTheStudentAndTeacherAndShowsTheReply() {
		openChat();
		driver.type(R.id.et_sendmessage, "周六上课");
		driver.click(R.id.btn_send);
		// The last message of the conversation is taken as the one just sent; this holds only if
		// nothing arrives between the click and the read.
		List<EMMessage> messages = EMChatManager.getInstance().getConversation(STUDENT);
		EMMessage sent = messages.get(messages.size() - 1);
		assertEquals("周六上课", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(STUDENT, sent.getTo());
		// The outgoing message must carry the teacher's ID, name and phone alongside the student
		// attributes that studentWrites attached.
		assertEquals("T0001", sent.getStringAttribute("teacherID", null));
		assertEquals("王丽", sent.getStringAttribute("teacherName", null));
		assertEquals("13800000001", sent.getStringAttribute("teacherPhone", null));
		assertEquals("S0001", sent.getStringAttribute("studentID", null));
		assertEquals("小明", sent.getStringAttribute("studentName", null));
		assertEquals(STUDENT, sent.getStringAttribute("studentPhone", null));
		driver.settle(null, 100);
		// Own messages appear prefixed with the teacher's phone, replies with the student's.
		assertTrue(driver.texts().contains("13800000001: 周六上课"));

		studentWrites("好的");
		assertTrue(driver.texts().contains(STUDENT + ": 好的"));
	}

	@Test
	public void chatSettingsClearTheRecords() {
		Activity chat = openChat();
		driver.click(R.id.right_layout);
		// The settings opened by right_layout are shown by ChatActivityOld and name the student.
		assertTrue(driver.settle(ChatActivityOld.class, 2000) instanceof ChatActivityOld);
		assertTrue(driver.texts().contains("小明"));
		driver.click(R.id.tv_chat_settings_clear_records);
		// confirm accepts the dialog raised by the clear button; the records are only cleared
		// after it.
		confirm();
		driver.settle(null, 300);
		assertTrue(EMChatManager.getInstance().getConversation(STUDENT).isEmpty());
		// The chat screen opened earlier must also stop showing the cleared message, not only the
		// stored conversation.
		assertFalse(shows(chat.findViewById(R.id.message_list), "老师好"));
	}

	@Test
	public void contactsOpenTheStudentFileToCallOrWrite() {
		studentWrites("老师好");
		driver.click(R.id.header_right);
		assertTrue(driver.settle(ContactActivity.class, 2000) instanceof ContactActivity);
		clickRow("小明");
		driver.settle(null, 300);
		// The student file shows its title and the student's name.
		assertTrue(driver.texts().containsAll(Arrays.asList("学生档案", "小明")));

		driver.click(R.id.btn_me_operations_call);
		Intent dial = takeStarted();
		// Calling only opens the dialer: the intent is ACTION_DIAL with a tel: URI of the
		// student's phone.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + STUDENT, dial.getDataString());
		driver.click(R.id.btn_me_operations_send_message);
		assertTrue(driver.settle(ChatActivity.class, 2000) instanceof ChatActivity);
		assertTrue(driver.texts().contains(STUDENT + ": 老师好"));
	}

	@Test
	public void studentFileOpensDirectlyWithItsTitle() {
		// Extra type 1 with a student name makes the contact screen open as a student file without
		// going through the tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
				.putExtra("type", 1).putExtra("studentName", "小明");
		Activity file = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		assertEquals("学生档案", AppDriver.text(file, R.id.header_title));
	}

	@Test
	public void searchFindsTheStudentByName() {
		studentWrites("老师好");
		driver.click(R.id.edt_home_message_search);
		// No view of the window has focus when the student is picked.
		driver.settle(SearchActivity.class, 2000);
		// One character of the name is enough for the search to list the student.
		driver.type(R.id.query, "明");
		driver.settle(null, 300);
		clickRow("小明");
		driver.settle(null, 300);
		assertTrue(driver.texts().containsAll(Arrays.asList("小明", "返回")));
	}

	@Test
	public void pushBindKeepsTheChannelAndTellsTheApp() {
		Context app = RuntimeEnvironment.getApplication();
		// If no channel was ever stored, getString returns null while the configuration default is
		// an empty string, so the assertion fails.
		String channel = app.getSharedPreferences("push_service", Context.MODE_PRIVATE).getString("channel_id", null);
		assertEquals(channel, AppConfiguration.getSysConfiguration().getConfig("pushchannelid", ""));
		boolean bound = false;
		// Every broadcast sent since start is scanned; the OR keeps bound true once any intent has
		// the bound action.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			bound |= app.getString(R.string.bc_action_push_bound).equals(intent.getAction());
		assertTrue(bound);
	}

	@Test
	public void messageInTheBackgroundGoesToTheNotifierAndTheList() {
		// The teacher leaves the app: Android pauses the home screen.
		Activity home = driver.current();
		// Pausing home before the message arrives puts the app in the background state the
		// notifier path depends on.
		new Instrumentation().callActivityOnPause(home);
		// The log is cleared first so only lines written for this message are searched.
		ShadowLog.clear();
		studentWrites("在吗");
		boolean notified = false;
		// A line under the EaseNotifier tag naming the sender's phone counts as the notification.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EaseNotifier"))
			notified |= item.msg.contains("new message from " + STUDENT);
		assertTrue(notified);
		// After resuming, the tab must list the message that came in while paused.
		new Instrumentation().callActivityOnResume(home);
		driver.settle(null, 100);
		assertTrue(driver.texts().contains("在吗"));
	}
}
