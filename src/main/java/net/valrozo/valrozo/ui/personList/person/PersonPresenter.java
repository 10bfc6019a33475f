/*
 * Presenter for the person form. It validates input, hands the save to PersonInteractor with
 * itself as the listener, and forwards each interactor callback to the view. The view may be null,
 * and every forward checks it, so callbacks arriving without a view are dropped. setPerson shows
 * progress before the request starts; onResponse hides it and always runs before success or error.
 */
package net.valrozo.valrozo.ui.personList.person;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.utils.AppConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersonPresenter implements PersonContract.Presenter, PersonInteractor.OnSetPersonListener {

    private final PersonInteractor personInteractor;

    private PersonContract.View setPersonView;

    public PersonPresenter(@Nullable PersonContract.View setPersonView, @NotNull PersonInteractor personInteractor) {
        Intrinsics.checkNotNullParameter(personInteractor, "personInteractor");

        this.setPersonView = setPersonView;
        this.personInteractor = personInteractor;
    }

    @Override
    public boolean isPersonValid(@NotNull Context mContext, @NotNull EditText et_firstName, @NotNull EditText et_email) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(et_firstName, "et_firstName");
        Intrinsics.checkNotNullParameter(et_email, "et_email");

        boolean isValid = true;

        if (StringsKt.trim(et_firstName.getText().toString()).toString().length() == 0) {
            String string = mContext.getString(R.string.err_firstname);
            Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.err_firstname)");
            AndroidDialogsKt.alert(mContext, string, "Oops!", null).show();
            isValid = false;
        }
        if (StringsKt.trim(et_email.getText().toString()).toString().length() > 0
                && !AppConstants.Companion.isEmailValid(StringsKt.trim(et_email.getText().toString()).toString())) {
            String string = mContext.getString(R.string.err_email);
            Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.err_email)");
            AndroidDialogsKt.alert(mContext, string, "Oops!", null).show();
            isValid = false;
        }

        return isValid;
    }
    @Override
    public void setPerson(Contact contact, @NotNull Action action) {
        Intrinsics.checkNotNullParameter(action, "action");

        PersonContract.View view = this.setPersonView;
        if (view != null) {
            view.showProgress();
        }

        this.personInteractor.setPerson(contact, action, this);
    }

    @Override
    public void start() { }

    @Override
    public void onError(@NotNull String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PersonContract.View view = this.setPersonView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        PersonContract.View view = this.setPersonView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        PersonContract.View view = this.setPersonView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess(Contact contact) {
        PersonContract.View view = this.setPersonView;
        if (view != null) {
            view.navigateToList(contact);
        }
    }

    /**
     * Chooses the endpoint in PersonInteractor.setPerson; UPDATE also sends the person and contact
     * ids.
     */
    public enum Action {
        ADD,
        UPDATE,
    }
}
