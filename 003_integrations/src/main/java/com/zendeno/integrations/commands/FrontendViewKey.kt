/*
 * Keys for frontend views, holding only METHOD_GRAPH.
 */
package com.zendeno.integrations.commands

enum class FrontendViewKey {
  METHOD_GRAPH
}
