/*
 * Holds the by-id switches, fixed at construction, and a protocol version that can change later.
 * The version is volatile so that other threads see an update.
 */
package com.zendeno.integrations.b

/**
 * Shared by the serializers of both directions of a connection.
 */
class ProtocolContext(protocolVersion: Int, val classesById: Boolean, val methodsById: Boolean) {
    @Volatile
    var protocolVersion = protocolVersion
        private set

    fun updateProtocolVersion(version: Int) {
        protocolVersion = version
    }
}
