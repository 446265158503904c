package com.easy.jetmusicplayer.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that also tells whether its last post was a success or an error; an error posts null.
 */
class StateLiveData<T> : MutableLiveData<T>() {

    /**
     * The error of the last post, null after a success.
     */
    @Volatile
    var error: Throwable? = null
        private set

    fun postValueAndSuccess(value: T) {
        error = null
        postValue(value)
    }

    fun postError(throwable: Throwable) {
        error = throwable
        postValue(null)
    }
}
