/*
 * Base of the GDT adapters: it holds the context, config and option for subclasses, which
 * implement loadAd.
 */
package com.sdk.ad.gdt

import android.content.Context
import com.sdk.ad.config.GdtAdConfig
import com.sdk.ad.loader.AdLoader
import com.sdk.ad.option.GdtOption

abstract class GdtBaseAdapter(
    protected val context: Context,
    protected val gdtAdConfig: GdtAdConfig,
    protected val option: GdtOption
) : AdLoader
