/*
 * Stand-in for the SMS verification SDK's EventHandler: receives the results of SMSSDK calls.
 */
package cn.smssdk;

/**
 * Registered with SMSSDK.registerEventHandler; afterEvent may be called on any thread.
 */
public abstract class EventHandler {

	/**
	 * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data   on error a Throwable whose message is JSON with "status" and "detail"
	 */
	public abstract void afterEvent(int event, int result, Object data);
}
