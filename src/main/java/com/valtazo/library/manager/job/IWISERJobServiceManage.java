package com.valtazo.library.manager.job;

import android.app.job.JobInfo;

/**
 * Jobs are identified by the id given to builder, and cancel(jobId) targets that same id.
 * requiredNetworkType takes JobInfo.NETWORK_TYPE_* values, where 0 is NETWORK_TYPE_NONE.
 */
public interface IWISERJobServiceManage {

    /**
     * @param id       jobService id
     * @param jobClass job service
     * @return JobInfo.Builder
     */
    JobInfo.Builder builder(int id, Class jobClass);

    /**
     * @param id                   jobService id
     * @param jobClass             job service
     * @param minimumLatencyMillis 延迟【0：立即执行】
     * @param overrideMillis       执行截至时间【0：无期限】
     * @param requiredNetworkType  network 【0：无网络】
     * @param isRequiresCharging   charging
     * @return JobInfo.Builder
     */
    JobInfo.Builder builder(int id, Class jobClass, long minimumLatencyMillis, long overrideMillis,
                            int requiredNetworkType, boolean isRequiresCharging);

    /**
     * 任务取消
     *
     * @param jobId int
     */
    void cancel(int jobId);

    /**
     * 任务取消
     */
    void cancelAll();

    /**
     * 调度任务
     *
     * @param builder JobInfo.Builder
     */
    void schedule(JobInfo.Builder builder);

}
