/*
 * Shows one airport's details passed in by the launching intent, lets the user dial any of its
 * four phone slots, and sends an email report about wrong data. onCreate stores the Airport in a
 * lateinit field first, because the toolbar, fill and listener steps all read it. A tap on a phone
 * view goes through onClick to a Dexter check for CALL_PHONE, and the number is dialed only after
 * that permission is granted. The same null-or-empty test hides unused phone rows and leaves those
 * phones out of the report body.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList.airport

import org.jetbrains.anko.makeCall

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport

class AirportDetailsActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var airport: Airport
    val mContext: AirportDetailsActivity = this

    /**
     * Asks for CALL_PHONE through Dexter and dials the number directly with Anko's makeCall once
     * it is granted. On denial the callback does nothing. When a rationale would be due, the
     * request goes straight on to the system prompt with no extra explanation.
     */
    private fun checkPhonePermission( phone : String ?) {
        Dexter.withActivity( mContext ).withPermission( "android.permission.CALL_PHONE" ).withListener( object : PermissionListener {
            // The lint warning is suppressed because this callback runs only after CALL_PHONE has
            // been granted.
            @SuppressLint("MissingPermission")
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    this@AirportDetailsActivity.makeCall( phone.toString() )
            }
            override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                token.continuePermissionRequest()
            }
            override fun onPermissionDenied(response: PermissionDeniedResponse) {

            }
        } ).check()
    }

    private fun fillData() {
        findViewById<TextView>(R.id.tv_icao_code).text = airport.code
        findViewById<TextView>(R.id.tv_name).text = airport.name
        findViewById<TextView>(R.id.tv_city).text = airport.city
        findViewById<TextView>(R.id.tv_state).text = airport.state

        findViewById<TextView>(R.id.tv_phone1).text = airport.phone1
        findViewById<TextView>(R.id.tv_phone2).text = airport.phone2
        findViewById<TextView>(R.id.tv_phone3).text = airport.phone3
        findViewById<TextView>(R.id.tv_phone4).text = airport.phone4

        hideEmptyPhoneNumberRows()
    }

    /**
     * Each slot is checked on its own. For example, if phone2 is null and the others are set, only
     * sep_phone2 and tr_phone2 become GONE, so no blank row or stray separator is left. A GONE row
     * also takes its tv_phoneN out of the layout, so it can no longer be tapped.
     */
    private fun hideEmptyPhoneNumberRows() {
        if (airport.phone1.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sep_phone1).visibility = View.GONE
            findViewById<TableRow>(R.id.tr_phone1).visibility = View.GONE
        }
        if (airport.phone2.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sep_phone2).visibility = View.GONE
            findViewById<TableRow>(R.id.tr_phone2).visibility = View.GONE
        }
        if (airport.phone3.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sep_phone3).visibility = View.GONE
            findViewById<TableRow>(R.id.tr_phone3).visibility = View.GONE
        }
        if (airport.phone4.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sep_phone4).visibility = View.GONE
            findViewById<TableRow>(R.id.tr_phone4).visibility = View.GONE
        }
    }

    private fun initData(intent: Intent?) {
        // The launching intent must carry a Serializable Airport under "airport", otherwise the
        // non-null cast throws. This must run before any method reads the lateinit field.
        airport = intent?.getSerializableExtra("airport") as Airport
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_phone1).setOnClickListener( this )
        findViewById<TextView>(R.id.tv_phone2).setOnClickListener( this )
        findViewById<TextView>(R.id.tv_phone3).setOnClickListener( this )
        findViewById<TextView>(R.id.tv_phone4).setOnClickListener( this )
        findViewById<Button>(R.id.btn_report).setOnClickListener( this )
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = airport.code
        setSupportActionBar( toolbar )
        toolbar.setNavigationIcon(R.drawable.ic_back)
        // The back arrow acts like the system back action.
        toolbar.setNavigationOnClickListener { view: View? -> onBackPressed() }
    }

    /**
     * All five clickable views share this handler, which picks the action by view id. The number
     * to dial is read from the airport field, not from the TextView text.
     */
    override fun onClick(view: View?) {
        when ( view?.id ) {
            R.id.tv_phone1 -> {
                checkPhonePermission( airport.phone1?.toString() )
            }
            R.id.tv_phone2 -> {
                checkPhonePermission( airport.phone2?.toString() )
            }
            R.id.tv_phone3 -> {
                checkPhonePermission( airport.phone3?.toString() )
            }
            R.id.tv_phone4 -> {
                checkPhonePermission( airport.phone4?.toString() )
            }
            R.id.btn_report -> {
                sendIncorrectInfoEmail()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the enter and exit animations before the layout is inflated.
        overridePendingTransition(R.anim.r2c, R.anim.c2l)
        setContentView(R.layout.activity_airport_details)
        // setContentView must come before any findViewById, and initData must come before
        // initToolbar and fillData, which read airport.
        initData(intent)
        initToolbar()
        fillData()
        initListeners()
    }

    fun sendIncorrectInfoEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@helpdesk.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ValroZo Support - " + airport.code + " Incorrect Data Report")
        // The body is built as HTML with <br> line breaks. Only phones that are set are added, and
        // each keeps its slot label. For example, if only phone1 and phone3 are set, the body gets
        // the lines P1 and P3 only.
        val body = StringBuilder("Airport ICAO: " + airport.code + "<br>" +
                "Airport Name: " + airport.name + "<br>")
        if ( !airport.phone1.isNullOrEmpty() ) {
            body.append( "Airport P1: " + airport.phone1 + "<br>" )
        }
        if ( !airport.phone2.isNullOrEmpty() ) {
            body.append( "Airport P2: " + airport.phone2 + "<br>" )
        }
        if ( !airport.phone3.isNullOrEmpty() ) {
            body.append( "Airport P3: " + airport.phone3 + "<br>" )
        }
        if ( !airport.phone4.isNullOrEmpty() ) {
            body.append( "Airport P4: " + airport.phone4 + "<br>" )
        }
        body.append( "----------------------------------------------<br>" + "Please describe error:<br><br><br><br><br>" )
        // fromHtml turns each <br> into a newline. From API N onward the flag overload is used,
        // and earlier versions use the one-argument form.
        emailIntent.putExtra(Intent.EXTRA_TEXT,if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(body.toString(), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(body.toString()))
        // The intent is started only when some app handles mailto. Without that check,
        // startActivity would throw ActivityNotFoundException; with it, the tap simply does
        // nothing.
        if (emailIntent.resolveActivity( mContext.packageManager ) != null) {
            mContext.startActivity(emailIntent)
        }
    }
}
