/*
 * A marker event with no fields, recognised by its class.
 */
package com.ralrobex.event.events;

public class AccessibilityDisconnectedEvent {
}
