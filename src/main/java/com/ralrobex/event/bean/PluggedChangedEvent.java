/*
 * A marker event with no fields; subscribers match on its class.
 */
package com.ralrobex.event.bean;

public class PluggedChangedEvent {
}
