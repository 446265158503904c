package com.easy.jetmusicplayer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * One store per scope name, kept for the whole process, so every owner injected with the same
 * scope gets the same view model instance.
 */
private val scopeStores = HashMap<String, ViewModelStore>()

/**
 * Fills each @VMScope field declared in the target's class with the view model of that type from
 * the store of its scope name, built through VMFactory the first time.
 */
@Suppress("UNCHECKED_CAST")
fun injectViewModel(target: Any) {
    for (field in target.javaClass.declaredFields) {
        val scope = field.getAnnotation(VMScope::class.java) ?: continue
        val store = synchronized(scopeStores) {
            scopeStores.getOrPut(scope.scopeName) { ViewModelStore() }
        }
        field.isAccessible = true
        field.set(target, ViewModelProvider(store, VMFactory()).get(field.type as Class<ViewModel>))
    }
}
