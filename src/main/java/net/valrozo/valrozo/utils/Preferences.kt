/*
 * Stores the app's settings, session data and cached lists in the default SharedPreferences, and
 * reads them back with fallbacks so callers get a usable value even when nothing was saved or the
 * stored text can't be restored. Primitive values go through overloaded save methods and typed
 * getters with fixed defaults. Objects and lists are turned into strings by ObjectSerializer, each
 * written under one fixed key, and restored by the matching get method with a cast. Every write
 * opens a fresh editor and ends with apply. The stored user also supplies per-user key names, so
 * it must be saved before anything that builds such a key, and clearUserDetails resets the session
 * keys together in one edit.
 */
package net.valrozo.valrozo.utils

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import java.io.IOException
import java.util.ArrayList

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Country
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus
import net.valrozo.valrozo.data.remote.response.pojo.model.User
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference

/**
 * Has no instance state; all members live in the companion object, so callers use
 * Preferences.save(...) and the like without creating an instance.
 */
class Preferences {
    //region Persistent User Defaults
    companion object {
        /**
         * Key for the serialized current User; being private, it is written only by
         * saveUserDetails and clearUserDetails and read only by getUserDetails.
         */
        private const val CURRENT_USER = "CURRENT_USER"
        /**
         * Public keys such as this one are meant for callers to pass to the generic save and get
         * methods; nothing in this file reads or writes this one.
         */
        const val STR_USERNAME = "Username"
        /**
         * Written by saveAPIToken, read by getAPIToken and set back to an empty string by
         * clearUserDetails.
         */
        const val STR_API_TOKEN = "Api-Token"
        const val BOOL_SET_ADDRESS_ALERT_SHOWN = "SET_ADDRESS_ALERT_SHOWN"
        const val BOOL_PREF_USE_OF_DEFAULTS = "PREF_USE_OF_DEFAULTS"
        private const val PREF_APPLICATION_SETTINGS = "APPLICATION_SETTINGS"
        private const val PREF_SYSTEM_STATUS = "SYSTEM_STATUS"
        const val BOOL_PREF_SAVE_LOGIN_CREDS_TO_KEYCHAIN = "PREF_SAVE_LOGIN_CREDS_TO_KEYCHAIN"
        const val BOOL_PREF_CUSTOMS_CALL_REMINDER = "PREF_CUSTOMS_CALL_REMINDER"
        const val BOOL_PREF_USE_EXPLICIT_DATES = "PREF_USE_EXPLICIT_DATES"
        /**
         * This key, ARR_COUNTRIES and ARR_AUTH_US_AIRPORTS are not touched by clearUserDetails, so
         * those cached lists survive a reset of the user session.
         */
        private const val ARR_DOCUMENTTYPES = "documentTypes"
        /**
         * Stored not under this exact string but under the per-user key built by
         * getUserSettingString, as saveUserPreferences does, so reading it needs that same derived
         * key.
         */
        const val BOOL_PREF_MEX_API_SERVICES = "PREF_MEX_API_SERVICES"
        private const val ARR_COUNTRIES = "countries"
        private const val ARR_COMPANIES = "companies"
        private const val ARR_USER_ADDRESSES = "user_addresses"
        private const val ARR_DESTINATION_HISTORY = "destination_history"
        private const val ARR_CONTACTS = "contacts"
        private const val ARR_AIRCRAFT = "aircraft"
        private const val ARR_PERSONS = "persons"
        private const val ARR_MANIFESTS = "manifests"
        const val BOOL_CONTACT_UPDATED = "CONTACT_UPDATED"
        private const val ARR_AUTH_US_AIRPORTS = "authorized_us_airports"
        const val LNG_LAST_SYSTEM_ALERT_TAG = "LAST_SYSTEM_ALERT_TAG"
        /**
         * This flag, BOOL_PERSON_DETAILS_ALERT_SHOWN and BOOL_SET_ADDRESS_ALERT_SHOWN are set back
         * to false together by clearHelpAndWarnings.
         */
        const val BOOL_AIRPORT_LIST_ALERT_SHOWN = "AIRPORT_LIST_ALERT_SHOWN"
        const val BOOL_PERSON_DETAILS_ALERT_SHOWN = "PERSON_DETAILS_ALERT_SHOWN"

        /**
         * Each save overload opens its own editor and applies at once; apply updates the in-memory
         * preferences immediately and writes to disk in the background, so several saves in a row
         * are separate changes, not one atomic one.
         */
        fun save(mContext: Context, key: String, value: String) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.putString(key, value)
            mEditor.apply()
        }

