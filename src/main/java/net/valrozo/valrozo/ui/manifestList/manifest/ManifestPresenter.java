/*
 * Saves a manifest through the interactor, then either reports an error to the view or navigates
 * onward. It also checks, before submission, the manifest's times, aircraft decal, name and
 * airports. setManifest stores the manifest and five navigation flags before it starts the
 * request. The interactor later calls back through OnSetManifestListener, and onSuccess sends
 * those same stored flags to navigateToList, so setManifest must run before onSuccess can succeed.
 * The view may be null, and every view call is skipped when it is.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredManifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.utils.Preferences;
import net.valrozo.valrozo.utils.TimeAgo;

public final class ManifestPresenter implements ManifestContract.Presenter, ManifestInteractor.OnSetManifestListener {
    /**
     * Passed unchanged to the interactor's setManifest; the presenter itself never branches on the
     * value.
     */
    public enum Action {
        ADD,
        UPDATE
    };

    private final ManifestInteractor manifestInteractor;
    /**
     * Set only in the constructor and may be null; each callback reads it into a local and checks
     * it before use.
     */
    private ManifestContract.View setManifestView;

    /**
     * Throws an uninitialized-property exception when nothing has been stored yet, so onSuccess
     * fails if it runs before setManifest; the return after the throw is never reached.
     */
    public Manifest getManifestGot() {
        final Manifest manifestGot = this.manifestGot;
        if (manifestGot != null) {
            return manifestGot;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("manifestGot");
            return null;
        }
    }

    public void setManifestGot(Manifest manifest) {
        Intrinsics.checkNotNullParameter(manifest, "<set-?>");
        this.manifestGot = manifest;
    }

    /**
     * Public, so reading the field directly skips the uninitialized check done by getManifestGot.
     */
    public Manifest manifestGot;

    /**
     * Captured by setManifest and passed back unchanged to navigateToList in onSuccess, so the
     * navigation choice made before the save still applies after the server replies.
     */
    private boolean goToOccupantsListNext, goToPreviewNext, isCloningManifest, isCreatingReturnLeg, isSubmittingManifest;

    public boolean getGoToOccupantsListNext() {
        return this.goToOccupantsListNext;
    }

    public void setGoToOccupantsListNext(boolean goToOccupantsListNext) {
        this.goToOccupantsListNext = goToOccupantsListNext;
    }

    public boolean getGoToPreviewNext() {
        return this.goToPreviewNext;
    }

    public void setGoToPreviewNext(boolean goToPreviewNext) {
        this.goToPreviewNext = goToPreviewNext;
    }

    public boolean isCloningManifest() {
        return this.isCloningManifest;
    }

    public void setCloningManifest(boolean isCloningManifest) {
        this.isCloningManifest = isCloningManifest;
    }

    public boolean isCreatingReturnLeg() {
        return this.isCreatingReturnLeg;
    }

    public void setCreatingReturnLeg(boolean isCreatingReturnLeg) {
        this.isCreatingReturnLeg = isCreatingReturnLeg;
    }

    public boolean isSubmittingManifest() {
        return this.isSubmittingManifest;
    }

    public void setSubmittingManifest(boolean isSubmittingManifest) {
        this.isSubmittingManifest = isSubmittingManifest;
    }

    public ManifestPresenter(ManifestContract.View view, ManifestInteractor interactor) {
        Intrinsics.checkNotNullParameter(interactor, "manifestInteractor");
        this.setManifestView = view;
        this.manifestInteractor = interactor;
    }

    @Override
    public void setManifest(
            Manifest manifest, Action action, boolean goToOccupantsListNext, boolean goToPreviewNext,
            boolean isCloningManifest, boolean isCreatingReturnLeg, boolean isSubmittingManifest
    ) {
        // A null action or manifest throws here, before any presenter state is changed.
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNull(manifest);
        // State must be stored before the request starts, because the interactor may call
        // onSuccess, which reads this state, as soon as the save completes.
        setManifestGot(manifest);
        setGoToOccupantsListNext(goToOccupantsListNext);
        setGoToPreviewNext(goToPreviewNext);
        setCloningManifest(isCloningManifest);
        setCreatingReturnLeg(isCreatingReturnLeg);
        setSubmittingManifest(isSubmittingManifest);
        final ManifestContract.View manifestView = setManifestView;
        if (manifestView != null) {
            // goToPreviewNext is passed here and again to hideProgress in onResponse, so the view
            // can pair the show and hide for the same kind of save.
            manifestView.showProgress(getGoToPreviewNext());
        }
        // The presenter registers itself as the listener, so the reply comes back through
        // onResponse, onError, onInvalidToken or onSuccess.
        manifestInteractor.setManifest(manifest, action, this);
    }

    @Override
    public void onResponse() {
        final ManifestContract.View manifestView = setManifestView;
        if (manifestView != null) {
            manifestView.hideProgress(getGoToPreviewNext());
        }
    }

    @Override
    public void onError(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "error");
        final ManifestContract.View manifestView = setManifestView;
        if (manifestView != null) {
            manifestView.showError(errorMessage);
        }
    }

    @Override
    public void onInvalidToken() {
        final ManifestContract.View manifestView = setManifestView;
        if (manifestView != null) {
            manifestView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(AlteredManifest alteredManifest) {
        // Copies the server-assigned id and timestamps onto the stored manifest; a null reply sets
        // all four to null instead of keeping the old values.
        getManifestGot().setId(alteredManifest != null ? alteredManifest.getId() : null);
        getManifestGot().setCreated(alteredManifest != null ? alteredManifest.getCreated() : null);
        getManifestGot().setModified(alteredManifest != null ? alteredManifest.getModified() : null);
        getManifestGot().setDeleted(alteredManifest != null ? alteredManifest.getDeleted() : null);
        ManifestContract.View view = setManifestView;
        if (view != null) {
            // The updated manifest and the flags stored in setManifest decide the next screen.
            view.navigateToList(
                    getManifestGot(),
                    getGoToOccupantsListNext(),
                    getGoToPreviewNext(),
                    isCloningManifest(),
                    isCreatingReturnLeg(),
                    isSubmittingManifest()
            );
        }
    }

    @Override
    public void start() {

    }

    @Override
    public String getPreSubmitWarnings(Context mContext, Manifest manifest) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Date date = new Date();
        TimeAgo.Companion companion = TimeAgo.Companion;
        Date departureLocalTime = manifest != null ? manifest.getDepartureLocalTime() : null;
        Intrinsics.checkNotNull(departureLocalTime);
        // Compares the current time with the local departure time.
        boolean isWithInAnHour = companion.isWithInAnHour(date, departureLocalTime);
        String str = "";
        if (isWithInAnHour) {
            StringBuilder sb = new StringBuilder(str);
            sb.append("-Departure time is in less than an hour. CBP requires submissions at least 1 hour before takeoff.\n\n");
            str = sb.toString();
        }
        // Arrival is passed first and departure second. A result of 9 adds "-Arrival is in more
        // than 9 hours from departure."; the test is >= 8, so exactly 8 hours also warns.
        long hourDifference = companion.getHourDifference(manifest.getArrivalLocalTime(), manifest.getDepartureLocalTime());
        if (hourDifference >= 8) {
            StringBuilder sb2 = new StringBuilder(str);
            sb2.append("-Arrival is in more than " + hourDifference + " hours from departure.\n\n");
            str = sb2.toString();
        }
        // compareTo returns <= 0 when arrival is equal to or earlier than departure, which time
        // zone offsets can cause.
        if (manifest.getArrivalLocalTime().compareTo(manifest.getDepartureLocalTime()) <= 0) {
            StringBuilder sb3 = new StringBuilder(str);
            sb3.append("-Departure is set after or at the same time as the arrival. (Possible with certain time zone differences).\n\n");
            str = sb3.toString();
        }
        Aircraft aircraft = manifest.getAircraft();
        Boolean decalNumberValid = aircraft != null ? aircraft.isDecalNumberValid() : null;
        // A missing aircraft or a null decal flag fails this check rather than being treated as
        // valid.
        Intrinsics.checkNotNull(decalNumberValid);
        if (!decalNumberValid.booleanValue()) {
            StringBuilder sb4 = new StringBuilder(str);
            sb4.append("-Aircraft has an expired or invalid CBP Decal #.\n\n");
            str = sb4.toString();
        }
        // Every entry ends in "\n\n", so a non-empty result always has at least two characters to
        // cut; for example, "-X\n\n" becomes "-X". An empty result skips the cut, which would
        // otherwise throw.
        if (str.length() > 0) {
            // Drop the trailing blank line
            str = str.substring(0, str.length() - 2);
            Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String…ing(startIndex, endIndex)");
        }
        return str;
    }

    @Override
    public boolean isManifestValid(Context mContext, EditText et_name) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(et_name, "et_name");
        boolean isValid = true;
        if (StringsKt.trim(et_name.getText().toString()).toString().length() == 0) {
            isValid = false;
            String string = mContext.getString(R_2.string.err_manifestName);
            Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.err_manifestName)");
            AndroidDialogsKt.alert(mContext, string, "Oops!", null).show();
        }
        return isValid;
    }

    @Override
    public boolean areAirportsValid(
            Context mContext, Manifest manifest,
            EditText et_depAirportICAO, EditText et_arvlAirportICAO
    ) {
        String errorMessage;
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(et_depAirportICAO, "et_depAirportICAO");
        Intrinsics.checkNotNullParameter(et_arvlAirportICAO, "et_arvlAirportICAO");
        boolean departureUsa = new Country().isUSA(manifest != null ? manifest.getDeparture() : null),
                arrivalUsa = new Country().isUSA(manifest != null ? manifest.getArrival() : null);
        String departureIcao = StringsKt.trim(et_depAirportICAO.getText().toString()).toString(),
                arrivalIcao = StringsKt.trim(et_arvlAirportICAO.getText().toString()).toString();
        // Read from preferences; if the list is empty, every US lookup falls through to the
        // not-approved alert.
        ArrayList<Airport> authUSAirports = Preferences.Companion.getAuthUSAirports(mContext);
        String formatMessage = "format(format, *args)";
        String icaoMessage = "mContext.getString(R.string.err_airportICAO)";
        if (departureUsa || arrivalUsa) {
            // A US airport needs a 4-letter ICAO code starting with K, P or T and must be approved by CBP
            if (!departureUsa || departureIcao.length() == 4 && (StringsKt.startsWith(departureIcao, "K", false) || StringsKt.startsWith(departureIcao, "P", false) || StringsKt.startsWith(departureIcao, "T", false))) {
                // If either format test fails, control drops past this block to the generic ICAO
                // error alert.
                if (!arrivalUsa || arrivalIcao.length() == 4 && (StringsKt.startsWith(arrivalIcao, "K", false) || StringsKt.startsWith(arrivalIcao, "P", false) || StringsKt.startsWith(arrivalIcao, "T", false))) {
                    // When departure is in the USA, only the departure code is looked up; the
                    // arrival code's lookup runs in the else branch.
                    if (departureUsa) {
                        Iterator<Airport> it = authUSAirports.iterator();
                        while (it.hasNext()) {
                            Airport airport = it.next();
                            // Both sides are upper-cased, so the lookup ignores case; for example,
                            // stored "kjfk" matches entered "KJFK".
                            String upperIcao = departureIcao.toUpperCase();
                            Intrinsics.checkNotNullExpressionValue(upperIcao, "this as java.lang.String).toUpperCase()");
                            String code = airport.getCode();
                            String upperCode = null;
                            if (code != null) {
                                upperCode = code.toUpperCase();
                                Intrinsics.checkNotNullExpressionValue(upperCode, "this as java.lang.String).toUpperCase()");
                            }
                            // A null airport code leaves upperCode null, and equals then returns
                            // false, so airports without a code never match.
                            if (upperIcao.equals(upperCode)) {
                                return true;
                            }
                        }
                        String notApprovedFormat = mContext.getString(R_2.string.err_airportNotApprovedByCBP);
                        Intrinsics.checkNotNullExpressionValue(notApprovedFormat, "mContext.getString(R.str…_airportNotApprovedByCBP)");
                        String departureLabel = mContext.getString(R_2.string.departure);
                        Intrinsics.checkNotNullExpressionValue(departureLabel, "mContext.getString(R.string.departure)");
                        String upperCase = departureLabel.toUpperCase();
                        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
                        // The upper-cased "departure" label is the only format argument, naming
                        // which side failed.
                        errorMessage = String.format(notApprovedFormat, Arrays.copyOf(new Object[]{upperCase}, 1));
                        Intrinsics.checkNotNullExpressionValue(errorMessage, formatMessage);
                    } else {
                        if (!arrivalUsa) {
                            return true;
                        }
                        Iterator<Airport> it2 = authUSAirports.iterator();
                        while (it2.hasNext()) {
                            Airport airport2 = it2.next();
                            String upperIcao2 = arrivalIcao.toUpperCase();
                            Intrinsics.checkNotNullExpressionValue(upperIcao2, "this as java.lang.String).toUpperCase()");
                            String code2 = airport2.getCode();
                            String upperCode2 = null;
                            if (code2 != null) {
                                upperCode2 = code2.toUpperCase();
                                Intrinsics.checkNotNullExpressionValue(upperCode2, "this as java.lang.String).toUpperCase()");
                            }
                            if (upperIcao2.equals(upperCode2)) {
                                return true;
                            }
                        }
                        String notApprovedFormat2 = mContext.getString(R_2.string.err_airportNotApprovedByCBP);
                        Intrinsics.checkNotNullExpressionValue(notApprovedFormat2, "mContext.getString(R.str…_airportNotApprovedByCBP)");
                        String arrivalLabel = mContext.getString(R_2.string.arrival);
                        Intrinsics.checkNotNullExpressionValue(arrivalLabel, "mContext.getString(R.string.arrival)");
                        String upperCase2 = arrivalLabel.toUpperCase();
                        Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase()");
                        errorMessage = String.format(notApprovedFormat2, Arrays.copyOf(new Object[]{upperCase2}, 1));
                        Intrinsics.checkNotNullExpressionValue(errorMessage, formatMessage);
                    }
                    // Reached only when the lookup loop finds no match for the side being checked.
                    AndroidDialogsKt.alert(mContext, errorMessage, "Oops!", null).show();
                    return false;
                }
            }
            // Reached when a US side's code fails the length or first-letter rule; for example, a
            // US departure "EGLL" has 4 letters but starts with E.
            String string = mContext.getString(R_2.string.err_airportICAO);
            Intrinsics.checkNotNullExpressionValue(string, icaoMessage);
            AndroidDialogsKt.alert(mContext, string, "Oops!", null).show();
            return false;
        }
        // Neither airport is in the USA, so the ICAO and approval rules do not apply.
        return true;
    }
}
