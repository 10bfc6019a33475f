/*
 * Sets up an Anko alert as a help dialog with a help title and an OK button that only closes it.
 */
package net.valrozo.valrozo.ui.selectors.selectUserAddress

import org.jetbrains.anko.AlertBuilder

import net.valrozo.valrozo.R_2

object AddressHelpAlert : (AlertBuilder<*>) -> Unit {
    override fun invoke(alert: AlertBuilder<*>) {
        alert.titleResource = R_2.string.help
        alert.positiveButton(R_2.string.ok) {}
    }
}
