// Stand-in for the push centre module (not in the tree): it keeps every pushed message and alarm with its channel,
// newest last, and shows each as a notification on the app's common push channel.
package com.tuya.smart.pushcenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;

import java.util.ArrayList;
import java.util.List;

public class PushCenterServiceStandIn extends PushCenterService {
    public static final String CHANNEL_COMMON = "tuya_common";

    public static class Received {
        public final String channel;
        public final PushBean push;
        public final PushAlarmBean alarm;

        Received(String channel, PushBean push, PushAlarmBean alarm) {
            this.channel = channel;
            this.push = push;
            this.alarm = alarm;
        }
    }

    private final List<Received> received = new ArrayList<>();

    @Override
    public void onPostData(PushBean pushBean, String channel) {
        synchronized (received) {
            received.add(new Received(channel, pushBean, null));
        }
        notify(pushBean.getTitle(), pushBean.getCt(), pushBean.getMsgId());
    }

    @Override
    public void parsePushAlarmBean(PushAlarmBean alarmBean) {
        synchronized (received) {
            received.add(new Received("alarm", null, alarmBean));
        }
        notify(alarmBean.getTitle(), alarmBean.getContent(), alarmBean.getMsgId());
    }

    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void notify(String title, String text, String id) {
        Context context = MicroContext.getApplication();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_COMMON) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title == null ? "" : title)
                .setContentText(text == null ? "" : text)
                .setAutoCancel(true);
        manager.notify(id == null ? 0 : id.hashCode(), builder.build());
    }
}
