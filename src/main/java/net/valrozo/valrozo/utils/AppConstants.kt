/*
 * Gathers app-wide helpers in a companion object so they are called statically, without an
 * instance. checkSubscriptionStatus reads the stored system status through Preferences and picks
 * one of two styled snackbars, whose Renew action opens the renewal URL in a browser. Other
 * helpers parse fixed date patterns into Date or epoch milliseconds, convert between dp and px,
 * look up countries and document types by code from Preferences, and show or hide the soft
 * keyboard. The rest validate email text, build a support email with device details and hold
 * broadcast action names shared as Intent actions.
 */
package net.valrozo.valrozo.utils


import org.jetbrains.anko.browse

import com.google.android.material.R as MaterialR

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.data.remote.response.pojo.model.Country
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType

class AppConstants {

    companion object {
        /**
         * Shows a long red snackbar for an expired subscription. The Renew action opens the
         * renewal URL through Anko browse with newTask true, which adds the new-task flag a
         * non-Activity context needs to start an activity. The message TextView is restyled in
         * place: up to four lines, bold white text and a close icon at its start, padded by the
         * full activity margin.
         */
        private fun showSubscriptionExpiredSnackbar(mContext: Context, root: View) {
            val sb = Snackbar.make(root, mContext.getString(R_2.string.msg_sb_subscriptionExpired),Snackbar.LENGTH_LONG)
            sb.setAction(R_2.string.renew) {
                mContext.run {
                    val renewUrl = getString(R_2.string.URL_ValroZoRenewSubscription)
                    mContext.browse(renewUrl, true)
                }
            }
            val color_white = mContext.resources.getColor(R_2.color.White)
            sb.setActionTextColor(color_white)
            val view = sb.view
            // The message view is found by Material's snackbar_text id, and the cast expects it to
            // be a TextView.
            val tv = view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
            tv.maxLines = 4
            view.setBackgroundColor(mContext.resources.getColor(R_2.color.SubscriptionErrorRed))
            tv.setTextColor(mContext.resources.getColor(R_2.color.White))
            tv.typeface = Typeface.create(tv.typeface, Typeface.BOLD)
            tv.setCompoundDrawablesWithIntrinsicBounds(R_2.drawable.ic_close, 0, 0, 0)
            tv.compoundDrawablePadding = mContext.resources.getDimensionPixelOffset(R_2.dimen.activity_full_margin)
            sb.show()
        }

        /**
         * Same layout as the expired snackbar, but with a yellow background, gray action text, a
         * gray shadow under the white text and a warning icon. daysToExpire fills the message's
         * format placeholder, so when checkSubscriptionStatus passes "10" that text appears in the
         * message.
         */
        private fun showSubscriptionExpiringWarningSnackbar(mContext: Context, root: View, daysToExpire: String) {
            val sb = Snackbar.make(root, String.format(mContext.getString(R_2.string.msg_sb_subscriptionExpiringWarning), daysToExpire),Snackbar.LENGTH_LONG)
            sb.setAction(R_2.string.renew) {
                mContext.run {
                    val renewUrl = getString(R_2.string.URL_ValroZoRenewSubscription)
                    mContext.browse(renewUrl, true)
                }
            }
            sb.setActionTextColor(mContext.resources.getColor(R_2.color.SubscriptionWarningTextGray))
            val view = sb.view
            val tv = view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
            tv.maxLines = 4
            view.setBackgroundColor(mContext.resources.getColor(R_2.color.SubscriptionWarningYellow))
            tv.setTextColor(mContext.resources.getColor(R_2.color.White))
            tv.typeface = Typeface.create(tv.typeface, Typeface.BOLD)
            tv.setShadowLayer(1.5f, 1f, 1f, Color.GRAY)
            tv.setCompoundDrawablesWithIntrinsicBounds(R_2.drawable.ic_exclamation, 0, 0, 0)
            tv.compoundDrawablePadding = mContext.resources.getDimensionPixelOffset(R_2.dimen.activity_full_margin)
            sb.show()
        }

        /**
         * applyDimension multiplies dp by the display density, so 16 dp at density 2.0 gives 32
         * px.
         */
        fun convertDP2PX(mContext: Context, dp: Float): Float {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, mContext.resources.displayMetrics)

        }

        fun convertYYYYMMDDHHMMSSToDate(stringDate: String): Date? {
            // A new SimpleDateFormat is made on each call because the class keeps parse state and
            // is not thread-safe. Parsing uses the default locale and time zone, so the same text
            // maps to different instants in different zones.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var myDate: Date? = null
            try {
                myDate = sdf.parse(stringDate)
            } catch (e1: ParseException) {
                // A malformed string is logged at verbose level, and the method returns null
                // instead of throwing.
                Log.v("Exception", e1.localizedMessage)
            }

            return myDate
        }

