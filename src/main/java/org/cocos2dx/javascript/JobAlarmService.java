/*
 * Posts the notice keyed by the fired job's id; false from both methods means no work remains and
 * no rescheduling is needed.
 */
package org.cocos2dx.javascript;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobAlarmService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        NoticeManager.showNotic(this, params.getJobId());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
