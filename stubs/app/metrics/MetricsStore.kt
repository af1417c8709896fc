// Stand-in for ByteDance AppLog's metrics store (com.bytedance.applog metrics module), which no
// registry serves: the values recorded so far, read and then cleared on flush.
package app.metrics

interface MetricsStore {
    fun getAll(): List<Any>
    fun clear()
}
