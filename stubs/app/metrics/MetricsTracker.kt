// Stand-in for ByteDance AppLog's metrics tracker type (com.bytedance.applog metrics module), which
// no registry serves.
package app.metrics

interface MetricsTracker
