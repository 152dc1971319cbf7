package com.zendeno.integrations.commands

/**
 * Marks what goes over the connection; value is the lowest protocol version that carries the field.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class Serialize(val value: Int = 1)
