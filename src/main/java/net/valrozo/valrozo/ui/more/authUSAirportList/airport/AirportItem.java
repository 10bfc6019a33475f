/*
 * Declares an empty abstract base type with no members of its own.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList.airport;

public abstract class AirportItem {

}
