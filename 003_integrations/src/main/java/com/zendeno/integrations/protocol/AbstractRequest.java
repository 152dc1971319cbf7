/*
 * Base of the request classes, holding a mutable id that is set after construction.
 */
package com.zendeno.integrations.protocol;

public abstract class AbstractRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
