package com.baidu.hmi.common.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Base of the common library's view models.
 */
open class BaseViewModel : ViewModel()
