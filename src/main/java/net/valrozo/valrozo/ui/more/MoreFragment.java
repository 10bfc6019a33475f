/*
 * Shows the "more" menu screen: the layout is inflated in onCreateView, all seven buttons are
 * wired to this fragment's single click handler once the view exists, and the build label and
 * inbox button are refreshed on every resume. onClick dispatches on the view id: five buttons open
 * activities, the support-email button first asks for contact-reading permission through Dexter,
 * and log-out shows a Yes/No confirmation alert. The inbox label is built from the system status
 * cached in Preferences, so it reflects whatever was last saved there.
 */
package net.valrozo.valrozo.ui.more;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AndroidDialogsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import android.Manifest;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.ui.more.account.MyAccountActivity;
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressesWhileInUSActivity;
import net.valrozo.valrozo.ui.more.authUSAirportList.AuthUSAPListActivity;
import net.valrozo.valrozo.ui.more.contactSharingInbox.ContactInboxActivity;
import net.valrozo.valrozo.ui.more.settings.SettingsActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class MoreFragment extends Fragment implements View.OnClickListener {

  public MoreFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState
  ) {
    // Inflate the layout for this fragment
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R_2.layout.fragment_more, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, not only once, so the inbox label follows any system status saved
    // while another screen was in front.
    setFixedValues();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Listeners are attached here rather than in onCreateView because initListeners reads
    // getView(), which is null until onCreateView has returned the inflated view.
    initListeners();
  }

  private void initListeners() {
    getView().findViewById(R_2.id.btn_myAccount).setOnClickListener(this);
    getView().findViewById(R_2.id.btn_inbox).setOnClickListener(this);
    getView().findViewById(R_2.id.btn_settings).setOnClickListener(this);
    getView().findViewById(R_2.id.btn_USAirportList).setOnClickListener(this);
    getView().findViewById(R_2.id.btn_addressesInUS).setOnClickListener(this);
    getView().findViewById(R_2.id.btn_emailCustSupport).setOnClickListener(this);
    getView().findViewById(R_2.id.btn_logOut).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // A null view maps to a null id, which matches no branch, so the click is ignored.
    Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
    if (viewId != null && viewId == R_2.id.btn_inbox) {
      // Each Anko start passes an empty Pair array, so the launched activities receive no extras.
      AnkoInternals.internalStartActivity(getActivity(), ContactInboxActivity.class, new Pair[] {});
    }  else if (viewId != null && viewId == R_2.id.btn_addressesInUS) {
      AnkoInternals.internalStartActivity(getActivity(), AddressesWhileInUSActivity.class, new Pair[] {});
    } else if (viewId != null && viewId == R_2.id.btn_USAirportList) {
      AnkoInternals.internalStartActivity(getActivity(), AuthUSAPListActivity.class, new Pair[] {});
    } else if (viewId != null && viewId == R_2.id.btn_emailCustSupport) {
      // The support email is sent only after READ_CONTACTS is granted; see checkContactPermission.
      checkContactPermission();
    } else if (viewId != null && viewId == R_2.id.btn_logOut) {
      showLogOutAlert();
    } else if (viewId != null && viewId == R_2.id.btn_myAccount) {
      AnkoInternals.internalStartActivity(getActivity(), MyAccountActivity.class, new Pair[] {});
    } else if (viewId != null && viewId == R_2.id.btn_settings) {
      AnkoInternals.internalStartActivity(getActivity(), SettingsActivity.class, new Pair[] {});
    }
  }

  private void checkContactPermission() {
    // On denial nothing happens and no email is sent; when a rationale is requested, the token
    // simply continues the request without showing one.
    Dexter.withActivity(getActivity())
      .withPermission(Manifest.permission.READ_CONTACTS)
      .withListener(new PermissionListener() {
        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
          AppConstants.Companion.sendSupportEmail(getActivity(), null);
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
          token.continuePermissionRequest();
        }
      }).check();
  }

  /**
   * Does nothing unless the view exists and holds both tv_build and btn_inbox.
   */
  public final void setFixedValues() {
    if (getView() != null && getView().findViewById(R_2.id.tv_build) != null) {
      // The build label's format string receives a string and then an integer, so its placeholders
      // must take them in that order.
      if (getView().findViewById(R_2.id.btn_inbox) != null) {
        ((TextView) getView().findViewById(R_2.id.tv_build)).setText(
          String.format(
            getString(R_2.string.valrozoForAndroid),
            "1.0.13",
            13
          )
        );

        // The result is dereferenced directly, so a system status must already be saved. A count
        // of 3 is put into the with-count string and turns the button DeleteRed; a null or 0 count
        // restores the plain label in Black, so a red left from an earlier resume is reset.
        SystemStatus systemStatus = Preferences.Companion.getSystemStatus(getActivity());

        // CONTACT SHARING INBOX
        if (systemStatus.getSharingInboxCount() != null && systemStatus.getSharingInboxCount() > 0) {
          ((Button) getView().findViewById(R_2.id.btn_inbox)).setText(
            String.format(
              getString(R_2.string.contactSharingInbox_withCount),
              systemStatus.getSharingInboxCount()
            )
          );
          ((Button) getView()
                      .findViewById(R_2.id.btn_inbox)).setTextColor(getResources().getColor(R_2.color.DeleteRed));
        } else {
          ((Button) getView().findViewById(R_2.id.btn_inbox)).setText(
            getString(R_2.string.contactSharingInbox));
          ((Button) getView().findViewById(R_2.id.btn_inbox)).setTextColor(getResources().getColor(R_2.color.Black));
        }
      }
    }
  }

  private void showLogOutAlert() {
    // Anko's alert calls the Function1 with its AlertBuilder to set the title and both buttons,
    // and show() is called on what alert returns.
    final String messageString = getString(R_2.string.msg_Logout);
    AndroidDialogsKt.alert(
      getActivity(),
      messageString,
      null,
      new Function1() {
      @Override
      public Object invoke(Object o) {
        org.jetbrains.anko.AlertBuilder d = (org.jetbrains.anko.AlertBuilder) o;
        d.setTitle(getString(R_2.string.ttl_Logout));
        // "Yes" passes this fragment to LogOutConfirmListener; "No" uses the shared singleton that
        // does nothing beyond a null check.
        d.positiveButton(
          "Yes",
          new LogOutConfirmListener(MoreFragment.this)
        );
        d.negativeButton("No", LogOutCancelListener.INSTANCE);
        return Unit.INSTANCE;
      }
    }
    ).show();
  }
}
