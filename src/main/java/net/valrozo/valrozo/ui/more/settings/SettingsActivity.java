/*
 * Settings screen with five switches and three buttons. Four switches are saved on the device
 * through Preferences under per-user keys. The MEX API switch is instead sent to the server
 * through the SetPreferencesContract presenter, and the results come back through
 * navigateToSettings or showPreferences, which resync the switch with its listener detached.
 * onCreate fills the switches before attaching listeners, and fetches settings from the server
 * only when the stored preferences lack an id or user id. The preference field is the state that
 * the MEX handler, the defaults button and the presenter callbacks all share.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.IntentsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.ui.more.settings.defaults.ConfigureDefaultActivity;
import net.valrozo.valrozo.ui.more.settings.defaults.SetPreferencesContract;
import net.valrozo.valrozo.ui.more.settings.defaults.SetPreferencesInteractor;
import net.valrozo.valrozo.ui.more.settings.defaults.SetPreferencesPresenter;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * All three buttons share this class's single onClick, which dispatches on the view id.
 */
public final class SettingsActivity extends AppCompatActivity implements SettingsContract.View, View.OnClickListener, SetPreferencesContract.View {
   
   /**
    * Both presenters are assigned in onCreate, and their getters throw Kotlin's
    * uninitialized-property exception if they are read earlier.
    */
   public SetPreferencesContract.Presenter presenter;
   public SettingsContract.Presenter settingsPresenter;
   
    private final Context mContext = this;
    
    private UserPreference preference;
    
    
    /**
     * Set by the MEX switch handler; while it is true, showProgress leaves the loading overlay
     * hidden.
     */
    private boolean isCalledOnSwitchChange;
    private boolean issadasdasd;

    public SetPreferencesContract.Presenter getPresenter() {
        SetPreferencesContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }
    
    public final boolean isCalledOnSwitchChange() {
        return this.isCalledOnSwitchChange;
    }
    
    public final void setCalledOnSwitchChange(boolean isCalledOnSwitchChange) {
        this.isCalledOnSwitchChange = isCalledOnSwitchChange;
    }

    public SettingsContract.Presenter getSettingsPresenter() {
        SettingsContract.Presenter settingsPresenter = this.settingsPresenter;
        if (settingsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPresenter");
        }

        return settingsPresenter;
    }

