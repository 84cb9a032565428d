package com.welvarel.controller.ui.fragments.cameras.holders

import android.view.View

sealed class VideoItemState(private val shownViews: (VideoItemViewHolder) -> List<View>) {

    interface VideoItemStateListener {
        var controllerState: VideoItemState
    }

    fun transition(holder: VideoItemViewHolder) {
        holder.controllerState = this
        val shown = shownViews(holder)
        with(holder) {
            listOf(placeholderImageView, progressBar, connectingText, noConnectionImageView, noConnectionTextView, retryTextView,
                    rebooting2TextView, rebootingFailedTextView, testing2TextView, testingRetryTextView, testingFailedTextView)
        }.forEach { it.visibility = if (it in shown) View.VISIBLE else View.GONE }
    }

    open fun handleClick(holder: VideoItemViewHolder) = false

    object Initial : VideoItemState({ listOf(it.placeholderImageView) })

    /** The camera is busy: clicks are taken and dropped. */
    object Configuring : VideoItemState({ listOf(it.progressBar, it.rebooting2TextView) }) {
        override fun handleClick(holder: VideoItemViewHolder) = true
    }

    object PortChecking : VideoItemState({ listOf(it.progressBar, it.testing2TextView) }) {
        override fun handleClick(holder: VideoItemViewHolder) = true
    }

    object ErrorConfiguration : VideoItemState({ listOf(it.rebootingFailedTextView) })

    object ErrorPortCheck : VideoItemState({ listOf(it.testingFailedTextView, it.testingRetryTextView) })
}

object Loading : VideoItemState({ listOf(it.placeholderImageView, it.progressBar, it.connectingText) })

object Loaded : VideoItemState({ emptyList() })
