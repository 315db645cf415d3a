/*
 * Stand-in for the chat SDK's MessageBody: the common type of a message's body.
 */
package com.easemob.chat;

/**
 * Body of an EMMessage; TextMessageBody for chat text, CmdMessageBody for commands.
 */
public abstract class MessageBody {
}
