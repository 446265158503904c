/*
 * Marks a field with a scope name that can be read by reflection at runtime.
 */
package com.easy.jetmusicplayer.viewmodel

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class VMScope(val scopeName: String)
