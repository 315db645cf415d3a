/*
 * Receives the push SDK's callbacks and builds a text summary of each one's arguments. Each
 * callback logs that summary under the debug tag and logs it again through updateContent. Two
 * callbacks do more than log. A successful bind broadcasts the bound action and stores the channel
 * id under pushchannelid. If a longitude and a latitude are both stored, it also sends them with
 * the channel id in a device-info update, whose response goes to the application's shared
 * listener. A successful unbind broadcasts the unbound action. The message and notification
 * callbacks parse their custom content as JSON and read mykey when it is present.
 */
package com.mivenia.myproject.app;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solteza.teacher.R;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * 调用PushManager.startWork后，sdk将对push服务器发起绑定请求，这些请求是否成功或者异常，都会在此方法中有所体现。
     *
     * @param context 上下文
     * @param errorCode 错误码。0：绑定成功
     * @param appid 应用id。errorCode=0时为必须
     * @param userId 应用user id。errorCode=0时为必须
     * @param channelId 应用channel id。errorCode=0时为必须
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     * @return none
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // The summary is built before the errorCode check, so failed binds are logged and passed
        // to updateContent too.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        MLog.Info(MIdentification.DEBUG, "lsh", responseString);

        // Any nonzero code skips the broadcast, the stored channel id and the server update.
        if (errorCode == 0) {
            // 绑定成功
            MLog.Info(MIdentification.DEBUG, "lsh", "绑定成功");
            AppUtil.sendBroadcast(AppUtil.GetString(R.string.bc_action_push_bound));
            // The channel id is stored before the location check, so it is kept even when no
            // update request is sent.
            AppConfiguration.getSysConfiguration().setConfig("pushchannelid",channelId);
            
            //when bind sucess, send update info to server
            String longitude = AppConfiguration.getSysConfiguration().getConfig("longitude", "");
            String latitude = AppConfiguration.getSysConfiguration().getConfig("latitude", "");
            // If either coordinate is empty, no request is sent; for example, longitude "116.3"
            // with an empty latitude fails this check.
            if(StringUtil.isNotEmpty(longitude) && StringUtil.isNotEmpty(latitude)){
                // The response goes to MyApplication's shared listener, which reads the unread
                // message count from it, broadcasts it and stores it.
                NetUtil.getInstance().requestUpdateDeviceInfo(channelId,
						longitude,
						latitude,
						AppUtil.Application().getRequestListener());
            }
        }
        // Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
        updateContent(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        // The message is quoted in the summary but the custom content is appended as it is, so
        // null custom content appears as the text null.
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        MLog.Info(MIdentification.DEBUG, "lsh", messageString);

        // 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                // isNull is true both when mykey is absent and when it holds JSON null, so
                // getString runs only for a present, non-null value.
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
        updateContent(context, messageString);
    }

    /**
     * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
     *
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        // Handled the same way as onMessage: the summary is logged and passed to updateContent
        // whether or not the custom content parses.
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        MLog.Info(MIdentification.DEBUG, "lsh", notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 自定义内容，完全要开发者写代码去处理
        updateContent(context, notifyString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        // This also matches onMessage, except that the summary quotes both the title and the
        // description.
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        MLog.Info(MIdentification.DEBUG, "lsh", notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 自定义内容，完全要开发者写代码去处理
        updateContent(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // errorCode and both tag lists are only logged, with each list rendered by its toString;
        // no other action follows.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        MLog.Info(MIdentification.DEBUG, "lsh", responseString);

        // Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        MLog.Info(MIdentification.DEBUG, "lsh", responseString);

        // Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags 当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        // requestId is accepted but left out of this summary, unlike in the other tag callbacks.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        MLog.Info(MIdentification.DEBUG, "lsh", responseString);

        // Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
        updateContent(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        MLog.Info(MIdentification.DEBUG, "lsh", responseString);

        // Only a zero code broadcasts the unbound action; unlike onBind, nothing in the stored
        // configuration, such as pushchannelid, is changed here.
        if (errorCode == 0) {
            // 解绑定成功
            MLog.Info(MIdentification.DEBUG, "lsh", "解绑成功");
            AppUtil.sendBroadcast(AppUtil
                    .GetString(R.string.bc_action_push_unbound));
        }
        // Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
        updateContent(context, responseString);
    }

    /**
     * 应用更新的时候需要自定义调用。
     * 
     * @param context 上下文
     * @param content 要展示的更新内容
     */
    private void updateContent(Context context, String content) {
        // Every callback ends here, so each summary is logged twice: once by the callback and once
        // after the updateContent prefix.
        MLog.Info(MIdentification.DEBUG, "lsh", "updateContent >> ", content);
    }
}
