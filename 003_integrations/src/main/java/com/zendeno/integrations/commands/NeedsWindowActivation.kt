package com.zendeno.integrations.commands

/**
 * The receiving side brings its window to the front for a command of this class.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NeedsWindowActivation
