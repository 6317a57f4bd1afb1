/*
 * A single process-wide scheduler that runs Runnables either on one background HandlerThread or on
 * the main thread. cancel withdraws a Runnable from both handlers and from the BaseTask runner.
 * The constructor also captures the main thread's MessageQueue. It reads it directly when built on
 * the main thread, otherwise through reflection on the main Looper's mQueue field. As a last
 * resort it posts a task that reads the queue on the main thread, so mainQueue stays null until
 * that task runs.
 */
package com.sdk.buychannel_zh.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.sdk.buychannel_zh.util.BuyChannelLog;

import java.lang.reflect.Field;

/**
 * 任务线程调度
 */
public class TaskScheduler {
    private static TaskScheduler instance ;
    private DefaultTaskRunner baseTask;
    private HandlerThread asyncThread ;
    private Handler asyncHandler ;         //异步线程
    private Handler mainHandler ;
    private MessageQueue mainQueue;

    private int poolSize = 1;

    private TaskScheduler(){
        // The clamp keeps poolSize between 1 and 6; with 2 it stays 2.
        poolSize = 2;
        if (poolSize < 1)poolSize = 1;
        if (poolSize > 6)poolSize = 6;
        baseTask = new DefaultTaskRunner();

        asyncThread = new HandlerThread("buychannel-single-async-thread");
        // The thread must be started before getLooper(), which waits until the thread's looper is
        // ready.
        asyncThread.start();
        asyncHandler = new Handler(asyncThread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());
        // On the main thread, myQueue() already is the main queue, so no reflection is needed.
        if(Looper.getMainLooper()==Looper.myLooper()){
            mainQueue = Looper.myQueue();
        }else{
            Object obj = null;
            try {
                // Any failure here is only logged. obj then stays null, and the postMain fallback
                // below is used.
                obj = FieldReflector.getFieldValue(Looper.getMainLooper(), "mQueue");
            }catch (Throwable e){
             BuyChannelLog.error("devuser","error->"+e);
            }
            if(obj instanceof MessageQueue){
                mainQueue = (MessageQueue) obj;
            }else{
                postMain(new Runnable() {
                    @Override
                    public void run() {
                        mainQueue = Looper.myQueue();
                    }
                });
            }
        }
    }

    /**
     * synchronized so that concurrent first calls create only one instance, and so start only one
     * background thread.
     */
    public static synchronized TaskScheduler getInstance(){
        if (instance==null){
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * removeCallbacks drops every pending post of this exact Runnable object. A run that has
     * already started is not stopped.
     */
    public void cancel(Runnable runnable){
        baseTask.cancel(runnable);
        asyncHandler.removeCallbacks(runnable);
        mainHandler.removeCallbacks(runnable);
    }

    //////////////////////////////////////////////////////////////////////////////异步线程
    public void postAsync(Runnable runnable){
        // Everything posted here runs one at a time, in posting order, on the single background
        // thread.
        asyncHandler.post(runnable);
    }

    public void postAsyncDelayed(Runnable runnable,long milliseconds){
        asyncHandler.postDelayed(runnable,milliseconds);
    }
    //////////////////////////////////////////////////////////////////////////////异步线程

    //////////////////////////////////////////////////////////////////////////////主线程
    public void postMain(Runnable runnable){
        mainHandler.post(runnable);
    }

    public void postMainDelayed(Runnable runnable,long milliseconds){
        mainHandler.postDelayed(runnable,milliseconds);
    }

    private class DefaultTaskRunner extends BaseTask{
    }

    static class FieldReflector {
        /**
         * Looks the field up through the class hierarchy, makes it accessible and reads it from
         * target. Throws NoSuchFieldException if no class in the chain declares it.
         */
        public static Object getFieldValue(Object target, String name) throws IllegalAccessException, NoSuchFieldException {
            Field f = findField(target.getClass(), name);
            f.setAccessible(true);
            return f.get(target);
        }

        /**
         * Recurses through superclasses until it passes Object and clazz becomes null, which ends
         * the search with an exception.
         */
        public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
            if (clazz == null)
                throw new NoSuchFieldException("Error field !");
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException ex) {
                return findField(clazz.getSuperclass(), name);
            }
        }
    }
}
