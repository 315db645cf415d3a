/*
 * Stand-in for the chat SDK's TextMessageBody: the text of a chat message.
 */
package com.easemob.chat;

/**
 * Body of a text message.
 */
public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
