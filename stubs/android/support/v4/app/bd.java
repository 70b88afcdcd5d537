// Stand-in for the support library's notification builder under the short names the app calls; no
// registry serves that build. It hands each call on to the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class bd {
    private final Notification.Builder builder;

    public bd(Context context) {
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("default", name, NotificationManager.IMPORTANCE_LOW));
        builder = new Notification.Builder(context, "default");
    }

    /** Small icon. */
    public bd a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Title. */
    public bd a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public bd b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** What a tap sends. */
    public bd a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Cancels the notification on a tap. */
    public bd a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
