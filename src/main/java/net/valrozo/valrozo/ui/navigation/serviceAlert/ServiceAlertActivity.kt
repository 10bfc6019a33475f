/*
 * Shows a blocking screen while the service is unavailable, using the stored system status to
 * choose between a maintenance and a closed message. On creation the activity builds a
 * SystemStatusPresenter with an interactor and acts as its view. The refresh button asks the
 * presenter for the current status, and the presenter answers through showProgress, hideProgress,
 * showError, onInvalidToken or showSystemStatus. Both the first render and each refresh go through
 * manageAlertReason, which reads the status from Preferences, so a new status only shows if it was
 * stored there before showSystemStatus runs.
 */
package net.valrozo.valrozo.ui.navigation.serviceAlert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import net.valrozo.valrozo.R
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.Preferences

import org.jetbrains.anko.alert
import org.jetbrains.anko.browse

class ServiceAlertActivity : AppCompatActivity(), SystemStatusContract.View {

    override lateinit var settingsPresenter: SystemStatusContract.Presenter
    /**
     * Refers to the activity itself and is passed to Preferences and the interactor.
     */
    val mContext: Context = this
    private var lastBackPressed: Long = 0

    override fun showProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }

    override fun showError(error: String) {
        alert(error, getString(R.string.error)).show()
    }

    /**
     * Clears stored user details and every activity in this task before opening sign-in, so back
     * cannot return to this screen.
     */
    override fun onInvalidToken() {
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        val apiErrorIntent = Intent(this, SignInActivity::class.java)
        apiErrorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        apiErrorIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(apiErrorIntent)
    }

    override fun showSystemStatus() {
        manageAlertReason(true)
    }


    override fun onBackPressed() {
        // A first press, or one more than 2000 ms after the last, only shows a toast and records
        // the time. For example, presses at 10000 and 11500 ms exit, while presses at 10000 and
        // 12500 ms just toast again.
        if (lastBackPressed + 2000 < System.currentTimeMillis()) {
            Toast.makeText(
                this,
                getString(R.string.pressAgainToExit),
                Toast.LENGTH_SHORT
            ).show()
            lastBackPressed = System.currentTimeMillis()
        } else {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_alert)
        settingsPresenter =
            SystemStatusPresenter(
                this,
                SystemStatusInteractor(mContext)
            )
        // Passing false suppresses the status toasts on first display. If the stored status is
        // already neither value, the screen closes at once.
        manageAlertReason(false)
        initListeners()
    }

    private fun initListeners() {
        findViewById<Button>(R.id.btn_refreshStatus).setOnClickListener { settingsPresenter.getCurrentSystemStatus() }
        findViewById<Button>(R.id.btn_moreInfo).setOnClickListener { browse(getString(R.string.URL_ValroZo)) }
    }

    // Service status "1" means maintenance, "0" means closed; any other value means the service is back online
    private fun manageAlertReason(callFromCurrentActivity: Boolean) {
        val systemStatus = Preferences.getSystemStatus(mContext)
        // Only a refresh repeats, as a cross toast, that the service is still down.
        if (callFromCurrentActivity) {
            if (systemStatus.serviceStatus.equals("1")) {
                showTickMarkToast(getString(R.string.toast_systemStatusMaintenance), false)
            } else if (systemStatus.serviceStatus.equals("0")) {
                showTickMarkToast(getString(R.string.toast_systemStatusClosed), false)
            }
        }
        if (systemStatus.serviceStatus.equals("1")) {
            findViewById<TextView>(R.id.tv_alertReason).text = getString(R.string.msg_ServiceStatusMaintenance)
        } else if (systemStatus.serviceStatus.equals("0")) {
            findViewById<TextView>(R.id.tv_alertReason).text = getString(R.string.msg_ServiceStatusClosed)
        } else {
            // Any other status shows a tick toast and finishes this screen.
            showTickMarkToast(getString(R.string.weAreBackOnline), true)
        }
    }

    private fun showTickMarkToast(msg: String, makeFinalExit: Boolean) {
        val layout = layoutInflater.inflate(
            R.layout.tickmark_toast,
            findViewById(R.id.toast_layout_root)
        )
        val text: TextView = layout.findViewById(R.id.text)
        val image: ImageView = layout.findViewById(R.id.image)
        text.text = msg
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)
        // A failure toast swaps in the cross icon and stays longer, while the success toast keeps
        // the image the layout gives it.
        if (!makeFinalExit) {
            image.setImageDrawable(getDrawable(R.drawable.ic_cross))
            toast.duration = Toast.LENGTH_LONG
        } else {
            toast.duration = Toast.LENGTH_SHORT
        }
        toast.view = layout
        toast.show()
        // The toast is shown first, then the activity finishes.
        if (makeFinalExit) {
            finish()
        }
    }
}
