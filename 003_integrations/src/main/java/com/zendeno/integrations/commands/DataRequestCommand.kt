/*
 * A sealed set of request commands that ask for one session's graph. The allocation request
 * filters by liveness and an optional name selection, the CPU request by thread status, and the
 * probe request by probe name and thread status. The private base constructor limits subclasses to
 * those declared here.
 */
package com.zendeno.integrations.commands

sealed class DataRequestCommand private constructor(sessionId: String) : RequestCommand(sessionId) {

  @Serialize class AllocGraphRequestCommand(sessionId: String, @Serialize val liveness: Liveness, @Serialize val nameSelection: String?) : DataRequestCommand(sessionId) {
    /**
     * The no-argument form gives nameSelection an empty string, not null.
     */
    private constructor() : this("", Liveness.LIVE, "")
  }

  @Serialize class CpuGraphRequestCommand(sessionId: String, @Serialize val threadStatus: ThreadStatus) : DataRequestCommand(sessionId) {
    private constructor() : this("", ThreadStatus.ALL)
  }

  @Serialize class ProbeGraphRequestCommand(sessionId: String, @Serialize val probeName: String, @Serialize val threadStatus: ThreadStatus) : DataRequestCommand(sessionId) {
    private constructor() : this("", "", ThreadStatus.ALL)
  }
}
