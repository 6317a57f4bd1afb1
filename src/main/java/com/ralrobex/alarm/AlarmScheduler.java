/*
 * Runs AlarmTask callbacks at requested times. For each of the four AlarmManager types it keeps a
 * map of pending tasks and arms one system alarm per type at the earliest trigger among them.
 * schedule stores a ScheduledAlarm and re-arms its type. The runtime broadcast receiver maps the
 * fired action back to a type, and onAlarmFired runs the earliest task, drops it or moves it one
 * interval past now, then re-arms for the next earliest. tasksByType and pendingIntents are shared
 * across these calls, and init must run before getInstance returns anything but null.
 */
package com.ralrobex.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmScheduler {

	/**
	 * Each alarm type has its own action, so it gets its own broadcast and its own PendingIntent;
	 * the receiver and scheduleAlarm translate between these strings and the AlarmManager
	 * constants.
	 */
	private static final String ACTION_ALARM_RTC = "cleanmaster.cleanupspeedup.action_schedule_task_alarm_rtc";
	private static final String ACTION_ALARM_RTC_WAKEUP = "cleanmaster.cleanupspeedup.action_schedule_task_alarm_rtc_wakeup";
	private static final String ACTION_ALARM_ELAPSED_REALTIME = "cleanmaster.cleanupspeedup.action_schedule_task_alarm_elapsed_realtime";
	private static final String ACTION_ALARM_ELAPSED_REALTIME_WAKEUP = "cleanmaster.cleanupspeedup.action_schedule_task_alarm_elapsed_realtime_wakeup";
	/** A signature permission that only this app holds, so no other app can send the alarm actions. */
	private static final String PERMISSION_ALARM = "cleanmaster.cleanupspeedup.permission.SCHEDULE_TASK_ALARM";

	/**
	 * Set only by init, and each init call replaces it with a new scheduler.
	 */
	private static AlarmScheduler instance;

	private final Context context;
	private final AlarmManager alarmManager;
	private final TaskComparator comparator = new TaskComparator();

	/** 管理AlarmTask，每种闹铃分别记录自己的AlarmTask */
	private final SparseArray<Map<AlarmTask, AlarmScheduler.ScheduledAlarm>> tasksByType = new SparseArray<Map<AlarmTask, AlarmScheduler.ScheduledAlarm>>();

	/**
	 * Keyed by alarm type, this holds the last PendingIntent handed to AlarmManager for that type;
	 * cancel uses it to withdraw that type's armed alarm.
	 */
	private final SparseArray<PendingIntent> pendingIntents = new SparseArray<PendingIntent>();

	private final int[] typeRemap = { AlarmManager.RTC, AlarmManager.RTC_WAKEUP, AlarmManager.ELAPSED_REALTIME, AlarmManager.ELAPSED_REALTIME_WAKEUP };

	/**
	 * Registered with a null handler, so onReceive, and therefore every task's execute call, runs
	 * on the main thread; actions other than the four below are ignored.
	 */
	private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_ALARM_RTC.equals(action)) {
				onAlarmFired(AlarmManager.RTC);
			} else if (ACTION_ALARM_RTC_WAKEUP.equals(action)) {
				onAlarmFired(AlarmManager.RTC_WAKEUP);
			} else if (ACTION_ALARM_ELAPSED_REALTIME.equals(action)) {
				onAlarmFired(AlarmManager.ELAPSED_REALTIME);
			} else if (ACTION_ALARM_ELAPSED_REALTIME_WAKEUP.equals(action)) {
				onAlarmFired(AlarmManager.ELAPSED_REALTIME_WAKEUP);
			}
		}

	};

	private AlarmScheduler(Application application) {
		context = application.getApplicationContext();
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ALARM_RTC);
		filter.addAction(ACTION_ALARM_RTC_WAKEUP);
		filter.addAction(ACTION_ALARM_ELAPSED_REALTIME);
		filter.addAction(ACTION_ALARM_ELAPSED_REALTIME_WAKEUP);
		// The receiver is registered at runtime on the application context, so alarms reach it
		// only while this process is alive, and only from senders that hold PERMISSION_ALARM.
		context.registerReceiver(alarmReceiver, filter, PERMISSION_ALARM, null);
	}

	/**
	 * Building the scheduler registers its receiver at once, so this must be called with the
	 * Application before any getInstance call.
	 */
	public static void init(Application application) {
		instance = new AlarmScheduler(application);
	}

	public static AlarmScheduler getInstance() {
		return instance;
	}

	/**
	 * 计划一个任务。
	 * 
	 * @param task
	 *            任务
	 * @param alarmType
	 *            alarm类型<br/>
	 *            <b>请一定注意：</b>0，1，2，3
	 *            <p>
	 *            0：{@link AlarmManager#RTC_WAKEUP}<br/>
	 *            1：{@link AlarmManager#RTC}<br/>
	 *            2：{@link AlarmManager#ELAPSED_REALTIME_WAKEUP}<br/>
	 *            3：{@link AlarmManager#ELAPSED_REALTIME}
	 *            </p>
	 * @param triggerAtMillis
	 *            闹铃<b>首次</b>触发时刻。如果alarmType为0或1，值为从“巫师历元”（1970年1月1日00:00），
	 *            否则（如果alarmType为2或3），值是自开机以来以毫秒为单位的时间。
	 * @param intervalMillis
	 *            闹铃重复间隔的毫秒数。必须&ge;0，0表示不重复，只提醒一次
	 */
	public void schedule(AlarmTask task, int alarmType, long triggerAtMillis, long intervalMillis) {
		// Zero is allowed and means a one-shot task; a negative interval is rejected before any
		// state changes.
		if (intervalMillis < 0) {
			throw new IllegalArgumentException("intervalMillis must be >= 0");
		}
		// Drops any earlier entry for this task and withdraws the type's armed alarm. That cancel
		// covers the whole type, not just this task, which is why scheduleAlarm must follow.
		cancel(task, alarmType);

		Map<AlarmTask, AlarmScheduler.ScheduledAlarm> tasks = getTasks(alarmType);
		// The map is keyed by the task, so scheduling the same task again under the same type
		// replaces its entry rather than adding a second one.
		tasks.put(task, new ScheduledAlarm(task, alarmType, triggerAtMillis, intervalMillis));
		scheduleAlarm(tasks, alarmType);
	}

	/**
	 * 取消任务
	 * 
	 * @param task
	 * @param alarmType
	 *            alarm类型<br/>
	 *            <b>请一定注意：</b>0，1，2，3
	 *            <p>
	 *            0：{@link AlarmManager#RTC_WAKEUP}<br/>
	 *            1：{@link AlarmManager#RTC}<br/>
	 *            2：{@link AlarmManager#ELAPSED_REALTIME_WAKEUP}<br/>
	 *            3：{@link AlarmManager#ELAPSED_REALTIME}
	 *            </p>
	 * @return true表示曾被计划过执行时间的任务被取消，false表示没有被计划过执行时间的任务被取消
	 */
	private boolean cancel(AlarmTask task, int alarmType) {
		// Reports whether the task had an entry; the type's alarm is cancelled and forgotten even
		// when it did not.
		boolean isTaskScheduled = getTasks(alarmType).remove(task) != null;
		PendingIntent pendingIntent = pendingIntents.get(alarmType);
		if (pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
			pendingIntents.remove(alarmType);
		}
		return isTaskScheduled;
	}

	/**
	 * Only the single earliest task runs per broadcast, even if several are due. With tasks due at
	 * 100 and 105 and an alarm at 100, the first runs and the alarm is re-armed for 105. If that
	 * time has already passed, AlarmManager delivers it straight away, and the second task runs on
	 * that next broadcast.
	 */
	private void onAlarmFired(int alarmType) {
		Map<AlarmTask, AlarmScheduler.ScheduledAlarm> tasks = getTasks(alarmType);
		// A copy is taken because earliestTask sorts its list in place, and the map's values view
		// cannot be sorted.
		List<AlarmScheduler.ScheduledAlarm> taskList = new ArrayList<AlarmScheduler.ScheduledAlarm>(tasks.values());
		if (taskList.size() > 0) {
			AlarmScheduler.ScheduledAlarm alarm = earliestTask(taskList);
			alarm.task.execute();
			// One-shot tasks leave the map; repeating ones stay, with triggerAtMillis moved
			// forward, so the same entry competes again.
			if (!alarm.repeating) {
				tasks.remove(alarm.task);
			} else {
				alarm.reschedule();
			}
		}

		// Runs even when no task was due. With an empty map it returns without arming, and the
		// type stays idle until schedule is called.
		scheduleAlarm(tasks, alarmType);
	}

	/**
	 * Arms one system alarm for the type at the earliest trigger time in tasks. The type check
	 * comes after the empty check, so an empty map with an unknown type returns without throwing.
	 */
	private void scheduleAlarm(Map<AlarmTask, AlarmScheduler.ScheduledAlarm> tasks, int alarmType) {
		if (tasks.size() <= 0) {
			return;
		}

		String action = null;
		if (alarmType == AlarmManager.RTC) {
			action = ACTION_ALARM_RTC;
		} else if (alarmType == AlarmManager.RTC_WAKEUP) {
			action = ACTION_ALARM_RTC_WAKEUP;
		} else if (alarmType == AlarmManager.ELAPSED_REALTIME) {
			action = ACTION_ALARM_ELAPSED_REALTIME;
		} else if (alarmType == AlarmManager.ELAPSED_REALTIME_WAKEUP) {
			action = ACTION_ALARM_ELAPSED_REALTIME_WAKEUP;
		} else {
			throw new IllegalArgumentException("alarmType is illegal");
		}

		final long triggerAtMillis = nextTriggerTime(new ArrayList<AlarmScheduler.ScheduledAlarm>(tasks.values()));
		Intent intent = new Intent(action);
		// Request code 0 is shared, but the actions differ per type, so each type gets a distinct
		// PendingIntent. FLAG_CANCEL_CURRENT cancels any previous one for the same action before
		// creating it, so only the newest stays live.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		pendingIntents.put(alarmType, pendingIntent);
		// A one-shot set is used because repetition is handled by reschedule, and each type has at
		// most one pending system alarm.
		alarmManager.set(alarmType, triggerAtMillis, pendingIntent);
	}

	/**
	 * 获取alarm类型为type的已计划任务
	 * 
	 * @param type
	 * @return
	 */
	private Map<AlarmTask, AlarmScheduler.ScheduledAlarm> getTasks(int type) {
		// Creates and stores an empty map on first use, so callers never get null.
		Map<AlarmTask, AlarmScheduler.ScheduledAlarm> tasks = tasksByType.get(type);
		if (tasks == null) {
			tasks = new HashMap<AlarmTask, AlarmScheduler.ScheduledAlarm>();
			tasksByType.put(type, tasks);
		}
		return tasks;
	}

	/**
	 * 获取对应任务的下次执行时间
	 * 
	 * @param taskList
	 * @return 返回的时间对应于传入的alarmType的计算方法
	 */
	private long nextTriggerTime(List<AlarmScheduler.ScheduledAlarm> taskList) {
		// The result is in the same clock as the tasks' type, since every entry in one map was
		// stored under that type.
		return earliestTask(taskList).triggerAtMillis;
	}

	/**
	 * 获取下次执行时间最早的任务
	 * 
	 * @param taskList
	 * @return 下次执行时间最早的任务
	 */
	private ScheduledAlarm earliestTask(List<ScheduledAlarm> taskList) {
		// The size checks in onAlarmFired and scheduleAlarm mean callers only ever pass non-empty
		// lists.
		if (taskList.size() <= 0) {
			throw new IllegalArgumentException("taskList size be > 0");
		}
		// A full sort is used only to take the minimum, and it reorders the caller's list, which
		// is why callers pass copies.
		Collections.sort(taskList, comparator);
		return taskList.get(0);
	}

	private static class TaskComparator implements Comparator<Object> {

		@Override
		public int compare(Object object1, Object object2) {
			return compareTime((ScheduledAlarm) object1, (ScheduledAlarm) object2);
		}

		/**
		 * 按ScheduledAlarm的下次执行时间进行比较
		 * 
		 * @param first
		 * @param second
		 * @return
		 */
		public int compareTime(ScheduledAlarm first, ScheduledAlarm second) {
			// The result comes from the sign of the difference rather than a cast to int, which
			// would drop the high bits; a gap of 4294967296 ms would otherwise cast to 0.
			long diff = first.triggerAtMillis - second.triggerAtMillis;
			return diff < 0 ? -1 : diff > 0 ? 1 : 0;
		}

	}

	/**
	 * One scheduled entry; after construction only triggerAtMillis changes, and only through
	 * reschedule.
	 */
	private static class ScheduledAlarm {
		/** 任务 */
		AlarmTask task;

		/** 是否循环 */
		final boolean repeating;

		/**
		 * 闹铃类型，请一定注意这几个类型
		 * <p>
		 * 0：{@link AlarmManager#RTC_WAKEUP}<br/>
		 * 1：{@link AlarmManager#RTC}<br/>
		 * 2：{@link AlarmManager#ELAPSED_REALTIME_WAKEUP}<br/>
		 * 3：{@link AlarmManager#ELAPSED_REALTIME}
		 * </p>
		 */
		final int alarmType;

		/**
		 * 首次触发的绝对时间。 此参数是RTC类型时，取值为从“巫师历元”到开始闹铃的绝对毫秒数。此参数是ELAPSED_REALTIME类型时，取值是自开机以来以毫秒为单位的时间。
		 */
		long triggerAtMillis;

		/**
		 * 闹钟重复间隔的毫秒数。
		 */
		final long intervalMillis;

		ScheduledAlarm(AlarmTask task, int alarmType, long triggerAtMillis, long intervalMillis) {
			this.task = task;
			this.alarmType = alarmType;
			this.triggerAtMillis = triggerAtMillis;
			this.intervalMillis = intervalMillis;
			// A zero interval marks a one-shot alarm; schedule has already ruled out negatives.
			this.repeating = intervalMillis > 0;
		}

		void reschedule() {
			if (!repeating) {
				return;
			}

			// The next trigger counts from now, not from the previous trigger, so late deliveries
			// push later runs back. With a 60000 ms interval and a broadcast arriving 3000 ms
			// late, the next trigger lands 63000 ms after the old one. The clock matches the type,
			// so the value is in the unit AlarmManager expects for it.
			if (alarmType == AlarmManager.RTC_WAKEUP || alarmType == AlarmManager.RTC) {
				triggerAtMillis = System.currentTimeMillis() + intervalMillis;
			} else if (alarmType == AlarmManager.ELAPSED_REALTIME_WAKEUP || alarmType == AlarmManager.ELAPSED_REALTIME) {
				triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis;
			} else {
				throw new IllegalArgumentException("alarmType is illegal");
			}
		}

	}

}
