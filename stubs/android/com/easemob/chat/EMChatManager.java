/*
 * Stand-in for the chat SDK's EMChatManager: an in-process chat with no server. It keeps accounts,
 * the signed-in user, and each user's conversations in memory; sending records a message, and
 * deliverMessage plays the chat server handing a message to the signed-in user.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide chat manager; usable before any init (login needs no context), while the
 * new-message broadcast needs the context given by EaseUI.init or EMChatService.
 */
public class EMChatManager {

	private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";

	private static final EMChatManager instance = new EMChatManager();

	/** Account name to password. */
	private final Map<String, String> accounts = new HashMap<String, String>();
	/** Owner to (peer to messages, oldest first). */
	private final Map<String, Map<String, List<EMMessage>>> conversations = new HashMap<String, Map<String, List<EMMessage>>>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final EMChatOptions options = new EMChatOptions();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context appContext = null;
	private String currentUser = null;
	private String nick = null;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Keeps the application context used to send the new-message broadcast.
	 */
	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Creates a chat account; synchronous. Throws -1015 when the name is taken.
	 */
	public synchronized void createAccountOnServer(String user, String pwd) throws EaseMobException {
		if (accounts.containsKey(user)) {
			throw new EaseMobException(-1015, "用户已存在: " + user);
		}
		accounts.put(user, pwd);
	}

	/**
	 * Signs the user in and reports the result to the callback from the main looper. An account
	 * not yet known here (made elsewhere) is taken as it comes; a known one must match its password.
	 */
	public void login(final String user, final String pwd, final EMCallBack callback) {
		// Callbacks run on the main thread here; the chat SDK calls them from its own worker
		// thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String error = signIn(user, pwd);
				if (error != null) {
					// Every failure reports -1 here; the chat SDK gives distinct codes for a wrong
					// password or an empty name.
					callback.onError(-1, error);
					return;
				}
				callback.onSuccess();
				for (EMConnectionListener listener : connectionListeners) {
					listener.onConnected();
				}
			}
		});
	}

	private synchronized String signIn(String user, String pwd) {
		if (user == null || user.isEmpty()) {
			return "用户名为空";
		}
		String known = accounts.get(user);
		if (known == null) {
			accounts.put(user, pwd);
		} else if (!known.equals(pwd)) {
			return "密码错误: " + user;
		}
		currentUser = user;
		nick = null;
		return null;
	}

	/**
	 * Signs the current user out; the stored conversations stay.
	 */
	public synchronized void logout() {
		currentUser = null;
		nick = null;
	}

	/**
	 * Loads the signed-in user's conversations; they are already held in memory.
	 */
	public void loadAllConversations() {
	}

	public synchronized void updateCurrentUserNick(String nick) {
		this.nick = nick;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/**
	 * Action of the broadcast sent for each received message (extras msgid, from, type).
	 */
	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	/**
	 * The signed-in user's messages with the peer, oldest first.
	 */
	public synchronized List<EMMessage> getConversation(String peer) {
		if (currentUser == null || !conversations.containsKey(currentUser)) {
			return new ArrayList<EMMessage>();
		}
		List<EMMessage> list = conversations.get(currentUser).get(peer);
		return list == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(list);
	}

	/**
	 * The signed-in user's conversations: peer to its messages, oldest first.
	 */
	public synchronized Map<String, List<EMMessage>> getAllConversations() {
		Map<String, List<EMMessage>> all = new HashMap<String, List<EMMessage>>();
		if (currentUser != null && conversations.containsKey(currentUser)) {
			for (Map.Entry<String, List<EMMessage>> entry : conversations.get(currentUser).entrySet()) {
				all.put(entry.getKey(), new ArrayList<EMMessage>(entry.getValue()));
			}
		}
		return all;
	}

	/**
	 * Deletes the signed-in user's messages with the peer.
	 */
	public synchronized void clearConversation(String peer) {
		if (currentUser != null && conversations.containsKey(currentUser)) {
			List<EMMessage> list = conversations.get(currentUser).remove(peer);
			if (list != null) {
				for (EMMessage message : list) {
					messages.remove(message.msgId);
				}
			}
		}
	}

	/**
	 * Sends a message from the signed-in user: records it in the conversation with its receiver.
	 */
	public synchronized void sendMessage(EMMessage message) {
		if (currentUser == null) {
			throw new IllegalStateException("not signed in");
		}
		if (message.msgId == null) {
			message.msgId = UUID.randomUUID().toString();
		}
		message.from = currentUser;
		message.direct = EMMessage.Direct.SEND;
		message.msgTime = System.currentTimeMillis();
		store(currentUser, message.to, message);
	}

	private void store(String owner, String peer, EMMessage message) {
		Map<String, List<EMMessage>> byPeer = conversations.get(owner);
		if (byPeer == null) {
			byPeer = new HashMap<String, List<EMMessage>>();
			conversations.put(owner, byPeer);
		}
		List<EMMessage> list = byPeer.get(peer);
		if (list == null) {
			list = new ArrayList<EMMessage>();
			byPeer.put(peer, list);
		}
		list.add(message);
		messages.put(message.msgId, message);
	}

	/**
	 * Plays the chat server delivering a message from another user to the signed-in user: stores
	 * it, tells the event listeners, then (for text) sends the new-message broadcast. Call it on
	 * the main thread.
	 *
	 * @return the stored message
	 */
	public static EMMessage deliverMessage(String from, MessageBody body, Map<String, String> attributes) {
		return instance.receive(from, body, attributes);
	}

	private EMMessage receive(String from, MessageBody body, Map<String, String> attributes) {
		EMMessage message = new EMMessage(body instanceof CmdMessageBody ? EMMessage.Type.CMD : EMMessage.Type.TXT, body);
		Context context;
		synchronized (this) {
			if (currentUser == null) {
				throw new IllegalStateException("not signed in");
			}
			message.msgId = UUID.randomUUID().toString();
			message.from = from;
			message.to = currentUser;
			message.direct = EMMessage.Direct.RECEIVE;
			message.msgTime = System.currentTimeMillis();
			if (attributes != null) {
				for (Map.Entry<String, String> entry : attributes.entrySet()) {
					message.setAttribute(entry.getKey(), entry.getValue());
				}
			}
			store(currentUser, from, message);
			context = appContext;
		}
		EMNotifierEvent.Event kind = message.getType() == EMMessage.Type.CMD
				? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage;
		for (EMEventListener listener : eventListeners) {
			listener.onEvent(new EMNotifierEvent(kind, message));
		}
		if (message.getType() == EMMessage.Type.TXT && context != null) {
			Intent intent = new Intent(NEW_MESSAGE_ACTION);
			intent.setPackage(context.getPackageName());
			intent.putExtra("msgid", message.getMsgId());
			intent.putExtra("from", from);
			intent.putExtra("type", message.getType().ordinal());
			context.sendOrderedBroadcast(intent, null);
		}
		return message;
	}
}