        fun save(mContext: Context, key: String, value: Int) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.putInt(key, value)
            mEditor.apply()
        }

        fun save(mContext: Context, key: String, value: Float) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.putFloat(key, value)
            mEditor.apply()
        }

        fun save(mContext: Context, key: String, value: Long) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.putLong(key, value)
            mEditor.apply()
        }

        /**
         * SharedPreferences has no double type, so the value is kept as its decimal text, for
         * example 2.5 becomes "2.5", and getDouble parses it back.
         */
        fun save(mContext: Context, key: String, value: Double) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.putString(key, "" + value)
            mEditor.apply()
        }

        fun save(mContext: Context, key: String, value: Boolean) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.putBoolean(key, value)
            mEditor.apply()
        }

        /**
         * A missing key gives the empty string; SharedPreferences throws ClassCastException if the
         * key holds a value of another type, such as one written by the Int overload.
         */
        fun getString(mContext: Context, key: String): String {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, "")
        }

        /**
         * A missing key yields 0, so a stored 0 and an absent key look the same to the caller.
         */
        fun getInteger(mContext: Context, key: String): Int {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(key, 0)
        }

        fun getFloat(mContext: Context, key: String): Float {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getFloat(key, 0f)
        }

        /**
         * Falls back to -1 instead of zero, unlike the other numeric getters, so a stored -1 and a
         * missing key can't be told apart.
         */
        fun getLong(mContext: Context, key: String): Long {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getLong(key, -1)
        }

        /**
         * Parses the text written by save(Double); a missing key parses the default "0.0" to 0.0,
         * while stored text that isn't a number makes parseDouble throw NumberFormatException,
         * which is not caught here.
         */
        fun getDouble(mContext: Context, key: String): Double {
            return java.lang.Double.parseDouble(PreferenceManager
                .getDefaultSharedPreferences(mContext).getString(key, "0.0"))
        }

        /**
         * The only getter whose fallback is chosen by the caller; the others use fixed defaults.
         */
        fun getBoolean(
            mContext: Context, key: String,
            defaultValue: Boolean
        ): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, defaultValue)
        }

        /**
         * getAPIToken returns the empty string until this runs, and again after clearUserDetails
         * blanks the token.
         */
        fun saveAPIToken(mContext: Context, authToken: String) {
            save(mContext, STR_API_TOKEN, authToken)
        }

        fun getAPIToken(mContext: Context): String {
            return getString(mContext, STR_API_TOKEN)
        }

        /**
         * Writes the whole UserPreference object and then mirrors one of its fields into a
         * per-user Boolean flag; the two writes go through separate applies.
         */
        fun saveUserPreferences(mContext: Context, myPreferences: UserPreference) {
            val serializedObject = ObjectSerializer.serialize(myPreferences)
            save(mContext, PREF_APPLICATION_SETTINGS, serializedObject)
            // Save setting for preference change
            save(
                mContext, getUserSettingString(mContext, BOOL_PREF_MEX_API_SERVICES),
                myPreferences.inamiEnabled.equals("1")
            )
        }

        /**
         * Replaces the stored user; later getUserSettingString calls build their keys from this
         * user's username.
         */
        fun saveUserDetails(mContext: Context, userDetails: User) {
            val serializedObject = ObjectSerializer.serialize(userDetails)
            save(mContext, CURRENT_USER, serializedObject)
        }

        fun getUserDetails(mContext: Context): User {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var userDetails: User
            try {
                // When no user was saved, the fallback is a serialized blank User, so a missing
                // key is restored from that blank object rather than from null.
                userDetails = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            CURRENT_USER, ObjectSerializer.serialize(User())
                        )
                    ) as User
            } catch (e: Exception) {
                // Any failure, including a null result or an object of another type failing the
                // cast, lands here and yields a blank User, so this method never returns null.
                e.printStackTrace()
                userDetails = User() // Return blank object
            }
            return userDetails
        }

        /**
         * Follows getUserDetails: a missing key or unreadable stored text both give a fresh
         * UserPreference, never null.
         */
        fun getUserPreferences(mContext: Context): UserPreference {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var preferences: UserPreference
            try {
                preferences = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            PREF_APPLICATION_SETTINGS,
                            ObjectSerializer.serialize(UserPreference())
                        )
                    ) as UserPreference
            } catch (e: Exception) {
                e.printStackTrace()
                preferences = UserPreference() // Return blank object
            }
            return preferences
        }

        // Per-user setting key in the form SETTING-NAME_username
        fun getUserSettingString(mContext: Context, settingName: String): String {
            // Deserializes the stored user on each call; for example settingName
            // PREF_MEX_API_SERVICES and username pilot1 give PREF_MEX_API_SERVICES_pilot1, so each
            // user keeps a separate copy of such settings.
            return settingName + "_" + getUserDetails(mContext).username
        }

        /**
         * List savers share one pattern: serialize the list and put it under a fixed key. Only
         * IOException is caught; if serialize throws it, nothing is put, apply still runs, and the
         * earlier stored list remains.
         */
        fun saveCountries(countryList: ArrayList<Country>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_COUNTRIES,
                    ObjectSerializer.serialize(countryList)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getCountries(mContext: Context): ArrayList<Country> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var countryList: ArrayList<Country>
            try {
                // Because of generic erasure the cast only checks that the result is an ArrayList,
                // not what its elements are; an element of another type fails only when a caller
                // reads it as a Country. A missing key falls back to a serialized empty list.
                countryList = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_COUNTRIES,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Country>
            } catch (e: Exception) {
                // Failures return a new empty list instead of null, so callers can iterate the
                // result without a null check.
                e.printStackTrace()
                countryList = ArrayList()
            }
            return countryList
        }

        /**
         * Reset to an empty list by clearUserDetails, like the companies, persons, aircraft,
         * manifests, contacts and destination history lists.
         */
        fun saveUserAddresses(addressList: ArrayList<UserAddress>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_USER_ADDRESSES,
                    ObjectSerializer.serialize(addressList)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getUserAddresses(mContext: Context): ArrayList<UserAddress> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var addressList: ArrayList<UserAddress>
            try {
                addressList = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_USER_ADDRESSES,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<UserAddress>
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                addressList = ArrayList()
            }
            return addressList
        }

        /**
         * Companies, contacts and persons all hold Contact items but sit under separate keys, so
         * saving one list leaves the other two unchanged.
         */
        fun saveCompanies(companyList: ArrayList<Contact>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_COMPANIES,
                    ObjectSerializer.serialize(companyList)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getCompanies(mContext: Context): ArrayList<Contact> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var companyList: ArrayList<Contact>
            try {
                companyList = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_COMPANIES,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Contact>
            } catch (e: Exception) {
                e.printStackTrace()
                companyList = ArrayList()
            }
            return companyList
        }

        fun saveContacts(contactList: ArrayList<Contact>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_CONTACTS,
                    ObjectSerializer.serialize(contactList)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getContacts(mContext: Context): ArrayList<Contact> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var contactList: ArrayList<Contact>
            try {
                contactList = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_CONTACTS,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Contact>
            } catch (e: Exception) {
                e.printStackTrace()
                contactList = ArrayList()
            }
            return contactList
        }

        /**
         * Overwrites the whole stored history with the given list; nothing here appends, trims or
         * removes duplicates, so the caller must pass the complete list.
         */
        fun saveDestinationHistory(airportList: ArrayList<Airport>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_DESTINATION_HISTORY,
                    ObjectSerializer.serialize(airportList)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getDestinationHistory(mContext: Context): ArrayList<Airport> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var airportList: ArrayList<Airport>
            try {
                airportList = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_DESTINATION_HISTORY,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Airport>
            } catch (e: Exception) {
                e.printStackTrace()
                airportList = ArrayList()
            }
            return airportList
        }

        fun saveAircraft(list: ArrayList<Aircraft>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_AIRCRAFT,
                    ObjectSerializer.serialize(list)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        /**
         * Uses the same fallback as getCountries: an empty list on a missing key or on any
         * failure.
         */
        fun getAircraft(mContext: Context): ArrayList<Aircraft> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var aircraft: ArrayList<Aircraft>
            try {
                aircraft = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_AIRCRAFT,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Aircraft>
            } catch (e: Exception) {
                e.printStackTrace()
                aircraft = ArrayList()
            }
            return aircraft
        }

        fun savePersons(list: ArrayList<Contact>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_PERSONS,
                    ObjectSerializer.serialize(list)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getPersons(mContext: Context): ArrayList<Contact> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var persons: ArrayList<Contact>
            try {
                persons = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_PERSONS,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Contact>
            } catch (e: Exception) {
                e.printStackTrace()
                persons = ArrayList()
            }
            return persons
        }

        /**
         * Replaces every stored manifest at once; to change one manifest, a caller reads the list
         * with getManifests, edits it and saves it all back.
         */
        fun saveManifests(list: ArrayList<Manifest>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_MANIFESTS,
                    ObjectSerializer.serialize(list)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        fun getManifests(mContext: Context): ArrayList<Manifest> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var manifests: ArrayList<Manifest>
            try {
                manifests = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_MANIFESTS,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Manifest>
            } catch (e: Exception) {
                e.printStackTrace()
                manifests = ArrayList()
            }
            return manifests
        }

        /**
         * Not reset by clearUserDetails, so this list persists past that call until it is
         * overwritten or removed with clear.
         */
        fun saveAuthUSAirports(list: ArrayList<Airport>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_AUTH_US_AIRPORTS,
                    ObjectSerializer.serialize(list)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        /**
         * Same empty-list fallback as the other list getters.
         */
        fun getAuthUSAirports(mContext: Context): ArrayList<Airport> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var airports: ArrayList<Airport>
            try {
                airports = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_AUTH_US_AIRPORTS,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<Airport>
            } catch (e: Exception) {
                e.printStackTrace()
                airports = ArrayList()
            }
            return airports
        }

        /**
         * Removes the key entirely, so the next typed getter returns its default: the empty
         * string, 0, -1, the caller's Boolean default, or a blank object or empty list for the
         * serialized entries.
         */
        fun clear(mContext: Context, key: String) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            mEditor.remove(key)
            mEditor.apply()
        }

        fun clearHelpAndWarnings(mContext: Context) {
            // Remove all user specific helper text and warnings.
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            // Writes false instead of removing the keys, so getBoolean returns false for these
            // flags even when a caller passes true as the default.
            mEditor.putBoolean(BOOL_AIRPORT_LIST_ALERT_SHOWN, false)
            mEditor.putBoolean(BOOL_PERSON_DETAILS_ALERT_SHOWN, false)
            mEditor.putBoolean(BOOL_SET_ADDRESS_ALERT_SHOWN, false)
            mEditor.apply()
        }

        /**
         * Puts blank values for the user, settings, system status, API token and user-related
         * lists through one editor and one apply, so they change together. Blank serialized
         * objects are written instead of removing keys, and the getters read them back as blank
         * results. Countries, document types, authorized US airports, the alert flags and any
         * per-user keys from getUserSettingString are left as they are.
         */
        fun clearUserDetails(mContext: Context) {
            //Clear shared pref
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            val mEditor = mPrefs.edit()
            mEditor.putString(CURRENT_USER, ObjectSerializer.serialize(User()))
            mEditor.putString(PREF_APPLICATION_SETTINGS, ObjectSerializer.serialize(
                UserPreference()))
            val systemStatus = SystemStatus()
            mEditor.putString(PREF_SYSTEM_STATUS, ObjectSerializer.serialize(systemStatus))
            // An empty string matches getString's default for a missing key, so getAPIToken
            // returns the same value after clearing as before any token was saved.
            mEditor.putString(STR_API_TOKEN, "")
            mEditor.putString(ARR_COMPANIES, ObjectSerializer
                .serialize(ArrayList<Contact>()))
            mEditor.putString(ARR_PERSONS, ObjectSerializer.serialize(ArrayList<Contact>()))
            mEditor.putString(ARR_AIRCRAFT, ObjectSerializer
                .serialize(ArrayList<Aircraft>()))
            mEditor.putString(ARR_MANIFESTS, ObjectSerializer
                .serialize(ArrayList<Manifest>()))
            mEditor.putString(ARR_CONTACTS, ObjectSerializer
                .serialize(ArrayList<Contact>()))
            mEditor.putString(ARR_USER_ADDRESSES, ObjectSerializer
                .serialize(ArrayList<UserAddress>()))
            mEditor.putString(ARR_DESTINATION_HISTORY, ObjectSerializer.serialize(
                ArrayList<Airport>()))
            mEditor.apply()
        }

        /**
         * The status is saved before the broadcast; because apply updates memory first, a receiver
         * that calls getSystemStatus sees the new status. clearUserDetails resets the status
         * without sending this broadcast.
         */
        fun saveSystemStatus(mContext: Context, systemStatus: SystemStatus) {
            val serializedObject = ObjectSerializer.serialize(systemStatus)
            save(mContext, PREF_SYSTEM_STATUS, serializedObject)
            mContext.sendBroadcast(Intent(AppConstants.ACTION_SYSTEM_STATUS_UPDATED))
        }

        /**
         * Same blank-object fallback as getUserDetails, written as a try expression so the catch
         * branch supplies the return value.
         */
        fun getSystemStatus(mContext: Context): SystemStatus {
            val preference = PreferenceManager.getDefaultSharedPreferences(mContext)
            return try {
                ObjectSerializer.deserialize(
                    preference.getString(
                        PREF_SYSTEM_STATUS,
                        ObjectSerializer.serialize(SystemStatus())
                    )
                ) as SystemStatus
            } catch (e: Exception) {
                e.printStackTrace()
                SystemStatus()
            }
        }

        /**
         * Follows the same save pattern as saveCountries, under ARR_DOCUMENTTYPES.
         */
        fun saveDocumentTypes(list: ArrayList<DocumentType>?, mContext: Context) {
            val mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            try {
                mEditor.putString(
                    ARR_DOCUMENTTYPES,
                    ObjectSerializer.serialize(list)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mEditor.apply()
        }

        /**
         * Changes to the returned list are not written back by anything here; they persist only
         * after the list is passed to saveDocumentTypes.
         */
        fun getDocumentTypes(mContext: Context): ArrayList<DocumentType> {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            var documentTypes: ArrayList<DocumentType>
            try {
                documentTypes = ObjectSerializer
                    .deserialize(
                        mPrefs.getString(
                            ARR_DOCUMENTTYPES,
                            ObjectSerializer.serialize(ArrayList<Any?>())
                        )
                    ) as ArrayList<DocumentType>
            } catch (e: Exception) {
                e.printStackTrace()
                documentTypes = ArrayList()
            }
            return documentTypes
        }
    }

}
