/*
 * MVP presenter base holding a nullable view and a DefaultRequestCallBack built from the
 * constructor's view. Subclasses must assign model before detachView or clearRequest, since both
 * call destroyModel and an unset lateinit throws.
 */
package elnorio.base

import earn.money.net.OnRequestListener
import elnorio.protocol.DefaultRequestCallBack

/**
 * mvp，p基类
 */

abstract class BasePresenter<P : BaseModel, V : BaseView>(view: V) {
  protected open var mView: V? = null
  protected open var onRequestListener: OnRequestListener? = null
  open lateinit var model: P

  open fun attachView(view: V) {
    mView = view
  }

  open fun detachView() {
    mView = null
    onRequestListener = null
    model.destroyModel()
  }


  open fun isViewAttached(): Boolean {
    return mView != null
  }

  open fun clearRequest() {
    model.destroyModel()
  }


  init {
    mView = view
    onRequestListener = DefaultRequestCallBack(view)
  }
}
