/*
 * Names the three data kinds, CPU, ALLOC and PROBE, that graphs and configurations are tagged
 * with.
 */
package com.zendeno.integrations.commands

enum class DataType {
  CPU,
  ALLOC,
  PROBE
}
