/*
 * Event object that carries one job id, which is set only in the constructor and read through
 * getJobId.
 */
package com.quadevan.shuzhihui.worker.event;

/**
 * 打开职位详情（门店职位）的粘性事件
 */
public class JobDetailEvent {

    private String jobId;

    public JobDetailEvent(String jobId) {
        this.jobId = jobId;
    }

    public String getJobId() {
        return jobId;
    }
}
