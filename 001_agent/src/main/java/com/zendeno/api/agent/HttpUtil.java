/*
 * Builds a string from a range of a request URI's path segments by delegating to
 * HttpUtilImpl.addSegments with its ID_PLACEHOLDER.
 */
package com.zendeno.api.agent;

import com.zendeno.agent.util.HttpUtilImpl;

public class HttpUtil
{
    static public String getPathSegments(String requestURI, int fromSegment, int toSegment, boolean replaceNumericIds)
    {
        // A null or empty URI is returned as is, without calling HttpUtilImpl.
        if (requestURI == null || requestURI.length() == 0) return requestURI;

        StringBuilder builder = new StringBuilder();
        HttpUtilImpl.addSegments(builder, requestURI, fromSegment, toSegment, replaceNumericIds, HttpUtilImpl.ID_PLACEHOLDER);
        return builder.toString();
    }
}
