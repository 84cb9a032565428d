package com.welvarel.data

data class FireCameraIR(
        val supported: Boolean = false
)
