/*
 * A three-way liveness filter, LIVE, GCED or ALL, used by allocation requests and configurations.
 */
package com.zendeno.integrations.commands

enum class Liveness {
  LIVE,
  GCED,
  ALL
}