        fun convertYYYYMMDDToDate(stringDate: String): Date? {
            // Date-only variant: the result is midnight in the default time zone, and a parse
            // failure also yields null.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var myDate: Date? = null
            try {
                myDate = sdf.parse(stringDate)
            } catch (e1: ParseException) {
                Log.v("Exception", e1.localizedMessage)
            }

            return myDate
        }

        fun convertYearMonthDayToLongTime(year: Int, month: Int, day: Int): Long? {
            // The fields are not zero-padded, which SimpleDateFormat still parses, so month 3 and
            // day 7 give "-3-7 01:00:00" after the year. Month is read as a 1-based MM field, and
            // the time is fixed at 01:00 local.
            val stringTime = year.toString()+ "-" + month.toString()+ "-" + day.toString()+ " 01:00:00"
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var myDate: Date? = null
            try {
                myDate = sdf.parse(stringTime)
            } catch (e1: ParseException) {
                Log.v("Exception", e1.localizedMessage)
            }

            // Returns the epoch milliseconds of the parsed time, or null when parsing failed.
            return if(myDate != null) myDate!!.time else null
        }

        fun convertPX2DP(mContext: Context, px: Float): Float {
            // Inverse of convertDP2PX: 32 px at density 2.0 gives 16 dp.
            return px / mContext.resources.displayMetrics.density
        }

        /**
         * An expired status always gets the red snackbar. Otherwise, with days 10 and manifestLeft
         * 0 the warning shows "10", while days 10 with manifestLeft 3, or days 26, show nothing.
         */
        fun checkSubscriptionStatus(mContext: Context, root: View) {

            //Get Expiration Date
            val systemStatus = Preferences.getSystemStatus(mContext)


            if (systemStatus.isSubscriptionExpired) {
                //Subscription is Expired
                //Show SnackBar
                showSubscriptionExpiredSnackbar(mContext, root)
            } else {
                //Subscription is still valid
                //Check time left
                val days = systemStatus.daysToExpire
                val manifestLeft = systemStatus.manifestLeft

                //If days to expire is under 26 days and there's no manifest left, then show the subscription expring snackbar
                if (days in 0..25 && manifestLeft <= 0) {
                    showSubscriptionExpiringWarningSnackbar(mContext, root, days.toString())
                }

            }
        }

        /**
         * Reads the whole country list from Preferences on each call and scans it in order. The
         * first case-insensitive code match wins, so "us" matches "US", and null means no match.
         */
        fun getCountryByCode(code: String, mContext: Context) : Country? {
            val countries = Preferences.getCountries(mContext)
            for (c in countries) {
                if (c.code.equals(code,ignoreCase = true)) {
                    return c
                }
            }
            return null
        }

        /**
         * Same lookup as getCountryByCode, over the stored document types.
         */
        fun getDocumentTypeByCode(code: String, mContext: Context) : DocumentType? {
            val docTypes = Preferences.getDocumentTypes(mContext)
            for (c in docTypes) {
                if (c.code.equals(code,ignoreCase = true)) {
                    return c
                }
            }
            return null
        }

        /**
         * Picks a user-facing message by type. Subclasses match too, so any IOException subtype
         * gets the offline text.
         */
        fun getErrorString(t: Throwable): String {
            return when (t) {
                is IOException -> "Internet connection appears to be offline, please check WiFi/Cellular connection and try again."
                is IllegalStateException -> "Conversion failure"
                else -> "Unknown failure"
            }
        }

        /**
         * Pads to at least two characters: 7 gives "07" and 12 stays "12". Any value under 10,
         * negatives included, gets the "0" prefix.
         */
        fun getZeroAddedString(value: Int): String {
            return if (value >= 10) value.toString() else "0" + value
        }

