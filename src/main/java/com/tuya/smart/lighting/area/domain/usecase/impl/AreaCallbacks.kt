/*
 * Adapters from the SDK's callback interfaces to the plain lambdas the use cases take. The two
 * IResultCallback classes report true on success. AreaBeanCallback converts the SDK's
 * SimpleAreaBean through transformAreaBizBean. The three subclasses reuse it unchanged and differ
 * only in name. Error codes are dropped: only the message reaches failAction.
 */
package com.tuya.smart.lighting.area.domain.usecase.impl

import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.domain.usecase.transformAreaBizBean
import com.tuya.smart.sdk.api.IResultCallback

/**
 * SDK callbacks turned into the use cases' actions; a failure passes its message ("" when none).
 */
class UpdateAreaCallback(private val successAction: (Boolean) -> Unit, private val failAction: (String) -> Unit) : IResultCallback {
    override fun onSuccess() = successAction.invoke(true)

    /**
     * The code argument is discarded, so callers can tell failures apart only by message.
     */
    override fun onError(code: String?, error: String?) = failAction.invoke(error ?: "")
}

class RemoveAreaCallback(private val successAction: (Boolean) -> Unit, private val failAction: (String) -> Unit) : IResultCallback {
    override fun onSuccess() = successAction.invoke(true)

    override fun onError(code: String?, error: String?) = failAction.invoke(error ?: "")
}

open class AreaBeanCallback(private val successAction: (AreaBizBean) -> Unit, private val failAction: (String) -> Unit) :
    ITuyaResultCallback<SimpleAreaBean> {
    override fun onSuccess(result: SimpleAreaBean?) {
        // successAction returns Unit, never null, so the elvis branch runs only when result is
        // null. A null result is therefore a failure with "".
        result?.let { successAction.invoke(transformAreaBizBean(it)) } ?: failAction.invoke("")
    }

    override fun onError(errorCode: String?, errorMessage: String?) = failAction.invoke(errorMessage ?: "")
}

/**
 * Adds nothing to AreaBeanCallback.
 */
class GetAreaBeanCallback(successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit) : AreaBeanCallback(successAction, failAction)

class CreateSubAreaCallback(successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit) : AreaBeanCallback(successAction, failAction)

class CreateParentAreaCallback(successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit) : AreaBeanCallback(successAction, failAction)
