/*
 * Shows a form for changing the account password, checks the three fields locally, then sends them
 * to the server and reports the result. onCreateView picks a light or dark layout from
 * Preferences, stores screen flags there and calls initUI, which builds the progress dialog and
 * wires the save and back controls. A save tap runs checkValidate and, if it passes, shows the
 * spinner and calls changePassword. The request callback dismisses the spinner and either returns
 * to SettingsFragment or shows a toast.
 */
package qualavia.uz.profilescreen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.ChangePassword;
import qualavia.uz.models.MessageChange;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment
{

    /**
     * Kept across onCreateView calls, so it is detached from any earlier parent before being
     * replaced.
     */
    private View view;

    EditText et_old_password, et_new_password, et_repeat_new_password;
    ImageView imgLeft;
    Button btnSave;
    ProgressDialog progress_spinner;

    public ChangePasswordFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Preferences.init(getActivity());
        // A view from an earlier call may still sit in a parent ViewGroup; removing it lets that
        // old view be returned again if the inflation below throws.
        if (view!=null)
        {
            ViewGroup viewGroup= (ViewGroup) view.getParent();
            if (viewGroup!=null)
            {
                viewGroup.removeView(view);
            }
        }
        try
        {

            // True selects the light layout and false the dark one; initUI makes the same choice
            // for the dialog theme.
            if (Preferences.isChangedBack())
            {
                view = inflater.inflate(R.layout.change_password_profile, container, false);
            }
            else
            {
                view = inflater.inflate(R.layout.change_password_profile_dark, container, false);
            }

        }
        catch (InflateException e)
        {
        }

        Preferences.init(getActivity());
        Preferences.setShowMessage(true);
        Preferences.setProfile("CHANGE_PASSWORD");
        // initUI reads view, so it must run after inflation.
        initUI();
        return view;
    }

    public void initUI()
    {
        if(Preferences.isChangedBack())
        {
            progress_spinner = new ProgressDialog(getActivity());
        }
        else
        {
            progress_spinner = new ProgressDialog(getActivity(), R.style.MyDialogThemeDialogProgress);
        }
        // Touching outside leaves the spinner up; only the request callbacks dismiss it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Both the light and the dark layout must contain these ids for the lookups to succeed.
        et_old_password = view.findViewById(R.id.et_old_password);
        et_new_password = view.findViewById(R.id.et_password);
        et_repeat_new_password = view.findViewById(R.id.et_password_repeat);
        btnSave = view.findViewById(R.id.btnActivate);
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spinner appears only after validation passes, so a failed check leaves no
                // dialog open.
                if (checkValidate())
                {
                    progress_spinner.show();
                    changePassword();
                }
            }
        });

        // The cast to MainContainer requires this fragment to be hosted by that activity.
        imgLeft = view.findViewById(R.id.imgEnd);
        imgLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getActivity() != null)
                {
                    ((MainContainer) getActivity()).changeFragment(new SettingsFragment());
                }

            }
        });
    }

    /**
     * Checks in order and stops at the first failure, putting the error text and focus on that
     * field. Example: a new password of length 5 fails here even when the repeat field matches it.
     */
    public boolean checkValidate()
    {
        if (et_old_password.getText().toString().isEmpty())
        {
            et_old_password.setError(getResources().getString(R.string.validate_old_password));
            et_old_password.requestFocus();
            return false;
        }
        if (et_new_password.getText().toString().isEmpty() || et_new_password.getText().toString().length() < 6)
        {
            et_new_password.setError(getResources().getString(R.string.validate_pass));
            et_new_password.requestFocus();
            return false;
        }
        // Exact string comparison, so a trailing space in only one field fails.
        if (!(et_repeat_new_password.getText().toString().equals(et_new_password.getText().toString())))
        {
            et_repeat_new_password.setError(getResources().getString(R.string.validate_pass_compare));
            et_repeat_new_password.requestFocus();
            return false;
        }
        return true;
    }


    public void changePassword()
    {

        // Switches the shared API client's base URL before the request is built.
        App.changeApiBaseUrl("https://api.shop.example/");
        ChangePassword changePassword = new ChangePassword();
        changePassword.setOldPassword(et_old_password.getText().toString());
        changePassword.setPassword(et_new_password.getText().toString());
        changePassword.setPasswordConfirmation(et_repeat_new_password.getText().toString());

        // Sends the body with the header values and the stored access token; the reply arrives
        // asynchronously on this callback.
        App.getAsonApi().respChangePassword("XMLHttpRequest", "application/json", changePassword, Preferences.getAccessToken()).enqueue(new Callback<MessageChange>()
        {
            @Override
            public void onResponse(Call<MessageChange> call, Response<MessageChange> response)
            {
                if (response.isSuccessful())
                {
                    // For a successful HTTP status, the spinner is dismissed before the body is
                    // inspected.
                    progress_spinner.dismiss();

                    if (response.body() != null)
                    {
                        // Success is detected by the message containing a fixed server text; any
                        // other message is shown as a toast and the user stays on this screen.
                        if (response.body().getMessage().contains("Пароль успешно изменен"))
                        {
                            // getActivity is null once the fragment has detached, so the UI work
                            // is skipped then.
                            if (getActivity() != null)
                            {
                                ((MainContainer) getActivity()).changeFragment(new SettingsFragment());
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            if (getActivity() != null)
                            {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }
                else
                {
                    // A non-success status shows a generic error toast.
                    progress_spinner.dismiss();
                    if (getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageChange> call, Throwable t)
            {
                // A network or conversion failure shows the no-connection message.
                progress_spinner.dismiss();
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


}
