/*
 * A request with no fields beyond the inherited id.
 */
package com.zendeno.integrations.protocol;

public class PingRequest extends AbstractRequest {
}
