package app.setup.camera

interface CameraConnectedListener {
    fun onAccessClicked()
}
