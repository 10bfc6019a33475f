/*
 * Logs a user in against the remote API and stores the resulting session. signIn hashes the
 * password to hex SHA-1 and enqueues the login call with a client built from the stored token.
 * When the call finishes it calls onResponse, then handleResponse or handleFailure. handleResponse
 * saves the API token, username, user details and system status to Preferences before calling
 * onSuccess, and it turns an error in the body into onError with a mapped message. The class also
 * supplies the build version text and the stored username.
 */
package net.valrozo.valrozo.ui.user.signin;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import retrofit2.Call;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.LoginPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Login;
import net.valrozo.valrozo.data.remote.response.pojo.model.User;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class SignInInteractor implements AnkoLogger {
    private final Context mContext;

    public SignInInteractor(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getLoggerTag()
    {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public interface OnSignInListener {
        void onResponse();
        void onSuccess();
        void onError(String error);
    }

    public final Context getMContext()
    {
        return mContext;
    }

    public final String getBuildNumber()
    {
        String buildVersion = mContext.getString(R_2.string.buildVersion);
        // The resource's placeholders must accept a string then an integer, or String.format
        // throws. The same values are formatted in SignInActivity.
        buildVersion = String.format(buildVersion, "1.0.13", 13);

        return buildVersion;
    }

    public final void signIn(String username, String password, OnSignInListener listener)
    {
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));
        // The login call receives the SHA-1 hex of the password, not the typed text.
        valroZoInterface.login(username, sha1(password)).enqueue(new Callback<LoginPOJO>() {
            @Override
            public void onResponse(Call<LoginPOJO> call, Response<LoginPOJO> result)
            {
                listener.onResponse();
                if (result.body() == null)
                {
                    listener.onError("Invalid response from server");
                } else
                {
                    handleResponse(result, listener);
                }
            }

            @Override
            public void onFailure(Call<LoginPOJO> call, Throwable e)
            {
                listener.onResponse();
                handleFailure(Objects.requireNonNull(e), listener);
            }
        });

    }

    public final String loadUsername()
    {
        return Preferences.Companion.getString(mContext, Preferences.STR_USERNAME);
    }

    // Hex SHA-1 of the UTF-8 bytes, left-padded with '0' to 40 characters
    private String sha1(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(input.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, digest) reads the 20 bytes as a positive number, and toString(16)
            // drops leading zeros. For example, a digest starting with byte 0x0a gives 39
            // characters starting "a", which padStart turns into 40 starting "0a".
            return StringsKt.padStart(new BigInteger(1, digest).toString(16), 40, '0');
        } catch (Throwable thrown) {
            // A checked exception such as NoSuchAlgorithmException is rethrown as is, without
            // wrapping.
            throw SignInInteractor.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the original throwable propagates unchanged while the compiler
     * treats the call as throwing nothing checked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final void handleResponse(Response result, OnSignInListener listener)
    {
        LoginPOJO response = (LoginPOJO) result.body();

        // Success requires a user object. A response without one skips all saving and onSuccess.
        if (response != null && response.getResponse() != null && response.getResponse().getUser() != null)
        {
            Login userResponse = response.getResponse();
            User user = null;

            if (userResponse != null)
                user = userResponse.getUser();

            // A null api or username is stored as the text "null", not as an empty string.
            Preferences.Companion.saveAPIToken(mContext, String.valueOf(user != null ? user.getApi() : null));
            Preferences.Companion.save(mContext, Preferences.STR_USERNAME, String.valueOf(user != null ? user.getUsername() : null));
            Preferences.Companion.saveUserDetails(mContext, Objects.requireNonNull(user));
            // A missing system status throws here after token, username and details are already
            // saved, so onSuccess is not called.
            Preferences.Companion.saveSystemStatus(mContext, Objects.requireNonNull(response.getSystemStatus()));

            listener.onSuccess();

        }

        // There is no special case for an invalid-token code; every error code goes to onError
        // through getAppropriateMessage.
        if (response != null && response.getError() != null)
        {
            ValroZoError error = response.getError();
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(
                    error != null ? error.getCode() : null));
        }
    }

    final void handleFailure(Throwable e, OnSignInListener listener)
    {
        // The listener gets a message derived from the throwable before its raw message is logged.
        listener.onError(AppConstants.Companion.getErrorString(e));
        LoggingKt.error(this, e.getMessage(), null);
    }
}
