package com.zendeno.integrations.commands

/**
 * The field holds a MethodDescriptor though its declared type is a type parameter.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class MethodDescField
