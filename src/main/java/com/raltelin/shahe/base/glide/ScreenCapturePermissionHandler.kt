/*
 * Adapts one untyped argument to four callback interfaces, and each callback casts it to the type
 * it needs. When all requested permissions are granted, it asks the activity's
 * MediaProjectionManager for a screen capture intent and launches it through PermissionHelper's
 * launcher; otherwise it shows an error toast. The other callbacks exit the app or dismiss a
 * snackbar, pass a saved path on, or build a Glide disk cache for a file.
 */
package com.raltelin.shahe.base.glide

import androidx.activity.ComponentActivity
import android.content.Context
import android.media.projection.MediaProjectionManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.bumptech.glide.load.engine.cache.DiskCache
import com.hjq.permissions.OnPermissionCallback
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService
import java.io.File
import callback.OnCancelListener
import app.capture.PermissionHelper
import toast.ToastUtil

/**
 * The argument's type must match the callback used: ComponentActivity for onGranted, String for
 * onCancel, a (String) -> Unit for onSaved, File for build(). Any other type throws
 * ClassCastException.
 */
class ScreenCapturePermissionHandler(
    val argument: Any
) : OnPermissionCallback, OnCancelListener,
    MediaProjectionService.SaveCallback, DiskCache.Factory {

    override fun onGranted(permissions: List<String>, all: Boolean) {
        val activity = argument as ComponentActivity
        if (all) {
            val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // If the launcher is null the safe call skips the launch, and the method still returns
            // before the error toast.
            PermissionHelper.permissionLauncher?.launch(manager.createScreenCaptureIntent())
            return
        }
        ToastUtil.showError("授权失败，请手动授权")
    }

    override fun onCancel() {
        val label = argument as String
        // Only the exact label "退出" exits; any other string dismisses the current snackbar.
        if (label == "退出") AppUtils.exitApp()
        else SnackbarUtils.dismiss()
    }

    override fun onSaved(path: String) {
        @Suppress("UNCHECKED_CAST")
        val callback = argument as (String) -> Unit
        callback(path)
    }

    override fun build(): DiskCache {
        return GlideConfig.createDiskCache(argument as File)
    }
}
