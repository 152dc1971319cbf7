/*
 * Asks to cancel the session whose id it carries.
 */
package com.zendeno.integrations.protocol;

public class CancelRequest extends AbstractRequest {
    public final String sessionId;

    public CancelRequest(String sessionId) {
        this.sessionId = sessionId;
    }
}
