package net.valrozo.valrozo.ui.more;

import A0.c_2;

import H0.g_2;

import I0.a_2;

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

import w0.f_2;
import w0.k_2;

import z0.b_2;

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
    c_2.f(inflater, "inflater");
    return inflater.inflate(R_2.layout.fragment_more, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    setFixedValues();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initListeners();
  }

  private void initListeners() {
    ((Button) getView().findViewById(R_2.id.btn_myAccount)).setOnClickListener(this);
    ((Button) getView().findViewById(R_2.id.btn_inbox)).setOnClickListener(this);
    ((Button) getView().findViewById(R_2.id.btn_settings)).setOnClickListener(this);
    ((Button) getView().findViewById(R_2.id.btn_USAirportList)).setOnClickListener(this);
    ((Button) getView().findViewById(R_2.id.btn_addressesInUS)).setOnClickListener(this);
    ((Button) getView().findViewById(R_2.id.btn_emailCustSupport)).setOnClickListener(this);
    ((Button) getView().findViewById(R_2.id.btn_logOut)).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
    if (viewId != null && viewId == R_2.id.btn_inbox) {
      a_2.e(getActivity(), ContactInboxActivity.class, new f_2[] {});
    }  else if (viewId != null && viewId == R_2.id.btn_addressesInUS) {
      a_2.e(getActivity(), AddressesWhileInUSActivity.class, new f_2[] {});
    } else if (viewId != null && viewId == R_2.id.btn_USAirportList) {
      a_2.e(getActivity(), AuthUSAPListActivity.class, new f_2[] {});
    } else if (viewId != null && viewId == R_2.id.btn_emailCustSupport) {
      checkContactPermission();
    } else if (viewId != null && viewId == R_2.id.btn_logOut) {
      showLogOutAlert();
    } else if (viewId != null && viewId == R_2.id.btn_myAccount) {
      a_2.e(getActivity(), MyAccountActivity.class, new f_2[] {});
    } else if (viewId != null && viewId == R_2.id.btn_settings) {
      a_2.e(getActivity(), SettingsActivity.class, new f_2[] {});
    }
  }

  private void checkContactPermission() {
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

  public final void setFixedValues() {
    if (((TextView) getView().findViewById(R_2.id.tv_build)) != null) {
      if (((Button) getView().findViewById(R_2.id.btn_inbox)) != null) {
        ((TextView) getView().findViewById(R_2.id.tv_build)).setText(
          String.format(
            getString(R_2.string.valrozoForAndroid),
            "1.0.13",
            13
          )
        );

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
    final String messageString = getString(R_2.string.msg_Logout);
    g_2.b(
      getActivity(),
      messageString,
      null,
      new b_2() {
      @Override
      public Object invoke(Object o) {
        H0.d_2 d = (H0.d_2) o;
        d.setTitle(getString(R_2.string.ttl_Logout));
        d.p(
          "Yes",
          new LogOutConfirmListener(MoreFragment.this)
        );
        d.l("No", LogOutCancelListener.INSTANCE);
        return k_2.a;
      }
    }
    ).a();
  }
}
