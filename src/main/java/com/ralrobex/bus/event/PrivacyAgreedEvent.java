/*
 * A marker event with no data: receivers match it by its class alone.
 */
package com.ralrobex.bus.event;

public class PrivacyAgreedEvent {
}
