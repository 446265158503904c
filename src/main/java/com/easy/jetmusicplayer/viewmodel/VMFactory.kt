/*
 * Builds any requested view model by calling its public no-argument constructor reflectively, and
 * rethrows any failure unchanged.
 */
package com.easy.jetmusicplayer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VMFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return try {
            modelClass.newInstance()
        } catch (e: Throwable) {
            throw e
        }
    }
}
