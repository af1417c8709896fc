/*
 * Loops a MediaPreviewDialog video. When playback completes, the video path is set again and
 * playback restarts, each step only if videoView is non-null.
 */
package app.popup;

import android.media.MediaPlayer;

public final  class VideoCompletionListener
        implements MediaPlayer.OnCompletionListener {

    @Override
    public final  void onCompletion(MediaPlayer mp) {
        if (dialog.videoView != null) {
            dialog.videoView.setVideoPath(dialog.mediaPath);
        }

        if (dialog.videoView != null) {
            dialog.videoView.start();
        }
    }

    public final MediaPreviewDialog dialog;


    public VideoCompletionListener(MediaPreviewDialog mediaPreviewDialog) {

        dialog = mediaPreviewDialog;
    }

}
