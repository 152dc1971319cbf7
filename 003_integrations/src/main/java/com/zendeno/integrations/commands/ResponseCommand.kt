package com.zendeno.integrations.commands

/**
 * The reply to a BlockingRequestCommand, carrying that request's id.
 */
abstract class ResponseCommand(@field:Serialize val requestId: Int) : Command(null)
