/*
 * Wraps the system JobScheduler: callers build a JobInfo.Builder with one of the builder methods,
 * adjust it if needed, then pass it to schedule, and can later cancel by the same id. Each call
 * looks up the scheduler from the Context returned by WISERHelper.getInstance() and silently does
 * nothing if none is available.
 */
package com.valtazo.library.manager.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.valtazo.library.helper.WISERHelper;

import javax.inject.Inject;

public class WISERJobServiceManage implements IWISERJobServiceManage {

    @Inject
    public WISERJobServiceManage() {
    }

    /**
     * 调度任务
     */
    @Override
    public void schedule(JobInfo.Builder builder) {
        JobScheduler jobScheduler = (JobScheduler) WISERHelper
                .getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        // Per JobScheduler, scheduling with an id that is already in use replaces the earlier job.
        jobScheduler.schedule(builder.build());
    }

    /**
     * 任务取消
     */
    @Override
    public void cancel(int jobID) {
        JobScheduler jobScheduler = (JobScheduler) WISERHelper
                .getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        jobScheduler.cancel(jobID);
    }

    /**
     * 任务取消
     */
    @Override
    public void cancelAll() {
        JobScheduler jobScheduler = (JobScheduler) WISERHelper.getInstance()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        jobScheduler.cancelAll();
    }

    /**
     * @param id       jobService id
     * @param jobClass job service
     * @return JobInfo.Builder
     */
    @Override
    public JobInfo.Builder builder(int id, Class jobClass) {
        // Only the target service is set here; network, charging, latency and deadline are left
        // for the caller to add before schedule.
        ComponentName componentName = new ComponentName(WISERHelper.getInstance().getPackageName(),
                jobClass.getName());
        return new JobInfo.Builder(id, componentName);
    }

    /**
     * @param id                   jobService id
     * @param jobClass             job service
     * @param minimumLatencyMillis 延迟【0：立即执行】
     * @param overrideMillis       执行截至时间【0：无期限】
     * @param requiredNetworkType  network 【0：无网络】
     * @param isRequiresCharging   charging
     * @return JobInfo.Builder
     */
    @Override
    public JobInfo.Builder builder(int id, Class jobClass, long minimumLatencyMillis, long overrideMillis,
                                   int requiredNetworkType, boolean isRequiresCharging) {
        ComponentName componentName = new ComponentName(WISERHelper.getInstance(), jobClass);
        JobInfo.Builder builder = new JobInfo.Builder(id, componentName);
        // 延迟时间
        builder.setMinimumLatency(minimumLatencyMillis);
        // 执行的最大延时
        if (overrideMillis > 0) {
            builder.setOverrideDeadline(overrideMillis);
        }
        // 检索作业时需要满足的网络类型
        builder.setRequiredNetworkType(requiredNetworkType);
        // 是否需要充电时候执行
        builder.setRequiresCharging(isRequiresCharging);
        return builder;
    }
}
