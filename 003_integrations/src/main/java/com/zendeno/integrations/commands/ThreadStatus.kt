/*
 * Lists thread states, each with a display label and an events flag. The flag chooses event
 * wording or invocation wording for the title, the name and the abbreviation. toString returns the
 * label.
 */
package com.zendeno.integrations.commands

enum class ThreadStatus(val verbose: String, val events: Boolean) {
    ALL("All states", false),
    RUNNING("Runnable", false),
    SLEEPING("Waiting", true),
    BLOCKING("Blocked", true),
    NET_IO("Net IO", true);

    val invocationsTitle: String
        get() = if (events) "Events" else "Invocations"

    /**
     * For example, SLEEPING with plural true yields "events", and RUNNING with plural false yields
     * "invocation".
     */
    fun getInvocationsName(plural: Boolean): String =
        if (events) if (plural) "events" else "event" else if (plural) "invocations" else "invocation"

    val invocationsAbbreviation: String
        get() = if (events) "evt." else "inv."

    override fun toString(): String = verbose

    companion object {
        const val INVOCATIONS_TITLE = "Invocations"
        const val INVOCATIONS_NAME = "invocations"
    }
}
