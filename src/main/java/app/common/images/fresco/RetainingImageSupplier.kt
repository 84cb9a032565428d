package app.common.images.fresco

import com.facebook.common.internal.Supplier
import com.facebook.datasource.DataSource
import com.facebook.datasource.RetainingDataSourceSupplier

/**
 * Fresco's retaining supplier, but get() hands out the current supplier's own data source: Fresco's
 * retaining sources never report a failure, and a failed load must reach its subscriber.
 */
class RetainingImageSupplier<T> : RetainingDataSourceSupplier<T>() {

    private var supplier: Supplier<DataSource<T>>? = null

    override fun replaceSupplier(supplier: Supplier<DataSource<T>>?) {
        this.supplier = supplier
        super.replaceSupplier(supplier)
    }

    override fun get(): DataSource<T> = supplier?.get() ?: super.get()
}
