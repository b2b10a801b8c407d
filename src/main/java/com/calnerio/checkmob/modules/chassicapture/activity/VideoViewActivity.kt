/*
 * Plays the video at the EXTRA_VIDEO_PATH intent extra full screen and loops it until the activity
 * closes; without the extra, nothing plays.
 */
package com.calnerio.checkmob.modules.chassicapture.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityVideoViewBinding

class VideoViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVideoViewBinding

    private fun restartVideo(mp: MediaPlayer?) {
        binding.videoView.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = ActivityVideoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH")
        if (videoPath != null) {

            binding.videoView.setVideoPath(videoPath)
            binding.videoView.start()

            // After completion, start() on the VideoView plays again from the beginning, which
            // gives the loop.
            binding.videoView.setOnCompletionListener {
                restartVideo(it)
            }
        }
    }
}
