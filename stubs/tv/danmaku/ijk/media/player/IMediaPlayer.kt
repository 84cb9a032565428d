// Stand-in for ijkplayer's IMediaPlayer and AndroidMediaPlayer (the player library is not served): the members that
// IjkVideoView calls, handed on to android.media.MediaPlayer, which plays and renders.
package tv.danmaku.ijk.media.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder

interface IMediaPlayer {

    val isPlaying: Boolean

    fun setDisplay(holder: SurfaceHolder?)

    fun setDataSource(context: Context, uri: Uri)

    fun prepareAsync()

    fun start()

    fun release()

    fun setOnPreparedListener(listener: OnPreparedListener?)

    fun setOnErrorListener(listener: OnErrorListener?)

    interface OnPreparedListener {
        fun onPrepared(player: IMediaPlayer)
    }

    interface OnErrorListener {
        fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean
    }
}

class AndroidMediaPlayer : IMediaPlayer {

    private val player = MediaPlayer()

    override val isPlaying: Boolean
        get() = player.isPlaying

    override fun setDisplay(holder: SurfaceHolder?) = player.setDisplay(holder)

    override fun setDataSource(context: Context, uri: Uri) = player.setDataSource(context, uri)

    override fun prepareAsync() = player.prepareAsync()

    override fun start() = player.start()

    override fun release() = player.release()

    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) =
            player.setOnPreparedListener { listener?.onPrepared(this) }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) =
            player.setOnErrorListener { _, what, extra -> listener?.onError(this, what, extra) ?: false }
}
