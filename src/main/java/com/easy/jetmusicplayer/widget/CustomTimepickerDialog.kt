/*
 * Lets the user pick hours and minutes on two PickerView wheels in a centered dialog, and reports
 * the choice in milliseconds. The constructor fills the wheels with zero-padded labels. setCancel
 * and setConfirm wire up the two buttons and return the dialog, so the calls can be chained.
 */
package com.easy.jetmusicplayer.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.easy.jetmusicplayer.R

class CustomTimepickerDialog( context: Context) :Dialog(context, R.style.CustomDialog) {
    interface onSelectListener {
        fun onSelect(time:Long)
    }

    private  val hour:MutableList<String> = mutableListOf()
    private val min:MutableList<String> = mutableListOf()
    init {
        setContentView(R.layout.dialog_timepicker)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.CustomDialog)
        // Hours run from 00 to 99. Minutes run from 01 to 59, so a zero minute is never offered.
        for (item in 0..99){
            hour.add( if(item<10) "0$item" else item.toString())
        }
        for (item in 1..59){
            min.add( if(item<10) "0$item" else item.toString())
        }
        findViewById<PickerView>(R.id.hourtimer)!!.setData(hour)
        findViewById<PickerView>(R.id.mintimer)!!.setData(min)
        setCancelable(true)
    }
    fun setCancel(cancelcontent:String,onCancel: ((view:View?,which:Int) -> Unit)?=null):CustomTimepickerDialog{
       findViewById<Button>(R.id.dialogcancel).let { view ->
           view.text =cancelcontent
           // A button click passes the view and -1. A dialog cancel (back press or outside touch)
           // passes null and BUTTON_NEGATIVE instead.
           view.setOnClickListener {
               dismiss()
               onCancel?.invoke(it,-1)
           }
           setOnCancelListener{
               onCancel?.invoke(null,DialogInterface.BUTTON_NEGATIVE)
           }
       }
        return this
    }

    fun setConfirm(onselectListener:onSelectListener):CustomTimepickerDialog{
        findViewById<Button>(R.id.dialogconfirm).run {
            this.setOnClickListener {
                // selected hours and minutes, passed on in milliseconds
                var time=0
                // The wheel text is parsed as a whole number of seconds. For example, 01 and 30
                // give 3600 + 1800 = 5400 seconds, reported as 5,400,000 ms.
                time+=this@CustomTimepickerDialog.findViewById<PickerView>(R.id.hourtimer).text.toInt()*60*60
                time+=this@CustomTimepickerDialog.findViewById<PickerView>(R.id.mintimer).text.toInt()*60
                onselectListener.onSelect(time*1000L)
                dismiss()
            }
        }
        return this
    }
}
