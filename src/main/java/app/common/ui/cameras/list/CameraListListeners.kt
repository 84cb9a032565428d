package app.common.ui.cameras.list

import com.welvarel.data.DiscoveredCamera

interface CameraListListeners {

    fun interface ItemListener {
        fun onItemClicked(camera: DiscoveredCamera?)
    }

    fun interface FavouriteListener {
        fun onFavouriteClicked(camera: DiscoveredCamera?)
    }

    fun interface SetupListener {
        fun onSetup(camera: DiscoveredCamera?)
    }

    fun interface RemoveListener {
        fun onRemove(camera: DiscoveredCamera?)
    }
}
