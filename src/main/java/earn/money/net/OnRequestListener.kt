/*
 * Callbacks that bracket a request, shown on subscribe and hidden once it ends.
 */
package earn.money.net

interface OnRequestListener {
    fun showLoading()

    fun hideLoading()
}
