/*
 * Turns Firebase Cloud Messaging data messages into system notifications, routing each one by its
 * "NotificationType" data key to a result, general or low-balance handler. Each handler reads the
 * signed-in user's ID, name, role and balance from the "label" SharedPreferences to choose which
 * activity the notification opens and whether to post it at all. A message with a non-empty "img"
 * URL goes to a Show_Image_Notification overload, which loads the picture with Glide and builds
 * the notification only when the bitmap arrives. Notifications go on the "channel_id" channel,
 * which notificationchannel() creates before each build, and the general paths increment a stored
 * "noti" counter.
 */
package com.dalriza.online_teer_return.Services;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalriza.online_teer_return.BuyCoin;
import com.dalriza.online_teer_return.MainActivity;
import com.dalriza.online_teer_return.Offers;
import com.dalriza.online_teer_return.R;
import com.dalriza.online_teer_return.Result;
import com.dalriza.online_teer_return.Splash;

import java.util.List;
import java.util.Random;

public class FirbaseMessagingService extends FirebaseMessagingService {
    /**
     * notificationManager and notificationBuilder are reassigned by every handler before use, so
     * no builder state carries over from one message to the next.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Set to the bundled logo by the three text handlers just before they build; image
     * notifications use the downloaded bitmap instead.
     */
    Bitmap largeIcon;
    private int count=0;
    SharedPreferences sharedPreferences;

