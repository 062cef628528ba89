/*
 * Posts a single ongoing notification whose body is a custom RemoteViews layout with a button that
 * opens AppActivity. showNotification creates the push_channel channel on Android O and later,
 * then builds the remote views and pending intent. It hands them to buildNotification and posts
 * the result under the fixed id 666, so calling it again replaces the existing notification
 * instead of adding another.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.guoyuan.zjgy.R;
import com.quavonex.hongbao.AppActivity;

public class NotificationHelper {
    // 构建推送通知
    private Notification buildNotification(Context context, String title, String message, RemoteViews remoteViews) {
        // 创建一个 NotificationCompat.Builder 对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_channel")
                .setContentTitle(title)  // 设置通知的标题
                .setContentText(message) // 设置通知的内容
                .setSmallIcon(R.mipmap.ic_launcher)  // 设置通知的小图标
                .setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true)
                .setAutoCancel(true);  // 设置通知可自动移除

        // 创建一个基本的通知
        Notification notification = builder.build();

        // Assigning contentView after build replaces the standard layout, so the empty title and
        // text passed in are not what the user sees.
        notification.contentView = remoteViews;
        // 返回创建好的通知
        return notification;
    }

    // 显示推送通知
    public void showNotification(Activity activity) {
        // 获取系统的 NotificationManager 服务
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        // The channel id must match the one used by the builder, and creating a channel that
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道（仅适用于 Android Oreo 及以上的版本）
            NotificationChannel notificationChannel = new NotificationChannel("push_channel", "推送", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("描述");  // 设置通道的描述
            notificationChannel.setShowBadge(false);  // 设置通道是否显示通知红点
            notificationManager.createNotificationChannel(notificationChannel);  // 创建通知通道
        }

        RemoteViews remoteViews = new RemoteViews(activity.getPackageName(), R.layout.notific_0);
        //点击领取按钮的点击事件
        Intent btnIntent = new Intent(activity, AppActivity.class);
        // Android 12 and later require a mutability flag on pending intents; with request code 0,
        // every call targets the same pending intent for this activity intent.
        PendingIntent btnPi = PendingIntent.getActivity(activity, 0, btnIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notific_candraw_btn2, btnPi);
        // 构建通知并设置通知的标题和内容
        Notification notification = buildNotification(activity, "", "", remoteViews);

        // 使用 NotificationManagerCompat 显示通知（用于兼容性）
        NotificationManagerCompat.from(activity).notify(666, notification);
    }

}
