/*
 * GenericSerializer.read calls it once all version-carried fields are set.
 */
package com.zendeno.integrations.commands

/**
 * The serializer calls postProcessCreation() on an object it has just read.
 */
interface PostProcessable {
    fun postProcessCreation()
}