    @Override
    public void onNewToken(String s) {
        // The refreshed token is only logged here; it is neither stored nor sent anywhere.
        Log.d("TAG", "Refreshed token received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data payload is read, so a message must carry its fields as data keys. A
        // missing or unrecognised NotificationType falls through every branch and posts nothing.
        String NotificationType = remoteMessage.getData().get("NotificationType");
        Log.e("mytag","onMessageReceived");
        if (NotificationType != null) {
            Log.e("mytag","if");
            if (NotificationType.equals("Result")) {
                Log.e("mytag","Result");
                HandleResultNotification(remoteMessage);

            } else if (NotificationType.equals("Notification")) {
                Log.e("mytag","Notification");
                HandleNotification(remoteMessage);
            }else if (NotificationType.equals("NotificationLow")) {
                Log.e("mytag","NotificationLow");
                HandleLowBalanceNotification(remoteMessage);
            }
        }
    }

    /**
     * Handles "NotificationLow". Logged-in users with an "img" URL are passed to the image
     * overload that carries the amount. Everyone else gets a text notification, which admins
     * always see and other non-tester users see only when their stored balance is below
     * "lowamount". Example: Balance "50" with lowamount "100" posts (50 < 100), while Balance
     * "150" does not.
     */
    private void HandleLowBalanceNotification(RemoteMessage remoteMessage) {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        String user_id  = mPrefs.getString("userID", "");
        String user  = mPrefs.getString("Username", "tester");
        PendingIntent pendingIntent;
        String title = remoteMessage.getData().get("title");
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        // Integer.parseInt throws NumberFormatException if "lowamount" is absent or not a whole
        // number, which ends the handler before anything is shown.
        int amount = Integer.parseInt(remoteMessage.getData().get("lowamount"));
        String msg = remoteMessage.getData().get("msg");
        String id = remoteMessage.getData().get("id");
        String img = remoteMessage.getData().get("img");
        String NotiType = remoteMessage.getData().get("NotiType");
        Intent intent = new Intent(this, Splash.class);
        // Counts as logged in when userID is non-empty and Username is exactly "tester"-free. Only
        // logged-in users can get BuyCoin as the tap target or the image path. Logged-out users
        // fall through to a text notification that opens Splash.
        if (!user_id.equals("") && !user.equals("tester") )
        {
            if (NotiType.equals("Low_Balance")){
                intent = new Intent(this, BuyCoin.class);
            }
            if (!img.equals(""))
            {
                Show_Image_Notification(title,msg,id,img,amount,NotiType);
                return;
            }
        }
        intent.putExtra("title", title);
        // Without FLAG_UPDATE_CURRENT, if a PendingIntent for the same activity with request code
        // 0 already exists, Android hands back that one with its existing extras.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationchannel();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A random ID in 0..2999 lets separate messages stack rather than replace each other. Two
        // messages that draw the same ID share one slot, and the later replaces the earlier.
        int notificationId = (new Random().nextInt(3000));

        notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)

                .setContentText(msg)
                .setSound(ringUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true);
        // Balance is stored as a string and defaults to "0" when unset. A stored value that is not
        // an integer makes parseInt throw.
        String res = mPrefs.getString("Balance", "0");

        int Balance = Integer.parseInt(res);
        // Admins are notified whatever their balance. The tester check here ignores case, unlike
        // the exact-match login check above.
        if (mPrefs.getString("role", "").equals("admin"))
            notificationManager.notify(notificationId, notificationBuilder.build());
        else if (!user.toLowerCase().equals("tester")){
            if (Balance < amount)
                notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }

    /**
     * Image variant for general notifications. The PendingIntent is built up front so the Glide
     * callback can capture it. Once the bitmap is ready it posts for admins, and for non-tester
     * users only when the message id equals their userID or is "ALL"; only that second case bumps
     * the "noti" counter.
     */
    private void Show_Image_Notification(String title, String msg, String id, String img,String notiType) {
        PendingIntent pendingIntent;
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String user_id  = mPrefs.getString("userID", "");
        String user  = mPrefs.getString("Username", "tester");
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (!user_id.equals("") && !user.equals("tester"))
        {
            if (!user_id.equals(""))
            {
                // Offers and Greeting pick their screens; any other NotiType keeps MainActivity,
                // which is also the target for logged-out users.
                if (notiType.equals("Offers")){
                    intent = new Intent(this, Offers.class);
                }
                if (notiType.equals("Greeting")){
                    intent = new Intent(this, MainActivity.class);
                }
            }

        }
        intent.putExtra("title",title);
        // From Android 12 (API S) every PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is added there. FLAG_UPDATE_CURRENT on both branches replaces the extras
        // of an existing matching PendingIntent with this title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.e("mytag","SDK_INT");
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        }else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Glide calls onResourceReady on the main thread after the image is decoded. If the load
        // fails this method is not called, so no notification is posted for that message.
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {



                notificationchannel();
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int notificationId = (new Random().nextInt(3000));

                // The second setStyle replaces the InboxStyle, so the expanded view shows the big
                // picture. bigLargeIcon(null) hides the large icon when expanded. With no
                // setAutoCancel, the notification stays after it is tapped.
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel_id")
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(resource)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setSound(ringUri)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.InboxStyle().addLine(msg).setBigContentTitle(title))
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null));
                // For admins the notification is posted without touching the "noti" counter.
                if (mPrefs.getString("role", "").equals("admin"))
                    notificationManager.notify(notificationId, notificationBuilder.build());
                else if (!user.toLowerCase().equals("tester")){
                    if (user_id.equals(id)) {
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        // The counter is kept as a string, so "4" is parsed, incremented and
                        // written back as "5". commit() writes synchronously before the callback
                        // returns.
                        int count = Integer.parseInt(mPrefs.getString("noti", "0"));
                        count++;
                        mEditor.putString("noti", count + "").commit();
                    }
                    else if (id.equals("ALL")) {
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        int count = Integer.parseInt(mPrefs.getString("noti", "0"));
                        count++;
                        mEditor.putString("noti", count + "").commit();
                    }
                }



            }
        };

        try {

            // Loading through the application context ties the request to the app's lifetime
            // rather than to any activity. The catch only covers errors thrown while starting the
            // request; download and decode failures are reported to the target instead.
            Glide.with(getApplicationContext()).asBitmap().load(img).into(target);

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }

    }
    /**
     * Image variant of the low-balance notification. The tap opens BuyCoin for logged-in users
     * when NotiType is "Low_Balance", and MainActivity otherwise. The posting rule matches the
     * text path: admins always, and other non-tester users only when Balance < amount. No "noti"
     * count is kept here.
     */
    private void Show_Image_Notification(String title, String msg, String id, String img,int amount,String notiType) {
        PendingIntent pendingIntent;
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        String user_id  = mPrefs.getString("userID", "");
        String user  = mPrefs.getString("Username", "tester");
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (!user_id.equals("") && !user.equals("tester"))
        {
            if (notiType.equals("Low_Balance")){
                intent = new Intent(this, BuyCoin.class);
            }
        }
        intent.putExtra("title",title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.e("mytag","SDK_INT");
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        }else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {



                notificationchannel();
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int notificationId = (new Random().nextInt(3000));

                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel_id")
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(resource)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setSound(ringUri)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.InboxStyle().addLine(msg).setBigContentTitle(title))
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null));

                // The balance is read when the bitmap arrives, not when the message arrived, so a
                // balance saved during the download is the one compared.
                String res = mPrefs.getString("Balance", "0");

                int Balance = Integer.parseInt(res);
                if (mPrefs.getString("role", "").equals("admin"))
                    notificationManager.notify(notificationId, notificationBuilder.build());
                else if (!user.toLowerCase().equals("tester")){
                    if (Balance < amount)
                        notificationManager.notify(notificationId, notificationBuilder.build());
                }

            }
        };

        try {

            Glide.with(getApplicationContext()).asBitmap().load(img).into(target);

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }

    }
    /**
     * Handles "Notification". An "img" URL sends every user to the image overload, with no login
     * check before the hand-off. Text notifications are posted to user ID "1" unconditionally, and
     * to other non-tester users when the message id is theirs or "ALL"; each posted notification
     * increments "noti".
     */
    private void HandleNotification(RemoteMessage remoteMessage) {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String user_id  = mPrefs.getString("userID", "");
        String user  = mPrefs.getString("Username", "tester");
        PendingIntent pendingIntent;
        String title = remoteMessage.getData().get("title");
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        String msg = remoteMessage.getData().get("msg");
        String id = remoteMessage.getData().get("id");
        String NotiType = remoteMessage.getData().get("NotiType");
        String img = remoteMessage.getData().get("img");
        if (!img.equals(""))
        {
            Show_Image_Notification(title,msg,id,img,NotiType);
            return;
        }
        else {
            Intent intent = new Intent(this, Splash.class);
            if (!user_id.equals("") && !user.equals("tester") )
            {
                if (!user_id.equals(""))
                {
                    if (NotiType.equals("Offers")){
                        intent = new Intent(this, Offers.class);
                    }
                    if (NotiType.equals("Greeting")){
                        intent = new Intent(this, MainActivity.class);
                    }
                }

            }
            intent.putExtra("title",title);
            // pendingIntent is assigned only in this branch; the image branch has already
            // returned, so every later use sees a value.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }


        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationchannel();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = (new Random().nextInt(3000));

        notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)

                .setContentText(msg)
                .setSound(ringUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true);
        // A stored userID of "1" receives every general message whatever its id, and the counter
        // still increments. The role preference is not consulted on this path.
        if (user_id.equals("1")){
            notificationManager.notify(notificationId, notificationBuilder.build());
            int count = Integer.parseInt(mPrefs.getString("noti", "0"));
            count++;
            mEditor.putString("noti", count + "").commit();
        }
        else if (!user.toLowerCase().equals("tester")){
            // Example: with userID "42", id "42" or "ALL" posts and counts, while id "17" is
            // dropped silently.
            if (user_id.equals(id)) {
                notificationManager.notify(notificationId, notificationBuilder.build());
                int count = Integer.parseInt(mPrefs.getString("noti", "0"));
                count++;
                mEditor.putString("noti", count + "").commit();
            }
            else if (id.equals("ALL"))
            {


                notificationManager.notify(notificationId, notificationBuilder.build());
                int count = Integer.parseInt(mPrefs.getString("noti", "0"));

                count++;
                mEditor.putString("noti", count + "").commit();

            }
        }

    }




    /**
     * Handles "Result". Logged-in users whose NotiType is "Result" open the Result screen, and
     * everyone else opens Splash. The notification is posted for userID "1" and for any user whose
     * name is not "tester" in any letter case.
     */
    private void HandleResultNotification(RemoteMessage remoteMessage) {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        String user_id  = mPrefs.getString("userID", "");
        String user  = mPrefs.getString("Username", "tester");
        PendingIntent pendingIntent;
        String title = remoteMessage.getData().get("title");
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        String msg = remoteMessage.getData().get("msg");
        String NotiType = remoteMessage.getData().get("NotiType");
        Intent intent = new Intent(this, Splash.class);
        if (!user_id.equals("") && !user.equals("tester") )
        {
            if (NotiType.equals("Result")) {
                intent = new Intent(this, Result.class);
            }

        }
        intent.putExtra("title",title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.e("mytag","SDK_INT");
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        }else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationchannel();
        android.text.Spannable sb = new android.text.SpannableString(msg);
        int length = msg.length();
        // The bold span runs from index 0 to the full length, covering the whole message.
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = (new Random().nextInt(3000));

        // The InboxStyle adds one expanded line that repeats the content text under the same
        // title.
        notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText("Result : " + sb)
                .setSound(ringUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.InboxStyle().addLine("Result : " + sb).setBigContentTitle(title))
                .setAutoCancel(true);

        if (user_id.equals("1")){
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        else if (!user.toLowerCase().equals("tester")){
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }

    /**
     * Scans the running processes for one that shares this app's uid and reports foreground
     * importance, and returns true on the first match.
     */
    public static boolean isAppForground(Context c) {
        ActivityManager mActivityManager = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : l) {
            if (info.uid == c.getApplicationInfo().uid && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private void notificationDialog() {

        isAppForground(getApplicationContext());
    }
    /**
     * Channels exist only from Android O (API 26), and below that the "channel_id" passed to the
     * builder is ignored. Re-creating an existing channel with the same ID only updates its name
     * and description, so calling this before every notification keeps the user's channel
     * settings.
     */
    public void notificationchannel() {
        // create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "personal notificatiobn";
            String discription = "for All personal notificatiobn";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", name, importance);
            notificationChannel.setDescription(discription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            // This local manager shadows the field; it uses the typed getSystemService overload,
            // which returns null if the service is unavailable, hence the check.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
