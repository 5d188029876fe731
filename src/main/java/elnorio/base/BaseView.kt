/*
 * View contract: loading toggles are required, while showMessage defaults to doing nothing.
 */
package elnorio.base

interface BaseView {
  fun showLoading()
  fun hideLoading()
  /**
   * 显示信息
   */
  fun showMessage(code: Int, message: String?) {
  }
}