    public void setPresenter(SetPreferencesContract.Presenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    public void setSettingsPresenter(SettingsContract.Presenter settingsPresenter) {
        Intrinsics.checkNotNullParameter(settingsPresenter, "<set-?>");
        this.settingsPresenter = settingsPresenter;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final UserPreference getPreference() {
        return this.preference;
    }

    public final void setPreference(UserPreference preference) {
        this.preference = preference;
    }

    
    /**
     * The listeners are built once in the constructor, so setMexAPISubmissionSwitch can detach and
     * reattach the very same MEX instance.
     */
    private final CompoundButton.OnCheckedChangeListener CCLSaveLoginCredentials;
    private final CompoundButton.OnCheckedChangeListener CCLUseExplicitDates;
    private final CompoundButton.OnCheckedChangeListener CCLCustomsCallReminder;
    private final CompoundButton.OnCheckedChangeListener CCLEnableUseOfDefaults;
    
    private final CompoundButton.OnCheckedChangeListener CCLMexAPIsSubmission;

    public SettingsActivity() {
        super();
        // The MEX API setting is stored on the server, so a change is sent through the presenter
        CCLMexAPIsSubmission = (button, isChecked) -> {
            // The flag is set before the request goes out, so the presenter's showProgress call
            // during this request skips the overlay.
            this.isCalledOnSwitchChange = true;
            UserPreference preference = this.preference;
            // Checked maps to "1" and unchecked to "0". With no preference loaded, nothing is
            // changed, and setPreferences is still called with null.
            if (preference != null) {
                preference.setInamiEnabled(isChecked ? "1" : "0");
            }
            this.getPresenter().setPreferences(this.preference);
        };
        CCLEnableUseOfDefaults = (button, isChecked) -> {
            Preferences.Companion companion = Preferences.Companion;
            // The key comes from getUserSettingString, so each signed-in user keeps separate
            // values; the same pattern is used by the other local switches.
            companion.save(this.mContext, companion.getUserSettingString(this.mContext, "PREF_USE_OF_DEFAULTS"), isChecked);
        };
        CCLCustomsCallReminder = (button, isChecked) -> {
            Preferences.Companion companion = Preferences.Companion;
            companion.save(this.mContext, companion.getUserSettingString(this.mContext, "PREF_CUSTOMS_CALL_REMINDER"), isChecked);
        };
        CCLUseExplicitDates = (button, isChecked) -> {
            Preferences.Companion companion = Preferences.Companion;
            companion.save(this.mContext, companion.getUserSettingString(this.mContext, "PREF_USE_EXPLICIT_DATES"), isChecked);
            // This is the only local switch that does more than save: it also sets
            // SessionActivity's refreshManifestsUsingCache flag.
            SessionActivity.Companion.setRefreshManifestsUsingCache(true);
        };
        CCLSaveLoginCredentials = (button, isChecked) -> {
            Preferences.Companion companion = Preferences.Companion;
            companion.save(this.mContext, companion.getUserSettingString(this.mContext, "PREF_SAVE_LOGIN_CREDS_TO_KEYCHAIN"), isChecked);
        };
    }
    
    private final void initToolbar() {
        View view = this.findViewById( R_2.id.toolbar);
        // Throws if the layout has no toolbar id, rather than failing later with an unclear null
        // error.
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar)view;
        toolbar.setTitle(this.getString( R_2.string.settings));
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon( R_2.drawable.ic_back);
        // The back arrow goes through onBackPressed so that the exit animation there applies.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SettingsActivity.this.onBackPressed();
            }
        });
   }

   
   private final void initListeners() {
      Button moreInfoButton = (Button)this.findViewById( R_2.id.btn_moreInfoMEXApis);
      View.OnClickListener listener = this;
      moreInfoButton.setOnClickListener(listener);
      ((Button)this.findViewById( R_2.id.btn_configureDefaults)).setOnClickListener(listener);
      ((Button)this.findViewById( R_2.id.btn_resetAllHelpWarning)).setOnClickListener(listener);
      ((Switch)this.findViewById( R_2.id.sw_mexAPIsSubmission)).setOnCheckedChangeListener(this.CCLMexAPIsSubmission);
      ((Switch)this.findViewById( R_2.id.sw_enableUseOfDefaults)).setOnCheckedChangeListener(this.CCLEnableUseOfDefaults);
      ((Switch)this.findViewById( R_2.id.sw_CustomsCallReminder)).setOnCheckedChangeListener(this.CCLCustomsCallReminder);
      ((Switch)this.findViewById( R_2.id.sw_useExplicitDates)).setOnCheckedChangeListener(this.CCLUseExplicitDates);
      ((Switch)this.findViewById( R_2.id.sw_saveLoginCredentials)).setOnCheckedChangeListener(this.CCLSaveLoginCredentials);
   }

   /**
    * Each switch is read from local storage with a default of false, so a missing key shows as
    * off. The MEX switch reads PREF_MEX_API_SERVICES, the local copy written by
    * navigateToSettings.
    */
   private final void preSetComponents() {
      Switch mexSwitch = (Switch)this.findViewById( R_2.id.sw_mexAPIsSubmission);
      Preferences.Companion companion = Preferences.Companion;
      Context context = this.mContext;
      mexSwitch.setChecked(companion.getBoolean(context, companion.getUserSettingString(context, "PREF_MEX_API_SERVICES"), false));
      Switch defaultsSwitch = (Switch)this.findViewById( R_2.id.sw_enableUseOfDefaults);
      Preferences.Companion settings = Preferences.Companion;
      Context settingsContext = this.mContext;
      defaultsSwitch.setChecked(settings.getBoolean(settingsContext, settings.getUserSettingString(settingsContext, "PREF_USE_OF_DEFAULTS"), false));
      Switch callReminderSwitch = (Switch)this.findViewById( R_2.id.sw_CustomsCallReminder);
      settings = Preferences.Companion;
      settingsContext = this.mContext;
      callReminderSwitch.setChecked(settings.getBoolean(settingsContext, settings.getUserSettingString(settingsContext, "PREF_CUSTOMS_CALL_REMINDER"), false));
      Switch explicitDatesSwitch = (Switch)this.findViewById( R_2.id.sw_useExplicitDates);
      settings = Preferences.Companion;
      settingsContext = this.mContext;
      explicitDatesSwitch.setChecked(settings.getBoolean(settingsContext, settings.getUserSettingString(settingsContext, "PREF_USE_EXPLICIT_DATES"), false));
      Switch saveCredentialsSwitch = (Switch)this.findViewById( R_2.id.sw_saveLoginCredentials);
      settings = Preferences.Companion;
      settingsContext = this.mContext;
      saveCredentialsSwitch.setChecked(settings.getBoolean(settingsContext, settings.getUserSettingString(settingsContext, "PREF_SAVE_LOGIN_CREDS_TO_KEYCHAIN"), false));
   }
   
    // The listener is detached while the switch is updated so that no new request is sent
    private final void setMexAPISubmissionSwitch() {
        ((Switch)this.findViewById( R_2.id.sw_mexAPIsSubmission)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        UserPreference preference = this.preference;
        ((Switch)this.findViewById( R_2.id.sw_mexAPIsSubmission)).setChecked(kotlin.text.StringsKt.equals(preference != null ? preference.getInamiEnabled() : null, "1", false));
        ((Switch)this.findViewById( R_2.id.sw_mexAPIsSubmission)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)this.CCLMexAPIsSubmission);
    }
    
  
  
    /**
     * Server-result callback. It caches the data, persists it if non-null, and writes the local
     * MEX flag as inamiEnabled == "1". For example, if the user turns the switch on and the server
     * returns "0", the switch is still on here, so the explanation alert shows, and then the
     * switch is reset to off.
     */
    public void navigateToSettings(UserPreference data) {
        this.preference = data;
        if (data != null) {
            Preferences.Companion.saveUserPreferences(this.mContext, data);
        }

        Preferences.Companion companion = Preferences.Companion;
        Context context = this.mContext;
        // Null data stores false for the MEX flag.
        companion.save(context, companion.getUserSettingString(context, "PREF_MEX_API_SERVICES"), kotlin.text.StringsKt.equals(data != null ? data.getInamiEnabled() : null, "1", false));
        // This check must come before setMexAPISubmissionSwitch, which overwrites the switch state
        // it reads.
        if (((Switch)this.findViewById( R_2.id.sw_mexAPIsSubmission)).isChecked() && !kotlin.text.StringsKt.equals(data != null ? data.getInamiEnabled() : null, "1", false)) {
            this.showWhyUserCanNotEnableMEXAPIAlert();
        }

        this.setMexAPISubmissionSwitch();
    }
    
    public final boolean getIssadasdasd() {
        return this.issadasdasd;
    }

    public final void setIssadasdasd(boolean issadasdasd) {
        this.issadasdasd = issadasdasd;
    }

    /**
     * The transition here pairs with the one applied in onCreate, so leaving and entering the
     * screen animate consistently.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition( R.anim.l2c,  R.anim.c2r);
    }
  
   /**
    * A message-only alert: More Info opens the MEX information through OpenMexApiInfoListener, and
    * OK runs the no-op MexApiCancelListener.
    */
   private final void showWhyUserCanNotEnableMEXAPIAlert() {
      final class MexApiAlertBuilder extends kotlin.jvm.internal.Lambda implements Function1 {
         @Override
         public Object invoke(Object o) {
            invoke((org.jetbrains.anko.AlertBuilder) o);
            return Unit.INSTANCE;
         }

         public final void invoke(org.jetbrains.anko.AlertBuilder $receiver) {
            Intrinsics.checkNotNullParameter($receiver, "$this$alert");
            $receiver.positiveButton( R_2.string.moreInfo, new OpenMexApiInfoListener(SettingsActivity.this));
            $receiver.negativeButton( R_2.string.ok, MexApiCancelListener.INSTANCE);
         }

         MexApiAlertBuilder() {
            super(1);
         }
      }
      // Null is passed as the title, so the alert shows only the message resource and the two
      // buttons.
      AndroidDialogsKt.alert(this, R_2.string.alert_EnableMexicoAPISSubmission, null, new MexApiAlertBuilder()).show();
   }
  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition( R.anim.r2c,  R.anim.c2l);
        this.setContentView( R_2.layout.activity_settings);
        // The presenters must exist before anything below can trigger a request or a view
        // callback.
        this.setPresenter(new SetPreferencesPresenter(this, new SetPreferencesInteractor(this.mContext)));
        this.setSettingsPresenter(new SettingsPresenter(this, new SettingsInteractor(this.mContext)));
        this.initToolbar();
        // Switches are set before listeners are attached; reversing the two would make these
        // setChecked calls save values again and send a MEX request to the server.
        this.preSetComponents();
        this.initListeners();
        UserPreference userPreferences = Preferences.Companion.getUserPreferences(this.mContext);
        // A null or empty id or user id means no usable stored preferences, and only then are
        // settings fetched from the server; otherwise onResume loads the stored copy into the
        // field.
        if ((userPreferences.getId() == null || userPreferences.getId().length() == 0) || (userPreferences.getUserId() == null || userPreferences.getUserId().length() == 0)) {
            this.getSettingsPresenter().loadSettings();
        }

    }

   /**
    * A null view gives a null id, which matches no button, so the call does nothing.
    */
   public void onClick(View view) {
      Integer viewId;
      if (view != null) {
         viewId = view.getId();
      } else {
         viewId =null;
      }

      int buttonId = R_2.id.btn_moreInfoMEXApis;
        if (viewId != null && viewId == buttonId) {
            String url = this.getString( R_2.string.URL_MoreInfoAboutMexicoAPIS);
            Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.URL_MoreInfoAboutMexicoAPIS)");
            // Opens the URL from the string resource in a browser; false tells Anko not to add a
            // new-task flag.
            IntentsKt.browse(this, url, false);
        } else {
            buttonId = R_2.id.btn_configureDefaults;
            if (viewId != null && viewId == buttonId) {
                // The current preference, possibly null, is handed to ConfigureDefaultActivity
                // under the key "preference".
                Pair[] extras = new Pair[]{TuplesKt.to("preference",  this.preference)};
                AnkoInternals.internalStartActivity(this, ConfigureDefaultActivity.class, extras);
            } else {
                buttonId = R_2.id.btn_resetAllHelpWarning;
                if (viewId != null && viewId == buttonId) {
                    // Builds the reset confirmation: Yes runs ResetConfirmListener, and No runs
                    // the ResetCancelListener singleton.
                    final class ResetAlertBuilder extends kotlin.jvm.internal.Lambda implements Function1 {
                        @Override
                        public Object invoke(Object o) {
                            invoke((org.jetbrains.anko.AlertBuilder) o);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(org.jetbrains.anko.AlertBuilder $receiver) {
                            Intrinsics.checkNotNullParameter($receiver, "$this$alert");
                            $receiver.setTitleResource( R_2.string.warning);
                            $receiver.setMessageResource( R_2.string.desc_resetAllHelpWarnings);
                            $receiver.positiveButton( R_2.string.yes, new ResetConfirmListener(SettingsActivity.this));
                            $receiver.negativeButton( R_2.string.no, ResetCancelListener.INSTANCE);
                        }

                        ResetAlertBuilder() {
                            super(1);
                        }
                    }
                    AndroidDialogsKt.alert(this, new ResetAlertBuilder()).show();
                }
            }
        }
    }
  
  
  
  

    public void showError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Passing null for the builder leaves the alert with only the error text and the error
        // title.
        AndroidDialogsKt.alert(this, error, this.mContext.getString( R_2.string.error), (Function1)null).show();
    }
    /**
     * Clears the user details and closes every activity in this task with finishAffinity, then
     * opens sign-in with CLEAR_TOP and SINGLE_TOP so no earlier screen stays on the back stack.
     */
    public void onInvalidToken() {
        Preferences.Companion.clearUserDetails(this);
        this.finishAffinity();
        Intent gotoSignIn = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        gotoSignIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gotoSignIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(gotoSignIn);
    }
    protected void onResume() {
        super.onResume();
        UserPreference userPreferences = Preferences.Companion.getUserPreferences(this.mContext);
        // The stored value is compared with a freshly built UserPreference through its equals;
        // only a different value replaces the field, so a default-looking result keeps whatever
        // was already held.
        if (!Intrinsics.areEqual(userPreferences, new UserPreference())) {
            this.preference = userPreferences;
        }

    }
    
    /**
     * The field keeps the raw argument, even null, while storage always receives an object, with a
     * default UserPreference used in place of null. The switch is then resynced without firing its
     * handler.
     */
    public void showPreferences(UserPreference preference) {
        this.preference = preference;
        Preferences.Companion companion = Preferences.Companion;
        Context context = this.mContext;
        if (preference == null) {
            preference = new UserPreference();
        }
        
        companion.saveUserPreferences(context, preference);
        this.setMexAPISubmissionSwitch();
    }
    
    public void showProgress() {
        // The overlay is shown only for requests not started from the MEX switch.
        if (!this.isCalledOnSwitchChange) {
            ((LinearLayout)this.findViewById( R_2.id.loading)).setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * The overlay is hidden whatever the flag says, so a hide call always clears it.
     */
    public void hideProgress() {
        ((LinearLayout)this.findViewById( R_2.id.loading)).setVisibility(View.GONE);
    }
    
}
