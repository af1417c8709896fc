/*
 * Creates metric trackers that share one MetricsStore and keeps each of them in tasks. Work runs
 * on a Handler for the given Looper, or inline on the caller's thread when no Looper is given.
 * flush drains the store there and hands the snapshot to the callback.
 */
package app.metrics

import android.os.Handler
import android.os.Looper

/**
 * 统计收集器实现，负责创建指标追踪器并分发收集到的指标
 */
class MetricsCollector(
    val store: MetricsStore,
    looper: Looper?
) : MetricsBackend, TaskRunner {

    // 在当前指定的Looper上分发指标
    val handler: Handler? = looper?.let { Handler(it) }

    // 缓存的Tracker任务
    val tasks = ArrayList<TrackerImpl>()

    override fun createTracker(
        bucket: String,
        type: Int,
        tags: List<String>?,
        values: List<Number>?
    ): MetricsTracker {
        // Sorting makes the same tags in any order give one list, e.g. [b, a] becomes [a, b];
        // lists of size zero or one are only copied, and null stays null.
        val normalizedTags = tags?.let { list ->
            when {
                list.size <= 1 -> list.toList()
                else -> list.toTypedArray().apply { sort() }.asList()
            }
        }
        val tracker = TrackerImpl(
            bucket = bucket,
            type = type,
            tags = normalizedTags,
            values = values,
            store = store,
            action = this
        )
        tasks += tracker
        return tracker
    }

    override fun runOnHandler(task: () -> Unit) {
        // post returns a Boolean, so with a Handler the task is only queued; only a null handler
        // makes the elvis run it inline.
        handler?.post(task) ?: task()
    }

    override fun flush(callback: FlushTarget) {
        runOnHandler {
            val snapshot = store.getAll()
            // Reading and clearing inside one posted task keeps both steps in order with other
            // work posted to the same handler.
            store.clear()
            callback.flushCompleted(snapshot)
        }
    }
}
