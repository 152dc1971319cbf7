/*
 * Appends a slice of a request path's non-empty segments to a caller's builder, each after a
 * slash, and swaps all-digit segments for the placeholder when asked.
 */
package com.zendeno.agent.util;

public class HttpUtilImpl
{
    public static final String ID_PLACEHOLDER = "{id}";

    /**
     * Segments are numbered from 1, both ends included; a toSegment past the last segment stops at the last.
     */
    public static void addSegments(StringBuilder builder, String requestURI, int fromSegment, int toSegment, boolean replaceNumericIds, String idPlaceholder)
    {
        int segment = 0;
        for (String part : requestURI.split("/")) {
            // Empty parts from a leading or doubled slash aren't counted, so "/a//b" numbers a as
            // 1 and b as 2.
            if (part.isEmpty()) continue;
            segment++;
            if (segment > toSegment) break;
            if (segment < fromSegment) continue;
            boolean numeric = part.chars().allMatch(Character::isDigit);
            builder.append('/').append(replaceNumericIds && numeric ? idPlaceholder : part);
        }
    }
}
