/*
 * Holds only the app id that the GDT adapters are given.
 */
package com.sdk.ad.config

class GdtAdConfig(val appId: String)
