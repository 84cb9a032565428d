package com.welvarel.video.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer

class IjkVideoView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    private var player: IMediaPlayer? = null
    private var prepared = false
    private var startWhenPrepared = false
    private var preparedListener: IMediaPlayer.OnPreparedListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    init {
        holder.addCallback(this)
    }

    fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    fun setVideoUri(uri: Uri, autoStart: Boolean) {
        stopPlayback()
        startWhenPrepared = autoStart
        player = AndroidMediaPlayer().apply {
            setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
                override fun onPrepared(player: IMediaPlayer) {
                    prepared = true
                    preparedListener?.onPrepared(player)
                    if (startWhenPrepared) player.start()
                }
            })
            setOnErrorListener(errorListener)
            if (holder.surface?.isValid == true) setDisplay(holder)
            setDataSource(context, uri)
            prepareAsync()
        }
    }

    fun start() {
        if (prepared) player?.start() else startWhenPrepared = true
    }

    fun stopPlayback() {
        player?.release()
        player = null
        prepared = false
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setDisplay(null)
    }
}
