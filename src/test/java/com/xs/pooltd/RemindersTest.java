/*
 * Tests the two reminder schedulers against Robolectric's alarm and notification managers.
 * MyReceiver schedules a fixed set of seven reminders; NotifactionMgr sets notifications by id,
 * delay and flag. Trigger times are measured from the day start that MyReceiver.todayZero returns,
 * after localHourIs has moved the local hour by choosing a time zone.
 */
package com.xs.pooltd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    /**
     * The default time zone applies to the whole JVM, so it is restored after each test because
     * localHourIs changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context context;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = context.getSystemService(AlarmManager.class);
        notifications = context.getSystemService(NotificationManager.class);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Moves the local clock to the given hour (minutes stay) by choosing a whole-hour time zone, and
     * sets Android's clock, which starts at 1970 in Robolectric, to the real time, as on a device.
     */
    private static void localHourIs(int hour) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // offset is the hour difference folded into the range -12 to 11. With UTC hour 15 and a
        // wanted hour of 10, floorMod(7, 24) - 12 gives -5. Etc/GMT names use the opposite sign,
        // so -5 becomes Etc/GMT+5, which is UTC minus five hours.
        int utcHour = (int) (System.currentTimeMillis() / HOUR % 24);
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    private static int id(ScheduledAlarm alarm) {
        // Each alarm's intent carries its reminder id; -1 marks an alarm without one.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
    }

    /** Android delivers the alarm: its PendingIntent reaches MyReceiver. */
    private Notification fire(ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        // Sending the PendingIntent and idling runs MyReceiver, which posts the notification under
        // the alarm's id.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(id(alarm));
    }

    @Test
    public void dailyRemindersNotifyWithTheAppNameAndTheirTextAndAreCancelled() throws Exception {
        localHourIs(10);
        MyReceiver.add(context);
        assertEquals(7, scheduled().size());
        // Any of the seven would do; the fourth is taken, and its text is compared with the posted
        // notification.
        ScheduledAlarm alarm = scheduled().get(3);
        String text = shadowOf(alarm.operation).getSavedIntent().getStringExtra("text");
        Notification notification = fire(alarm);
        assertEquals("3D Pool Ball", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        // The large icon must be 48 pixels wide.
        assertEquals(48, notification.getLargeIcon().loadDrawable(context).getIntrinsicWidth());
        assertEquals(Pool3dActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // cancelAll removes both the pending alarms and the notifications already shown.
        MyReceiver.cancelAll(context);
        assertTrue(scheduled().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void remindersFallAtSevenOnTheirDaysAndMoveADayLaterFromSix() {
        // The day offset of each reminder, indexed by its id.
        int[] days = {0, 1, 2, 3, 4, 7, 14};
        for (int hour : new int[] {10, 18, 19}) {
            localHourIs(hour);
            MyReceiver.add(context);
            // From 18:00 on, every reminder moves one day later.
            int delta = hour >= 18 ? 1 : 0;
            for (ScheduledAlarm alarm : scheduled()) {
                // The trigger's time of day on its expected day must fall between 19:00 and 19:54.
                // For example, at 10:00 the reminder with id 5 is due 7 days after today's start,
                // between 19:00 and 19:54.
                long sinceDay = alarm.getTriggerAtMs() - MyReceiver.todayZero() - (days[id(alarm)] + delta) * DAY;
                assertTrue(hour + ": " + sinceDay, sinceDay >= 19 * HOUR && sinceDay <= 19 * HOUR + 54 * 60_000);
            }
            // Slot 0 carries the free-coins text except between 18:00 and 18:59.
            String first = shadowOf(scheduled().get(0).operation).getSavedIntent().getStringExtra("text");
            assertEquals(hour + ": " + first, hour != 18, first.equals(MyReceiver.text_spec[0]));
            MyReceiver.cancelAll(context);
        }
    }

    @Test
    public void aTimedNotificationShowsItsMessageAndIsCancelled() throws Exception {
        GameScripts.launch();
        long before = System.currentTimeMillis();
        // Id 5, flag 0, 90 seconds ahead: a one-shot alarm, so its interval is 0.
        new NotifactionMgr().internalSetNotification(5, 0, 90, "Pool", "Your cue is charged");
        ScheduledAlarm alarm = scheduled().get(0);
        // The bounds allow for the time the call itself takes.
        assertTrue(alarm.getTriggerAtMs() >= before + 90_000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 90_000);
        assertEquals(0, alarm.getIntervalMs());
        assertEquals("Your cue is charged", fire(alarm).extras.getString(Notification.EXTRA_TEXT));

        new NotifactionMgr().internalCancelNotification(5);
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void id1RepeatsDailyAtTheNextEightAndId2EveryThreeDays() {
        GameScripts.launch();
        int[][] cases = {{7, 0, 0}, {7, 1, 1}, {10, 0, 1}};  // local hour, flag, days until 8:00
        for (int[] c : cases) {
            localHourIs(c[0]);
            new NotifactionMgr().internalSetNotification(1, c[1], 0, "Pool", "Daily bonus");
            ScheduledAlarm alarm = scheduled().get(0);
            // At 7:00 with flag 0 the alarm is today at 8:00, and flag 1 pushes it a day. At
            // 10:00, 8:00 has passed, so it is tomorrow. The 2 s of slack covers the call.
            long fromEight = alarm.getTriggerAtMs() - MyReceiver.todayZero() - c[2] * DAY - 8 * HOUR;
            assertTrue(c[0] + "h flag " + c[1] + ": " + fromEight, fromEight >= 0 && fromEight < 2000);
            assertEquals(DAY, alarm.getIntervalMs());
            new NotifactionMgr().internalCancelNotification(1);
        }
        long before = System.currentTimeMillis();
        // Id 2 ignores the hour: the first trigger is three days from now, and it repeats every
        // three days.
        new NotifactionMgr().internalSetNotification(2, 0, 0, "Pool", "Come back");
        ScheduledAlarm alarm = scheduled().get(0);
        assertEquals(3 * DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= before + 3 * DAY && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3 * DAY);
    }
}
