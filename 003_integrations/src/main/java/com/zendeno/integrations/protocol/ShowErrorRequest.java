/*
 * Carries a single message text to show as an error.
 */
package com.zendeno.integrations.protocol;

public class ShowErrorRequest extends AbstractRequest {
    public final String message;

    public ShowErrorRequest(String message) {
        this.message = message;
    }
}
