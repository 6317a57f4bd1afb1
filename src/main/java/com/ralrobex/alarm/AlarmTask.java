package com.ralrobex.alarm;

/**
 * A task that AlarmScheduler runs when its alarm fires.
 */
public interface AlarmTask {

    void execute();
}
