/*
 * Handles a caught flow failure by emitting a fresh state snapshot, built from the host's
 * defaults, to the downstream collector as a resumable three-argument suspend step. invoke creates
 * a new instance for each call, binds the collector and cause to it, and runs invokeSuspend; the
 * suspended flag records that emit was reached.
 */
package unnamed

class CatchCollector(@JvmField val host: ErrorStateSource, completion: Resumable) : SuspendLambdaBase(3, completion), ThreeArgFunction {
    override fun invoke(flowCollector: Any?, e: Any?, param: Any?): Any? {
        val n = CatchCollector(host, param as Resumable)
        n.collector = flowCollector as Collector?
        n.cause = e as Throwable?
        return n.invokeSuspend(UnitValue.value)
    }

    @JvmField
    var suspended: Boolean = false

    @JvmField
    var collector: Collector? = null

    @JvmField
    var cause: Throwable? = null

    override fun invokeSuspend(result: Any): Any? {
        if (suspended != false) {
            if (!suspended) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            Results.throwOnFailure(result)
        } else {
            // The cause must be non-null here, because the !! below throws otherwise.
            Results.throwOnFailure(result)
            val collector = this.collector
            val localCause = cause
            val state = StateSnapshot(host.defaults.create(null), null, null)
            localCause!!.message
            this.collector = null
            // Set before emit, so a later resume takes the first branch, rethrows only a failed
            // result and then finishes with Unit.
            suspended = true
            val result2 = collector!!.emit(state as Any, this)
            val collector_SUSPENDED: Any = SuspendState.COROUTINE_SUSPENDED
            if (result2 === collector_SUSPENDED) {
                return collector_SUSPENDED
            }
        }
        return UnitValue.value
    }
}
