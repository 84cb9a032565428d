package butterknife

import android.view.View
import app.setup.camera.CameraSetupPresenterBase
import com.welvarel.controller.ui.fragments.cameras.holders.CameraItemViewHolder
import kotlin.properties.ReadOnlyProperty

private fun <V : View> View?.requireView(id: Int): V =
        this?.findViewById(id) ?: throw IllegalStateException("View $id not found")

fun <V : View> CameraItemViewHolder.bindView(id: Int): Lazy<V> = lazy { itemView.requireView<V>(id) }

fun <V : View> CameraItemViewHolder.findView(id: Int) = ReadOnlyProperty<Any, V> { _, _ -> itemView.requireView(id) }

fun <V : View> CameraSetupPresenterBase.findView(id: Int) = ReadOnlyProperty<Any, V> { _, _ -> rootView.requireView(id) }
