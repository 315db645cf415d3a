/*
 * Sets up the Easemob chat SDK for the app and reacts to its connection and message events. init
 * runs EaseUI's own initialisation first. Only if that succeeds does it keep the application, set
 * SDK debug mode from MLog.debug, capture the EaseUI instance and register the listeners. The
 * event listener reads easeUI and applicationContext, so it depends on that successful init. New
 * and offline messages raise notifications when no activity is in the foreground. Command messages
 * become toasts through a broadcast, and delivery or read acknowledgements mark the message.
 */
package com.mivenia.myproject.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.util.EMLog;
import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;

import java.util.List;

public class EaseHelper {
	private static EaseHelper helper = null;
	private EaseUI easeUI = null;
	private LocalBroadcastManager broadcastManager = null;
	private EMConnectionListener connectionListener  = null;
	private Application applicationContext = null;
	
	/**
	 * Returns one shared helper, built on the first call. The constructor is private, so this is
	 * the only way to obtain an instance.
	 */
	public static EaseHelper Instance(){
		if(helper == null){
			helper = new EaseHelper();
		}
		return helper;
	}
	
	private EaseHelper(){}
	
	public void init(Application applicationContext){
		// When EaseUI's init returns false, every field stays null and no listener is registered.
		if(EaseUI.getInstance().init(applicationContext)){
			this.applicationContext = applicationContext;
			EMChat.getInstance().setDebugMode(MLog.debug);
			easeUI = EaseUI.getInstance();
			// Runs after applicationContext and easeUI are assigned, because the event listener it
			// installs reads both.
			setGlobalListeners();
			broadcastManager = LocalBroadcastManager.getInstance(applicationContext);
		}
	}
	
	protected void setGlobalListeners() {
		// The null check keeps repeated calls from adding a second connection listener to the SDK.
		if(connectionListener == null){
			connectionListener = new EMConnectionListener() {
				
				@Override
				public void onDisconnected(int error) {
					// -1023: account removed, -1014: logged in elsewhere
					if(error == -1023){
						// Any other disconnect code is ignored. Both hooks are protected and empty
						// here, so they only act when overridden.
						onCurrentAccountRemoved();
					}else if(error == -1014){
						onConnectionConflict();
					}
				}
				
				@Override
				public void onConnected() {
					
				}
			};
			EMChatManager.getInstance().addConnectionListener(connectionListener);
		}
		// Called outside the null check because registerEventListener has its own guard.
		registerEventListener();
	}

	protected void onCurrentAccountRemoved() {
		
	}

	protected void onConnectionConflict() {
		
	}

	/**
	 * Needs easeUI, which is only set after a successful init.
	 */
	public EaseNotifier getNotifier() {
		return easeUI.getNotifier();
	}

	protected void registerEventListener() {
		if(eventListener == null){
			eventListener = new EMEventListener(){
				// Belongs to the anonymous listener and stays null until the first command message
				// registers it.
				private BroadcastReceiver broadCastReceiver = null;
				@Override
				public void onEvent(EMNotifierEvent event) {
					EMMessage message = null; 
					// For an offline batch the data is a List, so message stays null there. The
					// command and ack branches read message, so they need the event data to be an
					// EMMessage.
					if(event.getData() instanceof EMMessage){
						message = (EMMessage) event.getData();
						EMLog.d("lsh", "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
					}
					
					switch (event.getEvent()) {
					case EventNewMessage: // 普通消息
					{
						// The notifier is used only while no activity is in the foreground, but
						// the list reload broadcast below is sent either way.
						if (!easeUI.hasForegroundActivies()) {
							getNotifier().onNewMsg(message);
						}
						//增加 聊天列表 的广播
			            Intent intent = new Intent("reload_message_list");
			            // Goes through the application context as a normal broadcast, not through
			            // the local broadcast manager.
			            applicationContext.sendBroadcast(intent);
						break;
					}
					case EventOfflineMessage: {
						if (!easeUI.hasForegroundActivies()) {
							EMLog.d("lsh", "received offline messages");
							// Unchecked cast: this event carries a list of messages rather than a
							// single one.
							List<EMMessage> messages = (List<EMMessage>) event.getData();
							getNotifier().onNewMesg(messages);
						}
						break;
					}
					case EventNewCMDMessage:	//  增加 透传消息 提示处理
					{
						EMLog.d("lsh", "收到透传消息");
						//获取消息body
						CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
						final String action = cmdMsgBody.action;//获取自定义action
						EMLog.d("lsh",String.format("透传消息：action:%s,message:%s", action,message.toString()));
						// The toast text is this resource string followed by the command's action,
						// for example prefix plus "refresh".
						final String passthroughPrefix = applicationContext.getString(R.string.receive_the_passthrough);
						
						 IntentFilter intentFilter = new IntentFilter("easemob.demo.cmd.toast");
			                // The receiver is created and registered once, on the first command
			                // message, and then stays registered for later ones.
			                if (broadCastReceiver == null) {
			                	
			                    broadCastReceiver = new BroadcastReceiver() {

			                        @Override
			                        public void onReceive(Context context, Intent intent) {
			                            MToast.display(intent.getStringExtra("cmd_value"));
			                            
			                        }
			                    };

			                    //注册广播接收者
			                    applicationContext.registerReceiver(broadCastReceiver, intentFilter);
			                }
			                //发送广播事件
			                Intent intent = new Intent("easemob.demo.cmd.toast");
			                intent.putExtra("cmd_value", passthroughPrefix+action);
			                // A null permission means any receiver for this action may get it,
			                // including the one registered just above.
			                applicationContext.sendBroadcast(intent, null);
						break;
					}
					case EventDeliveryAck: {
						// A delivery ack marks the message as delivered; the read ack below marks
						// it as acked.
						message.setDelivered(true);
						break;
					}
					case EventReadAck: {
						message.setAcked(true);
						break;
					}
					default:
						break;
					}		
				}
			};
			EMChatManager.getInstance().registerEventListener(eventListener);
		}
	}
	
	/**
	 * Declared here but used by registerEventListener; null until the first registration.
	 */
	private EMEventListener eventListener = null;
}
