/*
 * Stand-in for the chat SDK's CmdMessageBody: a command (pass-through) message carrying an action.
 */
package com.easemob.chat;

/**
 * Body of a command message; the app reads the public action field.
 */
public class CmdMessageBody extends MessageBody {

	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
