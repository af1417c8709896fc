// Stand-in for ByteDance AppLog's metrics task runner (com.bytedance.applog metrics module), which
// no registry serves: runs a task where the collector dispatches its work.
package app.metrics

interface TaskRunner {
    fun runOnHandler(task: () -> Unit)
}
