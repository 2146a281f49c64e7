/*
 * Runs one repeating task on a single worker thread. The pool executes this object, whose run loop
 * reads the current task, runs it, then sleeps for the normal delay after success or the retry
 * delay after a failure. schedule swaps in a new task and new delays, and cancel clears the task
 * so the loop idles. The pool is created in initThreadFactory after construction, so schedule and
 * cancel work only after that, and destroy interrupts the worker to end the loop.
 */
package sdk.code.service.manager.impl;

import ac.framework.utils.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.stereotype.Service;

import sdk.code.constants.LogFileConstants;
import sdk.code.constants.LogKeywordConstants;
import sdk.code.service.manager.ScheduleManager;

/**
 * schedule任务类管理类 顺序执行任务，该线程只执行上一个任务后再执行当前任务，如果线程执行任务的时间过长或任务间隔时间短，则实际执行的时间间隔比任务间隔时间更大。
 *
 */
@Service
public class ScheduleManagerImpl implements ScheduleManager, Runnable {

    private static final Logger LOGGER                  = LoggerFactory.getLogger(LogFileConstants.CODE_SCHEDULER_SERVICE);

    /**
     * 当前任务列表是空时等待的时间，单位毫秒
     */
    private static final int    NO_TASK_WAIT_TIME_MILLIS = 100;

    private ThreadPoolExecutor  singleThreadPool;

    private AtomicReference<Runnable> scheduleTask = new AtomicReference<>();

    private long                fixedDelayInMillis;

    private long                exceptionRetryDelayInMillis;

    @Override
    public void schedule(Runnable scheduleTask, long fixedDelayInMillis, long exceptionRetryDelayInMillis) {
        // 先取消之前的调度schedule
        cancel();
        // cancel above has already cleared the previous task, so only one task is ever active. The
        // delays are written before the task is published, so the loop that reads the task sees them.
        this.fixedDelayInMillis = fixedDelayInMillis;
        this.exceptionRetryDelayInMillis = exceptionRetryDelayInMillis;
        this.scheduleTask.set(scheduleTask);
        // A loop that is already running keeps going and picks up the new task on its next read.
        singleThreadPool.execute(this);
    }

    @Override
    public void cancel() {
        // remove only drops a loop still waiting in the queue. A loop already running is not
        // stopped; it idles on the short poll once the task is null.
        singleThreadPool.remove(this);
        scheduleTask.set(null);
    }

    @PostConstruct
    public void initThreadFactory() {
        CustomizableThreadFactory customizableThreadFactory = new CustomizableThreadFactory();
        customizableThreadFactory.setThreadNamePrefix("ac-route-sdk-schedule-");
        // One core thread, one maximum thread and an unbounded queue keep all submitted work on
        // the same thread, one item after another.
        singleThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
            customizableThreadFactory);
    }

    @PreDestroy
    public void destroy() {
        singleThreadPool.shutdownNow();
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Runnable runnable = scheduleTask.get();
                if (runnable != null) {
                    boolean success = tryRunTask(runnable);
                    // Example: fixedDelayInMillis 60000 and exceptionRetryDelayInMillis 5000 give
                    // a 60-second wait after a normal run and a 5-second wait after a thrown
                    // exception, plus whatever time the task itself took.
                    Thread.sleep(success ? fixedDelayInMillis : exceptionRetryDelayInMillis);
                } else {
                    Thread.sleep(NO_TASK_WAIT_TIME_MILLIS);
                }
            }
        } catch (InterruptedException e) {
            // shutdownNow interrupts the worker, so its sleep throws and the loop ends here after
            // logging.
            LogUtil.error(LOGGER, e,
                String.format("[AC_SDK][%s] reason: %s", LogKeywordConstants.SCHEDULER_THREAD_INTERRUPTED, e));
        }
    }

    private boolean tryRunTask(Runnable task) {
        try {
            task.run();
            return true;
        } catch (Throwable e) {
            LogUtil.error(LOGGER, e,
                String.format("[AC_SDK][%s] reason: %s", LogKeywordConstants.SCHEDULER_THREAD_INTERRUPTED, e));
        }
        return false;
    }
}
