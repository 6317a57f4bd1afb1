/*
 * An empty marker type with no fields or methods; only its class identifies it.
 */
package com.ralrobex.function.result.event;

public class BoostDoneEvent {
}
