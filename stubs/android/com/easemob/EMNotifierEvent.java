/*
 * Stand-in for the chat SDK's EMNotifierEvent: one chat event, its kind and its data.
 */
package com.easemob;

/**
 * A chat event handed to EMEventListener. getData() holds the EMMessage (or, for offline
 * messages, a List of them).
 */
public class EMNotifierEvent {

	/** Kinds of chat events. */
	public enum Event {
		EventNewMessage, EventOfflineMessage, EventNewCMDMessage, EventDeliveryAck, EventReadAck
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
