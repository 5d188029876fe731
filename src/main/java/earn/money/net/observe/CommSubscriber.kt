/*
 * Concrete subscriber; the no-argument constructor sets autoHandle to true.
 */
package earn.money.net.observe

open class CommSubscriber<T> : BaseSubscriber<T>{

    constructor() : super(true)


    constructor(autoHandle: Boolean) : super(autoHandle)
}