        /**
         * Hides the soft keyboard through a view's window token. The context must be an Activity,
         * because the cast below throws ClassCastException for any other context.
         */
        fun hideKeyboard(mContext: Context) {
            val imm = mContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = (mContext as Activity).currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(mContext)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun isEmailValid(target: String): Boolean {
            // Must match the whole string, ignoring case: a local part of word characters, dots
            // and hyphens, then an @, then one or more labels each followed by a dot, then 2 to 4
            // letters. Text with no dot after the @ fails.
            val expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"
            val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(target)
            return matcher.matches()
        }

        /**
         * Splits on single spaces, passes each piece to Text.capitalize and joins the pieces with
         * one space. trim then drops the trailing separator.
         */
        fun makeFirstLetterUppercase(name: String): String {
            val res = StringBuilder("")
            for(str in name.split(" ")){
                res.append(Text.capitalize(str)).append(" ")
            }
            return res.toString().trim()
        }

        /**
         * Opens a mail app with a prefilled support email that has room for the user's message
         * plus device and app details. The device owner's name comes from the Contacts profile.
         * Any failure there, including a null cursor hitting !!, leaves the name empty instead of
         * stopping the email.
         */
        fun sendSupportEmail(mContext: Context, userEmail: String?) {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val version = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT
            var userName: String
            //Get name
            try {
                val c = mContext.contentResolver.query(ContactsContract.Profile.CONTENT_URI, null, null, null, null)!!
                if (c.count > 0) {
                    c.moveToFirst()
                    userName = c.getString(c.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME))
                } else
                    userName = ""
                c.close()
            } catch (e: Exception) {
                userName = ""
            }

            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mailhost.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ValroZo Support")
            val emailBody = StringBuilder()
            // The From line is added only for a non-null, non-empty userEmail.
            if (userEmail != null && userEmail.isNotEmpty()) {
                emailBody.append("From: $userEmail<br>----------------------------------------------<br>")
            }
            // buildVersion is a format string filled with a string argument and an integer
            // argument.
            val buildVersion = mContext.getString(R_2.string.buildVersion)
            emailBody.append("Your Message:<br><br><br><br><br><br>" +
                        "----------------------------------------------<br><b>System Info:</b><br>" +
                        "<br>OpS: $manufacturer $model $version (api $sdkVersion) " +
                        "<br>FPVer: " + String.format(buildVersion, "1.0.13", 13) +
                        "<br>Platform: Android<br>Name: $userName")
            // The body is HTML, so fromHtml turns <br> and <b> into a Spanned with line breaks and
            // bold. The flags overload exists only from API 24 (N), so older versions use the
            // one-argument form.
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(emailBody.toString(), Html.FROM_HTML_MODE_LEGACY)
                    else
                        Html.fromHtml(emailBody.toString()))
            // resolveActivity guards startActivity, which would throw ActivityNotFoundException
            // when no app handles the mailto intent. When nothing resolves, the method does
            // nothing.
            if (emailIntent.resolveActivity(mContext.packageManager) != null)
                mContext.startActivity(emailIntent)

        }

        /**
         * Mirrors hideKeyboard and has the same Activity requirement, but toggles with
         * SHOW_FORCED. A toggle flips the current state, so the keyboard appears only if it was
         * hidden.
         */
        fun showKeyboard(mContext: Context) {
            val imm = mContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = (mContext as Activity).currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(mContext)
            }
            imm.toggleSoftInputFromWindow(view.windowToken, InputMethodManager.SHOW_FORCED, 0)
        }

        /**
         * Wraps unregisterReceiver so that a receiver never registered, or already removed, only
         * prints a stack trace instead of crashing the caller.
         */
        fun UnregisterReceiver(mContext: Context, broadcastReceiver: BroadcastReceiver) {
            try {
                mContext.unregisterReceiver(broadcastReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Intent action names for the app's broadcasts. Each is prefixed with the package name so
         * it cannot clash with other apps' actions.
         */
        val ACTION_REGISTER_SUCCESSFUL = "net.valrozo.valrozo.ACTION_REGISTER_SUCCESSFUL"
        val ACTION_SHARED_CONTACT_LIST_CHANGED = "net.valrozo.valrozo.ACTION_SHARED_CONTACT_LIST_CHANGED"
        val ACTION_SHARED_CONTACT_IMPORTED = "net.valrozo.valrozo.ACTION_SHARED_CONTACT_IMPORTED"
        val ACTION_ON_PERSON_CLICKED = "net.valrozo.valrozo.ACTION_ON_PERSON_CLICKED"
        val ACTION_REFRESH_MANIFEST_LIST = "net.valrozo.valrozo.ACTION_REFRESH_MANIFEST_LIST"
        val ACTION_SHOW_LOADING = "net.valrozo.valrozo.ACTION_SHOW_LOADING"
        val ACTION_HIDE_LOADING = "net.valrozo.valrozo.ACTION_HIDE_LOADING"
        val ACTION_SYSTEM_STATUS_UPDATED = "net.valrozo.valrozo.ACTION_SYSTEM_STATUS_UPDATED"
    }

}
