/*
 * Runs two Robolectric checks over resources. rHasR2sNumbers reads each listed name from R and R_2
 * by reflection and collects every name whose int values differ, so one failure reports them all.
 * layoutsInflateInAppTheme inflates each entry of INFLATED under AppTheme. It fails at the first
 * layout that throws or comes back null. Both tests share value(), which turns a class, a resource
 * type and a name into the field's int.
 */
package net.valrozo.valrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** res/values/public.xml keeps R's numbers equal to R_2's, and the layouts the code inflates inflate. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /**
     * Every R_2 field the code reads, by type. Not anim: aapt needs attr as the first type (0x7f01), the one R_2 gives
     * to anim, so R_2.anim cannot be pinned.
     */
    private static final String[][] READ_THROUGH_R_2 = {
            {"color", "Black", "DeleteRed", "Green", "Red", "SubscriptionErrorRed", "SubscriptionWarningTextGray",
                "SubscriptionWarningYellow", "White", "Yellow", "colorAccent", "colorPrimary", "primaryTextColor"},
            {"dimen", "activity_full_margin"},
            {"drawable", "ic_back", "ic_close", "ic_exclamation", "ic_info_red", "ic_info_yellow", "ic_save"},
            {"id", "action_none", "action_save", "ap_addresses", "btn_USAirportList", "btn_addressesInUS",
                "btn_configureDefaults", "btn_contactSupport", "btn_emailCustSupport", "btn_inbox", "btn_logOut",
                "btn_moreInfoMEXApis", "btn_myAccount", "btn_resetAllHelpWarning", "btn_settings", "btn_signIn",
                "btn_signUp", "cl_errorView", "cl_main", "et_actual_dep_place", "et_aircraft", "et_arrival_country",
                "et_arrival_place", "et_birthCity", "et_birthCountry", "et_birthDate", "et_birthState",
                "et_border_crossing", "et_citizenship", "et_city", "et_club_membership", "et_confirm_email",
                "et_confirm_password", "et_country", "et_departure_country", "et_eapi_sender_id", "et_email",
                "et_emergency_contact", "et_fax", "et_firstName", "et_first_name", "et_lastName", "et_last_name",
                "et_middleName", "et_other_country", "et_password", "et_pd", "et_pd_expiration", "et_pd_issuedBy",
                "et_pd_number", "et_phone", "et_postalCode", "et_promo_code", "et_reference", "et_residence", "et_sd",
                "et_sd_expiration", "et_sd_issuedBy", "et_sd_number", "et_state", "et_street", "fl_delete",
                "iv_cancel_birthDate", "iv_cancel_pd_expiration", "iv_cancel_sd_expiration", "iv_error", "iv_share",
                "ll_cat_birthDetails", "ll_cat_general", "ll_cat_permanentAddress", "ll_cat_primaryDocument",
                "ll_cat_secondaryDocument", "loading", "loadingMessage", "nameTextView", "ovrl_aircraft",
                "ovrl_arrival_country", "ovrl_birthCountry", "ovrl_birthDate", "ovrl_citizenship", "ovrl_country",
                "ovrl_departure_country", "ovrl_emergency_contact", "ovrl_other_country", "ovrl_pd",
                "ovrl_pd_expiration", "ovrl_pd_issuedBy", "ovrl_residence", "ovrl_sd", "ovrl_sd_expiration",
                "ovrl_sd_issuedBy", "rb_any", "rb_crew", "rb_emerg", "rb_female", "rb_male", "rb_opow", "rb_pax",
                "rb_pilot", "rv_destination", "rv_list", "sep_birthCity", "sep_birthCountry", "sep_birthState",
                "sep_citizenship", "sep_city", "sep_country", "sep_email", "sep_fax", "sep_gender", "sep_lastName",
                "sep_middleName", "sep_pd_expiration", "sep_pd_issuedBy", "sep_pd_number", "sep_phone",
                "sep_postalCode", "sep_residence", "sep_sd_expiration", "sep_sd_issuedBy", "sep_sd_number",
                "sep_state", "sg_gender", "sg_role", "sl_main", "srl_destination", "srl_list",
                "sw_CustomsCallReminder", "sw_enableUseOfDefaults", "sw_mexAPIsSubmission", "sw_saveLoginCredentials",
                "sw_useExplicitDates", "toolbar", "tr_birthCity", "tr_birthCountry", "tr_birthDate", "tr_birthState",
                "tr_citizenship", "tr_city", "tr_country", "tr_email", "tr_fax", "tr_firstName", "tr_gender",
                "tr_lastName", "tr_middleName", "tr_pd", "tr_pd_expiration", "tr_pd_issuedBy", "tr_pd_number",
                "tr_phone", "tr_postalCode", "tr_residence", "tr_sd", "tr_sd_expiration", "tr_sd_issuedBy",
                "tr_sd_number", "tr_state", "tr_street", "ttl_pd_expiration", "ttl_sd_expiration", "tv_aboutEAPIS",
                "tv_build", "tv_cat_sd_header", "tv_eapisid", "tv_error", "tv_extra", "tv_manifestsSent",
                "tv_mexDaysLeft", "tv_name", "tv_status", "tv_termsOfUse", "tv_usaDaysLeft", "tv_username",
                "wv_abouteapis"},
            {"layout", "activity_about_eapis", "activity_configure_default", "activity_my_account", "activity_person",
                "activity_select_destination", "activity_settings", "activity_sign_in", "activity_sign_up",
                "activity_single_selection", "fragment_more", "item_company", "item_single_selection"},
            {"menu", "option_none", "option_person_details", "option_save"},
            {"string", "URL_MoreInfoAboutMexicoAPIS", "URL_ValroZoRenewSubscription", "aboutEAPIs",
                "alert_EnableMexicoAPISSubmission", "alert_PersonDetails", "arrival", "birthDate", "buildVersion",
                "cancel", "contactSharingInbox", "contactSharingInbox_withCount", "creating", "daysLeft",
                "defaultValues", "delete", "departure", "desc_resetAllHelpWarnings", "desc_resetAllHelpWarnings_done",
                "done", "err_airportICAO", "err_airportNotApprovedByCBP", "err_confirm_email", "err_confirm_password",
                "err_email", "err_firstname", "err_lastname", "err_manifestName", "err_password", "err_reference",
                "err_sender_id", "err_wrong_email", "error", "expiration", "expired", "help", "isExpired",
                "missingOrInvalidFields", "mmddyyyy", "moreInfo", "msg_AddressBook", "msg_Logout",
                "msg_sb_subscriptionExpired", "msg_sb_subscriptionExpiringWarning", "myAccountStore", "name", "no",
                "ok", "pilotLicense_CAPS", "renew", "save", "saving", "secondaryDocument_CAPS", "sending", "settings",
                "signUp", "signup_successfull", "success", "ttl_AddressBook", "ttl_Logout", "valrozoForAndroid",
                "warning", "welcome", "willBeExpired", "yes"},
    };

    /** Every layout the code inflates (the missing screens' own layouts are theirs to check). */
    private static final String[] INFLATED = {
            "activity_about_eapis", "activity_addresses_while_in_us", "activity_aircraft", "activity_airport_details",
            "activity_configure_default", "activity_contact_sharing_inbox", "activity_my_account",
            "activity_occupant_details", "activity_occupants_list", "activity_person", "activity_select_destination",
            "activity_select_occupants", "activity_service_alert", "activity_session", "activity_settings",
            "activity_sign_in", "activity_sign_up", "activity_single_selection", "activity_splash",
            "fragment_aircraft", "fragment_companies", "fragment_manifests", "fragment_more", "fragment_persons",
            "item_aircraft", "item_auth_us_airports", "item_company", "item_destination", "item_loading",
            "item_manifest", "item_occupants", "item_occupants_list", "item_person", "item_shared_contact",
            "item_single_selection", "item_single_selection_with_header", "notification_badge", "tickmark_toast"
    };

    /**
     * Only the names in READ_THROUGH_R_2 are compared, type by type.
     */
    @Test
    public void rHasR2sNumbers() throws Exception {
        // Mismatches are gathered as "type.name", for example "id.toolbar", instead of failing on
        // the first one.
        List<String> different = new ArrayList<>();
        // Rows are processed in order, but since every mismatch is collected, the order only
        // shapes the failure message.
        for (String[] names : READ_THROUGH_R_2) {
            // Index 0 of each row is the resource type, so field names start at index 1; for the
            // dimen row that is just activity_full_margin.
            for (int i = 1; i < names.length; i++) {
                // A name absent from either class throws NoSuchFieldException, which errors the
                // test rather than adding to the list.
                if (value(R.class, names[0], names[i]) != value(R_2.class, names[0], names[i])) {
                    different.add(names[0] + "." + names[i]);
                }
            }
        }
        // Comparing with an empty list makes the failure message print every mismatched name.
        assertEquals(new ArrayList<String>(), different);
    }

    @Test
    public void layoutsInflateInAppTheme() throws Exception {
        // Setting AppTheme on the application context lets theme attributes used by the layouts
        // resolve during inflation.
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        // The inflater works through the themed context, so each layout is inflated under
        // AppTheme.
        LayoutInflater inflater = LayoutInflater.from(context);
        // The loop stops at the first layout that fails, so later layouts are checked only once
        // earlier ones inflate.
        for (String layout : INFLATED) {
            // A fresh FrameLayout is passed as parent so the root's layout parameters are
            // generated, while attachToRoot false keeps the view out of it. The layout name is the
            // assertion message, and an exception from inflation fails the test at that layout.
            assertNotNull(layout, inflater.inflate(value(R.class, "layout", layout), new FrameLayout(context), false));
        }
    }

    /**
     * Reads a static int by name. For r = R.class, type "layout" and name "item_company", it loads
     * the nested class R$layout and returns its item_company field.
     */
    private static int value(Class<?> r, String type, String name) throws Exception {
        // getInt(null) works because the fields are static. An unknown type throws
        // ClassNotFoundException, and an unknown name throws NoSuchFieldException.
        return Class.forName(r.getName() + "$" + type).getField(name).getInt(null);
    }
}
