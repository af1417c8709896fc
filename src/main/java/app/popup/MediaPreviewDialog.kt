/*
 * Shows a saved screenshot or `.mp4` recording in a centred popup and lets the user share it, save
 * it to the system gallery or open an upload page. The path's suffix sets `isVideo`, and
 * `onCreate` turns that into `type` and picks the widgets and labels; `onWindowVisibilityChanged`
 * repeats the video setup each time the window is shown again. `onClick` branches on `type` to
 * choose an image or video path for sharing and saving. Saving writes a file into DCIM before
 * Android Q and inserts a MediaStore row from Q on. While the popup is up it hides the activity's
 * task UI through `GameViewModel.taskVisible`, and `dismiss` restores it; both need `onCreate` to
 * have set `comModel` first.
 */
package app.popup

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.cqzj.tksb.R
import com.raltelin.shahe.base.ui.BaseCenterPop
import com.raltelin.shahe.model.ComModelFactory
import androidx.core.content.PermissionChecker
import com.blankj.utilcode.constant.PermissionConstants
import app.game.GameViewModel
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import floating.Controllable
import floating.FloatPage
import files.AtlasStreamHolder
import storage.Prefs
import util.ScanCallback
import toast.ToastUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

/**
 * 自定义截图弹窗
 *
 */
