/*
 * Schedules a series of seven reminder notifications with AlarmManager and posts each one when its
 * alarm broadcast arrives. add picks randomized texts through getTexts and computes each firing
 * time from todayZero plus a per-id day offset from days. It then registers one broadcast
 * PendingIntent for each id 0–6, carrying the id and text as extras. onReceive turns those extras
 * into a notification that opens Pool3dActivity, using the same id as the notification id.
 * cancelAll clears posted notifications and, through makePendingIntent, the pending alarms for the
 * same seven ids.
 */
package com.xs.pooltd;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {
    public static String text[] = {};

    /**
     * Day offset for each alarm id, indexed by id; its length must stay 7 to match the id loops in
     * add and cancelAll and the seven texts from getTexts.
     */
    static int[] days={0,1,2,3,4,7,14};

    /**
     * Supplies slot 0 when getTexts is called with tdy true; getTexts needs at least one entry
     * here.
     */
    public static String text_spec[] = {"Free coins is ready for you!"
    };

    /**
     * getTexts draws four distinct entries from this pool for ids 0–3, so it needs at least four.
     */
    public static String text_day_login[] = {
            "Do not forget to take your daily bonus!",
            "Daily Bonus is ready for you, come and play!",
            "Challenge new opponent, win a big prize!",
            "Hey, haven't you finished the Daily Challenge of today?",
            "Come back and try the latest Daily Challenge!",
            "A new Daily Challenge is waiting for you!"
    };

    /**
     * getTexts draws three distinct entries from this pool for ids 4–6, so it needs at least
     * three.
     */
    public static String text_call_back[] = {
            "knock knock! Here is 3D Pool Ball with lots of interesting challenges!",
            "Play 3D Pool Ball and have a wonderful time!",
            "Whatever the weather is, 3D Pool Ball is always waiting here!",
            "It's been a long time! Come back and play all the challenge unlocked!"
    };

    String channelID = "my_channel_01";
    String channelName = "CrashWheelChannelName";
    String ColorStr = "#53c95b";
    /**
     * Returns 0..maxN-1 in random order, so the first k elements are k distinct random indices;
     * reading past maxN throws IndexOutOfBoundsException.
     */
    static ArrayList<Integer> shuffleListIndex(int maxN)
    {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < maxN; i++) {
            list.add(i);
        }
        Collections.shuffle(list);
        return list;
    }

    /**
     * Builds the seven texts indexed by alarm id, so no text repeats within one pool; with tdy
     * true, slot 0 (the day-0 alarm) is overwritten by the text_spec entry.
     */
    static String [] getTexts(boolean tdy) {
        String texts[] = new String[7];

        ArrayList<Integer> shuffleList_day_login = shuffleListIndex(text_day_login.length);
        for(int i=0; i<4; i++) {
            texts[i] = text_day_login[shuffleList_day_login.get(i)];
        }

        ArrayList<Integer> shuffleList_call_back = shuffleListIndex(text_call_back.length);
        for(int i=4; i<7; i++) {
            texts[i] = text_call_back[shuffleList_call_back.get(i-4)];
        }
        if(tdy){
            ArrayList<Integer> shuffleList_spec = shuffleListIndex(text_spec.length);
            texts[0] = text_spec[shuffleList_spec.get(0)];
        }

        return texts;
    }

    /**
     * Gives epoch milliseconds of the latest local midnight in the default time zone by zeroing
     * every time field of the current date.
     */
    static long todayZero() {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        return nowCalendar.getTimeInMillis();
    }

    /**
     * The id extra (0 if absent) becomes the notification id, so a later alarm with the same id
     * replaces the earlier notification instead of adding one. Any exception is printed and
     * dropped, so a failure posts nothing.
     */
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists adds no second channel, so doing it
                // on every broadcast makes sure it exists before notify.
                NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(mChannel);
                Notification.Builder builder = new Notification.Builder(context,channelID);
                Intent mainIntent = new Intent(context,Pool3dActivity.class);

                PendingIntent pi = null;
                // Android 12 and later require an explicit mutability flag; request code 0 with
                // FLAG_UPDATE_CURRENT makes every notification reuse one content intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                int id = intent.getIntExtra("id", 0);
                String text = intent.getStringExtra("text");
                String appName=context.getResources().getString(R.string.app_name);

                // The large icon goes through getBitmapFromDrawable because BitmapFactory decodes
                // only bitmap resources and returns null for vector or adaptive launcher icons.
                builder.setSmallIcon(R.drawable.app_icon_mipmap)
                        .setLargeIcon(getBitmapFromDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher)))
                        .setContentIntent(pi)
                        .setContentTitle(appName)
                        .setContentText(text)
                        .setColor(Color.parseColor(ColorStr));


                manager.notify(id, builder.build());
                Log.i("Notification","id="+id+" ,onReceive"+ text);
            } else {
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(context);
                Intent mainIntent = new Intent(context,Pool3dActivity.class);
                PendingIntent pi;
                pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                int id = intent.getIntExtra("id", 0);
                String text = intent.getStringExtra("text");
                String appName=context.getResources().getString(R.string.app_name);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.app_icon_mipmap)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))
                            .setContentIntent(pi)
                            .setContentTitle(appName)
                            .setContentText(text)
                            .setColor(Color.parseColor(ColorStr));
                    manager.notify(id, builder.build());
                } else {
                    // Below Lollipop only the small icon, content intent and texts are set; the
                    // large icon and accent color are left out.
                    builder.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pi)
                            .setContentTitle(appName)
                            .setContentText(text);
                    manager.notify(id, builder.build());
                }
                Log.i("Notification","id="+id+" ,onReceive"+ text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void add(Context context) {
        try {
            long today_zero = todayZero();
            Calendar nowCalendar = Calendar.getInstance();
            int curHourOfDay=nowCalendar.get(Calendar.HOUR_OF_DAY);
            int day_delta=0;
            boolean tdy=false;
            // From 18:00 on, every alarm moves one day later, so id 0 fires tomorrow instead of
            // today.
            if(curHourOfDay>=18){
                day_delta=1;
            }
            // Together these three checks leave tdy false only during 18:00–18:59.
            if(curHourOfDay<18){
                tdy=true;
            }
            if(curHourOfDay>=18 && curHourOfDay<19){
                tdy=false;
            }
            if(curHourOfDay>=19){
                tdy=true;
            }

            Log.i("Notification","cur hour="+curHourOfDay );
            String texts[] = getTexts(tdy);

            Random r = new Random();


            AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            for (int id = 0; id <= 6; ++id) {
                // Time is counted in tenths of an hour: 240 per day, firing between 19:00 and 19:54
                long triggerAtMillis = ((days[id]+day_delta) * 240 + 190 + r.nextInt(10)) * 3600 * 100 + today_zero;
                // Component, action and request code id identify this alarm; extras are not part
                // of PendingIntent matching, so FLAG_UPDATE_CURRENT swaps in the new text and
                // am.set replaces the alarm already set for this id when add runs again.
                Intent intent = new Intent(context, MyReceiver.class).setAction(Pool3dActivity.class.getName());
                intent.putExtra("id", id);
                intent.putExtra("text", texts[id]);
                PendingIntent sender = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // On API 19 and later set is inexact, so delivery may come later than
                // triggerAtMillis.
                am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
                Log.i("Notification","send notify id=" + id + "  Notification Time : " + new Date(triggerAtMillis)+" text= "+ texts[id]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notification posted by this app, then cancels the seven alarms by rebuilding
     * PendingIntents that match those from add.
     */
    public static void cancelAll(Context context) {
        try {
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();

            AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            for (int id = 0; id <= 6; ++id) {
                // The rebuilt intent lacks the text extra, but AlarmManager cancels by component,
                // action and request code, so it still matches the alarm set for this id.
                PendingIntent pi = makePendingIntent(context, id, PendingIntent.FLAG_CANCEL_CURRENT);
                am.cancel(pi);
                Log.i("Notification","cancel notify id=" + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the broadcast PendingIntent for one alarm id with the caller's flags, adding
     * FLAG_IMMUTABLE on Android 12 and later.
     */
    public static PendingIntent makePendingIntent(Context context, int id, int flag) {
        PendingIntent sender = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(context, id, new Intent(context, MyReceiver.class).setAction(Pool3dActivity.class.getName()).putExtra("id", id), flag|PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, id, new Intent(context, MyReceiver.class).setAction(Pool3dActivity.class.getName()).putExtra("id", id), flag);
        }
        return sender;
    }

    /**
     * Renders any Drawable into an ARGB_8888 bitmap at its intrinsic size; a drawable reporting no
     * intrinsic size (-1) makes createBitmap throw, which the catch in onReceive absorbs.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }
}
