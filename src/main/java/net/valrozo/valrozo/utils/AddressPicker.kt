package net.valrozo.valrozo.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

// NumberPicker that shows the names of the user's addresses
class AddressPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    var displayArray: ArrayList<String>? = null
        set(value) {
            field = value
            displayedValues = value?.toTypedArray()
        }
}
