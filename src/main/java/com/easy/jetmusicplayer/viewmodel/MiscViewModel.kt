/*
 * Runs a sleep-timer countdown. setCountTimer starts a java.util.Timer that reports the remaining
 * milliseconds through countimerSec each second and signals countimerdone at zero.
 * cancelCountTimer and onCleared stop it.
 */
package com.easy.jetmusicplayer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

//定时关闭
class MiscViewModel : ViewModel() {

    val ONE_SECOND = 1000L//1秒
    var finaltime = 0L//结束时间
    var currenttime = 0L//已计时长
    var timer: Timer? = null//计时器对象
    val countimerSec = StateLiveData<Long>()
    val countimerdone = StateLiveData<Boolean>()

    fun setCountTimer(time: Long) {
        viewModelScope.launch {
            // Cancelling the previous timer first keeps only one countdown running.
            if (timer != null)
                timer?.cancel()
            finaltime = time
            currenttime = 0L
            timer = Timer()
            // Ticks start one second after scheduling, on the timer's background thread. With time
            // 3000, it posts 3000, 2000 and 1000, then posts done on the fourth tick and cancels
            // itself.
            timer?.schedule(object : TimerTask() {

                override fun run() {
                    val time = finaltime - currenttime
                    if (time > 0) {
                        countimerSec.postValueAndSuccess(time)//反馈剩余时间 毫秒
                    }
                    if (time == 0L) {
                        countimerdone.postValueAndSuccess(true)
                        timer?.cancel()
                    }
                    currenttime += ONE_SECOND
                }
            }, ONE_SECOND, ONE_SECOND)
        }
    }

    fun cancelCountTimer() {
        timer?.cancel()
        countimerdone.postError(Throwable("timer cancelled"))
    }

    override fun onCleared() {
        timer?.cancel()
        super.onCleared()
    }
}
