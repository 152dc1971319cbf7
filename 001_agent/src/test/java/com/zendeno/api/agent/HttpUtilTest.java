/*
 * Checks HttpUtil.getPathSegments on one sample path: a middle slice with its number replaced, a
 * slice left as is, a range past the end, and null and empty input.
 */
package com.zendeno.api.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class HttpUtilTest
{
    @Test
    void pathSegments()
    {
        assertEquals("/items/{id}", HttpUtil.getPathSegments("/shop/items/42/reviews", 2, 3, true));
        assertEquals("/shop/items/42", HttpUtil.getPathSegments("/shop/items/42/reviews", 1, 3, false));
        // The range 3 to 9 on four segments stops after the fourth.
        assertEquals("/42/reviews", HttpUtil.getPathSegments("/shop/items/42/reviews", 3, 9, false));
        assertEquals("/v2/{id}", HttpUtil.getPathSegments("/v2/7", 1, 2, true));
        assertNull(HttpUtil.getPathSegments(null, 1, 2, true));
        assertEquals("", HttpUtil.getPathSegments("", 1, 2, true));
    }
}