@SuppressLint("ViewConstructor")
class MediaPreviewDialog(
    context: Context, @JvmField val mediaPath: String
) : BaseCenterPop(context),
    FloatPage, Controllable {
    /**
     * The check is case-sensitive, so a path ending in `.MP4` or any other extension is treated as
     * an image.
     */
    val isVideo: Boolean = mediaPath.endsWith(".mp4")
    /**
     * Set only in `onCreate`; `dismiss` and `doAfterShow` read it, so they must not run before
     * `onCreate`.
     */
    lateinit var comModel: GameViewModel
    @JvmField var videoView: VideoView? = null
    var dismissView: ImageView? = null
    var imageView: ImageView? = null
    var uploadView: TextView? = null
    var shareView: TextView? = null
    var saveView: TextView? = null
    /**
     * `type` is 0 for an image and 1 for a video, and it picks the branch in the share and save
     * handlers of `onClick`.
     */
    var type = 0

    /**
     * The layout supplies the views with ids `iv`, `video_view`, `dismiss_iv`, `file_save`,
     * `file_share` and `file_upload` that `onCreate` looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_screen
    }

    /**
     * The maximum width, maximum height and popup size are all 80% of the screen size, so the
     * dialog is never larger than that.
     */
    override fun getMaxWidth(): Int {
        // For example, a screen 1080 pixels wide gives 1080 × 0.8 = 864, and `toInt` truncates any
        // fraction.
        return (ScreenUtils.getScreenWidth() * 0.8f).toInt()
    }

    public override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight() * 0.8f).toInt()
    }

    public override fun getPopupWidth(): Int {
        return (ScreenUtils.getScreenWidth() * 0.8f).toInt()
    }

    public override fun getPopupHeight(): Int {
        return (ScreenUtils.getScreenHeight() * 0.8f).toInt()
    }

    /**
     * Runs once per popup instance, and every other method relies on the views and `comModel`
     * being set here.
     */
    public override fun onCreate() {
        super.onCreate()
        // The model is scoped to the hosting activity, so the taskVisible updates made here reach
        // whatever else observes that activity's GameViewModel.
        comModel =
            ViewModelProvider(activity as ViewModelStoreOwner, ComModelFactory()).get(
                GameViewModel::class.java
            )
        imageView = findViewById<ImageView>(R.id.iv)
        videoView = findViewById<VideoView>(R.id.video_view)
        dismissView = findViewById<ImageView>(R.id.dismiss_iv)
        saveView = findViewById<TextView>(R.id.file_save)
        shareView = findViewById<TextView>(R.id.file_share)
        uploadView = findViewById<TextView>(R.id.file_upload)
        // These four views are passed to `setOnClickListener`, and `onClick` below tells them
        // apart by comparing the tapped view with each field.
        setOnClickListener(saveView, shareView, uploadView, dismissView)
        // When a video finishes playing, the whole popup closes rather than looping or stopping on
        // the last frame.
        videoView?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(player: MediaPlayer?) {
                dismiss()
            }
        })
        // An `uploadMode` of 0 hides the upload button for both media kinds, and
        // `onWindowVisibilityChanged` applies the same check again later.
        if (AtlasStreamHolder.uploadMode == 0) uploadView?.setVisibility(View.GONE)

        if (isVideo) {
            type = 1
            imageView?.setVisibility(GONE)
            videoView?.setVideoPath(mediaPath)
            saveView?.setText(StringUtils.getString(R.string.save_video))
            shareView?.setText(StringUtils.getString(R.string.share_video))
            videoView?.start()
        } else {
            videoView?.setVisibility(GONE)
            saveView?.setText(StringUtils.getString(R.string.save_screen_shot))
            shareView?.setText(StringUtils.getString(R.string.share_screen_shot))
            // Images never offer upload, whatever `uploadMode` is.
            uploadView?.setVisibility(View.GONE)
            // Any exception thrown while starting the Glide load, such as a null `imageView` at
            // the `!!`, is printed and the popup stays open without a picture.
            try {
                // file为图片路径
                Glide.with(activity.applicationContext).load(FileUtils.getFileByPath(mediaPath)).transform(
                    RoundedCorners(resources.getDimension(R.dimen.dp_5).toInt())
                ).into(
                    imageView!!
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun dismiss() {
        // The popup closes first, and then the task UI's visibility is restored from the saved
        // preference.
        super.dismiss()
        // A stored `TASK_SHOW_TYPE` of 1 makes the task UI visible again; 0, or no stored value,
        // keeps it hidden.
        val type = Prefs.get("TASK_SHOW_TYPE", 0) as Int
        // `postValue` is used, so observers get the value on the main thread later rather than
        // during this call.
        comModel.taskVisible.postValue(type == 1)
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // This pairs with `dismiss`: the task UI is hidden for as long as the preview is on
        // screen.
        comModel.taskVisible.postValue(false)
    }

    /**
     * Video setup runs only when the window becomes visible, so playback restarts from the
     * path whenever the window becomes visible again; upload is shown here first and then hidden
     * again if uploadMode is 0.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        try {
            // Hiding the window does nothing here; only a video becoming visible again resets the
            // path and starts playback from the beginning.
            if (isVideo && visibility == View.VISIBLE) {
                type = 1
                videoView?.setVideoPath(mediaPath)
                saveView?.setText(StringUtils.getString(R.string.save_video))
                shareView?.setText(StringUtils.getString(R.string.share_video))
                uploadView?.setVisibility(View.VISIBLE)
                imageView?.setVisibility(GONE)
                videoView?.start()
            }
            // Both the `onCreate` path and this path end with upload hidden when `uploadMode` is
            // 0.
            if (AtlasStreamHolder.uploadMode == 0) uploadView?.setVisibility(View.GONE)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The branches are exclusive, and a view that matches none of the four is ignored.
     */
    override fun onClick(view: View) {
        if (view == dismissView) {
            dismiss()
        } else if (view == shareView) {
            if (type == 0) {
                // The image share uses the chooser's default handling and adds no URI
                // read-permission flag, unlike the video branch below.
                val imageFile = FileUtils.getFileByPath(mediaPath)
                var imageUri: Uri? = null
                // If the file does not exist, imageUri stays null and the chooser is still launched,
                // with a null stream extra.
                if (FileUtils.isFileExists(imageFile)) {
                    // For a package named `p`, the authority is `p.utilcode.fileprovider`;
                    // `getUriForFile` throws if no provider with that authority covers the file.
                    val authority: String = Utils.getApp().packageName.toString() + ".utilcode.fileprovider"
                    imageUri = FileProvider.getUriForFile(Utils.getApp(), authority, imageFile)
                }
                //由文件得到uri
                val intent = Intent(Intent.ACTION_SEND)
                // An empty `EXTRA_TEXT` and an empty chooser title are sent along with the image.
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.putExtra(Intent.EXTRA_STREAM, imageUri) //传输图片或者文件 采用流的方式
                intent.setType("image/*") //分享图片
                var chooser = Intent.createChooser(intent, "")
                // The new-task flag goes on the chooser intent, which is the one actually started.
                chooser = chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.startActivity(chooser)
            } else {
                // `activity` is force-unwrapped below, so a popup with no hosting activity fails
                // at that point.
                val context = activity
                val path = mediaPath
                val file = File(path)
                // Unlike the image branch, a missing video file stops the share here with a
                // warning toast.
                if (file.exists()) {
                    //分享文件
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // The video path uses a different authority, built from AppUtils.getAppPackageName() plus
                    // ".provider", than the image share does.
                    val videoUri = FileProvider.getUriForFile(
                        context!!, AppUtils.getAppPackageName() + ".provider", file
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.type = "video/mp4"
                    // Assigning `flags` replaces every flag set before it, including the read
                    // grant from two lines up, so the grant is added once more after it.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val chooser = Intent.createChooser(shareIntent, "分享文件")
                    ActivityUtils.startActivity(chooser)
                } else {
                    ToastUtil.showWarning("分享文件不存在")
                }
            }
        } else if (view == saveView) {
            // The save result decides the toast: a failure shows nothing, and the reason only goes
            // to the log.
            LogUtils.d("mediaPath:$mediaPath")
            if (type == 0) {
                // The success toast shows only when saveImageToGallery reports the image written.
                if (saveImageToGallery(mediaPath)) {
                    ToastUtil.showSuccess("图片已保存")
                }
            } else {
                // Uses the popup's own `context`, not `activity`, for the content resolver and
                // media scanner.
                if (saveVideoToAlbum(context, mediaPath)) {
                    ToastUtil.showSuccess("视频已保存")
                }
            }
        } else if (view == uploadView) {
            // The upload button passes a fixed page URL and the context to
            // `AtlasStreamHolder.openUrl`; the tapped media file itself is not passed.
            AtlasStreamHolder.openUrl(
                context,
                "https://store.example/download_page?from=game&type=0"
            )
        }
    }

    /**
     * Decodes the whole file at full resolution into memory before re-encoding it, and an
     * undecodable file yields a null bitmap.
     */
    private fun saveImageToGallery(imgPath: String): Boolean {
        // When StringUtils.isSpace(imgPath) is true the bitmap is null, which reaches bitmap!! on Q and later
        // and is caught there.
        val bitmap = if (StringUtils.isSpace(imgPath)) {
            null
        } else BitmapFactory.decodeFile(imgPath)
        // PNG is lossless, so the quality of 100 passed on does not change the output.
        val format = Bitmap.CompressFormat.PNG
        val dirName: String = ""
        return saveImageToGallery(bitmap, format, 100, dirName)
    }

    private fun saveImageToGallery(
        bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int, dirName: String
    ): Boolean {
        // This local shadows the `dirName` parameter, so the album subfolder always ends up as the
        // app's package name.
        val dirName: String = ""
        var dirNameTemp = dirName
        if (TextUtils.isEmpty(dirNameTemp)) dirNameTemp = Utils.getApp().packageName
        // Builds names such as `<millis>_100.PNG`; only JPEG is renamed to `JPG`, and any other
        // format keeps its enum name.
        val extension: String = if (Bitmap.CompressFormat.JPEG === format) "JPG" else format.name
        val fileName: String =
            System.currentTimeMillis().toString() + '_' + quality + "." + extension
        // Before Q the image is written straight into the public DCIM folder, which needs storage
        // permission. From Q on it goes through MediaStore, which needs no such permission for the
        // app's own inserts.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            val needPermissions = arrayOf<String?>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // the permissions have to be declared in the manifest and granted at runtime
            val declaredPermissions = ArrayList<String>()
            val missingPermissions = ArrayList<String?>()
            val packageName = Utils.getApp().packageName
            val packageManager = Utils.getApp().packageManager
            // A missing package, or a package that declares no permissions, leaves an empty list,
            // so every needed permission then counts as undeclared.
            val manifestPermissions: List<String> = try {
                val requested = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS
                ).requestedPermissions
                if (requested == null) Collections.emptyList() else Arrays.asList(*requested)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                Collections.emptyList()
            }
            // The only entry, `WRITE_EXTERNAL_STORAGE`, matches none of the group names, so it
            // takes the `else` branch and is checked as a one-element array.
            for (permission in needPermissions) {
                val groupPermissions: Array<String> = when (permission) {
                    null -> arrayOf()
                    "LOCATION" -> PermissionConstants.getPermissions(PermissionConstants.LOCATION)
                    "SENSORS" -> PermissionConstants.getPermissions(PermissionConstants.SENSORS)
                    "STORAGE" -> PermissionConstants.getPermissions(PermissionConstants.STORAGE)
                    "SMS" -> PermissionConstants.getPermissions(PermissionConstants.SMS)
                    "PHONE" -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PermissionConstants.getPermissions(PermissionConstants.PHONE)
                    } else PermissionConstants.getPermissions(PermissionConstants.PHONE)
                    "ACTIVITY_RECOGNITION" -> PermissionConstants.getPermissions(PermissionConstants.ACTIVITY_RECOGNITION)
                    "CONTACTS" -> PermissionConstants.getPermissions(PermissionConstants.CONTACTS)
                    "CALENDAR" -> PermissionConstants.getPermissions(PermissionConstants.CALENDAR)
                    "MICROPHONE" -> PermissionConstants.getPermissions(PermissionConstants.MICROPHONE)
                    "CAMERA" -> PermissionConstants.getPermissions(PermissionConstants.CAMERA)
                    else -> arrayOf(permission)
                }
                var declaredInManifest = false
                for (groupPermission in groupPermissions) {
                    if (manifestPermissions.contains(groupPermission)) {
                        declaredPermissions.add(groupPermission)
                        declaredInManifest = true
                    }
                }
                // One undeclared permission adds itself to `missingPermissions`, and any missing
                // entry alone makes the save fail below.
                if (!declaredInManifest) {
                    missingPermissions.add(permission)
                    Log.e("PermissionUtils", "U should add the permission of $permission in manifest.")
                }
            }
            val permissionPair = Pair.create(declaredPermissions, missingPermissions)
            var granted = false
            // `granted` becomes true only when nothing is missing and each declared permission
            // passes `checkSelfPermission`; the first denial stops the loop.
            if (permissionPair.second.isEmpty()) {
                granted = true
                for (declared in permissionPair.first) {
                    if (PermissionChecker.checkSelfPermission(Utils.getApp(), declared)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        granted = false
                        break
                    }
                }
            }
            if (!granted) {
                Log.e("ImageUtils", "save to album need storage permission")
                return false
            }
            val picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // The target is `DCIM/<package name>/<fileName>`, and a false result from
            // `ImageUtils.save` is returned as the save result.
            val file = File(picDir, dirNameTemp + "/" + fileName)
            if (!ImageUtils.save(bitmap, file, format)) return false
            // let the media scanner pick up the saved image
            if (file.exists()) {
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                scanIntent.data = Uri.parse("file://" + file.absolutePath)
                Utils.getApp().sendBroadcast(scanIntent)
            }
            return true
        } else {
            // The row is inserted with `IS_PENDING` set to 1, so other apps do not see it while
            // the bytes are being written; it is cleared to 0 after the write.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            // The MIME type is always `image/png`, matching the PNG format that this class passes
            // in.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            val uri: Uri?
            uri = if ((Environment.getExternalStorageState()
                        == Environment.MEDIA_MOUNTED)
            ) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.INTERNAL_CONTENT_URI
            values.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + '/'.toString() + dirNameTemp
            )
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            // A null insert result ends the save with false before any stream is opened.
            val mediaUri = Utils.getApp().contentResolver.insert(uri, values) ?: return false
            var os: OutputStream? = null
            try {
                // A null output stream fails at `os!!`, and that failure is handled by the catch
                // below like any other write error.
                os = Utils.getApp().contentResolver.openOutputStream(mediaUri)
                bitmap!!.compress(format, 100, os!!)
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                Utils.getApp().contentResolver.update(mediaUri, values, null, null)
                UriUtils.uri2File(mediaUri)
                return true
            } catch (e: Exception) {
                // On any failure the inserted row is deleted so no pending placeholder is left
                // behind, and the method then falls through to return false.
                Utils.getApp().contentResolver.delete(mediaUri, null, null)
                e.printStackTrace()
            } finally {
                // The stream is closed on every path, including the successful `return true`
                // inside the try block.
                if (os != null) {
                    try {
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    private fun saveVideoToAlbum(context: Context, videoFile: String): Boolean {
        LogUtils.d("saveVideoToAlbum() videoFile = [" + videoFile + "]")
        // Before Q the video is copied byte for byte to `DCIM/<package name>/<original file
        // name>`, overwriting any file already at that name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val albumPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val file = File(videoFile)
            val saveFile: File = File(albumPath, context?.packageName + File.separator + file.name)

            var fis: FileInputStream? = null
            var fos: BufferedOutputStream? = null
            try {
                saveFile.parentFile?.mkdirs()
                fis = FileInputStream(file)
                fos = BufferedOutputStream(FileOutputStream(saveFile))
                val buffer = ByteArray(1024)
                var len = 0
                // `read` returns -1 at the end of the file, so the loop stops once nothing more is
                // read.
                while (fis.read(buffer).also { len = it } > 0) {
                    fos.write(buffer, 0, len)
                }

                // 其次把文件插入到系统图库
                MediaScannerConnection.scanFile(
                    context, arrayOf(saveFile.absolutePath),
                    arrayOf("video/*"), ScanCallback.instance
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Any copy failure, such as a missing source file, returns false. The `finally`
                // block still closes both streams.
                return false
            } finally {
                try {
                    fis?.close()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            val externalContentUri: Uri
            // From Q on the video is registered through MediaStore under `Movies/<app name>` and
            // then copied into the new row.
            val file = FileUtils.getFileByPath(videoFile)!!

            val values = ContentValues()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Video.VideoColumns.RELATIVE_PATH,
                    "Movies/" + AppUtils.getAppName()
                )
                values.put(MediaStore.Video.VideoColumns.TITLE, file.getName())
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName())

                // 如果真机查询不到此mime type 可以换成其他mime type
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
            } else {
                values.put(MediaStore.Video.VideoColumns.TITLE, file.getName())
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName())
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
            }
            // `DATE_ADDED` is stored in seconds, so for example 1,500 ms becomes 1.
            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000)


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalContentUri =
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath())
            }

            // A null result here makes `uri!!` below throw; the catch handles that like any other
            // copy failure.
            val uri = context.contentResolver.insert(externalContentUri, values)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.Video.VideoColumns.IS_PENDING, 1)
            }

            try {
                // 拷贝文件到手机相册
                val descriptor = context.contentResolver.openFileDescriptor(uri!!, "w")
                val fos = FileOutputStream(descriptor!!.fileDescriptor)
                val fis = FileInputStream(file)
                // An 8 KB buffer is used here, compared with 1 KB in the pre-Q copy.
                val buffer = ByteArray(8 * 1024)
                var len: Int = 0
                while ((fis.read(buffer).also { len = it }) > 0) {
                    fos.write(buffer, 0, len)
                }
                fos.close()
                fis.close()
                descriptor.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // As with images, the broken entry is removed and the save reported failed.
                if (uri != null) context.contentResolver.delete(uri, null, null)
                return false
            }
            // After a successful copy the row's `IS_PENDING` is set to 0 through `update`, and the
            // method then returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.Video.VideoColumns.IS_PENDING, 0)
                context.contentResolver.update(uri!!, values, null, null)
            } else {
                return false
            }
        }
        return true
    }

}
