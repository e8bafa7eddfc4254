/*
 * Checks NoticeManager's scheduling through Robolectric's JobScheduler, AlarmManager and
 * NotificationManager shadows. Jobs are used on API 26 and up and RTC_WAKEUP alarms below it, and
 * each test also checks the notice posted when either one fires. Each test launches AppActivity
 * first, which hands NoticeManager the activity. Billing statics are reset first because that
 * launch builds billing too.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    private AppActivity activity;
    private JobScheduler scheduler;

    @Before
    public void setUp() {
        BillingTestSupport.reset();
        activity = Robolectric.setupActivity(AppActivity.class);
        scheduler = activity.getSystemService(JobScheduler.class);
    }

    @Test
    public void registeredNoticeSchedulesOneJob() {
        NoticeManager.registeredNotice("60", "7");
        // Registering the same id twice replaces the job instead of adding a second one.
        NoticeManager.registeredNotice("60", "7");
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(7, jobs.get(0).getId());
        assertEquals(JobAlarmService.class.getName(), jobs.get(0).getService().getClassName());
        // The delay is given in seconds as a string: "60" becomes a minimum latency of 60000 ms.
        assertEquals(60000, jobs.get(0).getMinLatencyMillis());

        NoticeManager.registeredNotice("2592000", "7");
        // 2592000 seconds gives 2592000000 ms, past int range, so this checks the conversion keeps
        // the full value; re-registering id 7 updates its latency.
        assertEquals(2592000000L, scheduler.getPendingJob(7).getMinLatencyMillis());
    }

    @Test
    public void logoutNoticRemovesTheJob() {
        NoticeManager.registeredNotice("60", "7");
        // Cancelling uses the same id string that registration used.
        NoticeManager.logoutNotic("7");
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void belowApi26AnAlarmIsSetAndCancelled() {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends the device runs API 25 to reach the alarm path; finally restores the real
        // value, since the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            NoticeManager.registeredNotice("60", "7");
            ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // The alarm's PendingIntent targets NoticeReceiver and carries the id as the int "tag"
            // extra.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NoticeReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals(7, intent.getIntExtra("tag", 0));

            NoticeManager.logoutNotic("7");
            // Cancelling by id removes the alarm as well.
            assertNull(alarms.getNextScheduledAlarm());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void firedJobPostsANoticeThatOpensTheApp() {
        JobAlarmService service = Robolectric.setupService(JobAlarmService.class);
        // Only the job id, 7, matters here, since onStartJob reads nothing but params.getJobId().
        service.onStartJob(new JobParameters(null, null, 7, null, null, null, 0, false, false, false, null, null, null));

        // The notice is posted under the job id, and its tap intent opens AppActivity; launching
        // with that intent sets the push value to "7".
        Notification notice = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertNotNull(notice);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(AppActivity.class, open).setup();
        assertEquals("7", NoticeManager.getmPushValue());
    }

    @Test
    public void receivedAlarmPostsANotice() {
        // Calls the receiver directly with tag 8, as the alarm broadcast would; the notice is
        // posted under 8 and carries 8 back in its tap intent.
        new NoticeReceiver().onReceive(activity, new Intent(activity, NoticeReceiver.class).putExtra("tag", 8));
        Notification notice = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(8);
        assertEquals(8, shadowOf(notice.contentIntent).getSavedIntent().getIntExtra("tag", 0));
    }
}
