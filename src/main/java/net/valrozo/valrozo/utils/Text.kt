package net.valrozo.valrozo.utils

import java.util.Locale

object Text {

    // The text with its first letter in upper case
    @JvmStatic
    fun capitalize(text: String): String {
        return text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }
}
