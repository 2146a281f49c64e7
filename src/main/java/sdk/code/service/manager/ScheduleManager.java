package sdk.code.service.manager;

/**
 * schedule管理类
 *
 */
public interface ScheduleManager {

    /**
     * 添加schedule任务
     *
     * @param scheduleTask               调度任务
     * @param fixedDelayInMillis         任务间隔时间
     * @param exceptionRetryDelayInMillis 出现异常时重新执行时间
     */
    void schedule(Runnable scheduleTask, long fixedDelayInMillis, long exceptionRetryDelayInMillis);

    /**
     * 取消所有调度schedule任务
     */
    void cancel();
}
