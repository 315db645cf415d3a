/*
 * Stand-in for the chat SDK's EMMessage: one chat message with sender, receiver, body and string
 * attributes.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat message. EMChatManager fills in id, sender, time and direction when it records a sent
 * or received message.
 */
public class EMMessage {

	/** Message kinds; the ordinal is the "type" extra of the new-message broadcast. */
	public enum Type {
		TXT, CMD
	}

	/** Whether the signed-in user sent or received the message. */
	public enum Direct {
		SEND, RECEIVE
	}

	String msgId;
	String from;
	String to;
	long msgTime;
	Direct direct;
	boolean delivered;
	boolean acked;
	private final Type type;
	private final MessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	EMMessage(Type type, MessageBody body) {
		this.type = type;
		this.body = body;
	}

	/**
	 * A text message to the given user, to be passed to EMChatManager.sendMessage.
	 */
	public static EMMessage createTxtSendMessage(String text, String to) {
		EMMessage message = new EMMessage(Type.TXT, new TextMessageBody(text));
		message.to = to;
		message.direct = Direct.SEND;
		return message;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Direct direct() {
		return direct;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}

	public void setAcked(boolean acked) {
		this.acked = acked;
	}

	public synchronized void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/**
	 * The attribute's value, or defaultValue when the message has none under that key.
	 */
	public synchronized String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : value;
	}

	@Override
	public synchronized String toString() {
		return "msg{id:" + msgId + ", from:" + from + ", to:" + to + ", time:" + msgTime
				+ ", direct:" + direct + ", body:" + body + ", attributes:" + attributes + "}";
	}
}
