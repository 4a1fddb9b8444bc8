package com.tuya.smart.lighting.area.viewmodel

import com.tuya.smart.lighting.area.api.IAreaUseCaseFactory
import com.tuya.smart.lighting.area.domain.AreaUseCaseFactory

/**
 * The area use cases the area view models work with.
 */
object AreaUseCaseFactoryProvider {
    fun getUseCaseInstance(): IAreaUseCaseFactory? = AreaUseCaseFactory()
}
