package net.valrozo.valrozo.utils

// CBP decal number checks used by Aircraft.isDecalNumberValid; the caller checks the year the leading digits give
object DecalValidator {

    // The first character of a decal is a digit of its year
    @JvmStatic
    fun isValidPrefix(prefix: String): Boolean {
        return prefix.length == 1 && prefix[0] in '0'..'9'
    }

    // A decal number is 7 or 8 digits
    @JvmStatic
    fun isValidFormat(decalNumber: String): Boolean {
        return decalNumber.matches(Regex("[0-9]{7,8}"))
    }
}
