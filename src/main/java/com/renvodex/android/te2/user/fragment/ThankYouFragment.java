/*
 * Shows a full-screen, title-less dialog whose message is chosen by an int mode that newInstance
 * stores in the fragment arguments. onCreate reads that mode back, falling back to account-created
 * when no arguments exist, and logs a page view only for password reset. onCreateView inflates the
 * layout supplied by the layout provider, and onViewCreated wires the close button and fills the
 * message. getMessageText serves both the visible text and the analytics payload, so the two
 * always agree for a given mode. Tapping close notifies the optional listener and then dismisses.
 */
package com.renvodex.android.te2.user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.analytics.UsersPayload;
import com.renvodex.android.te2.user.dagger.Dagger;
import com.renvodex.te2.core.analytics.AnalyticsEvent;
import com.renvodex.te2.core.analytics.AnalyticsHelper;

public class ThankYouFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Mode values kept in the arguments bundle; any other int produces an empty message through
     * the default branch of getMessageText.
     */
    public static final int MODE_ACCOUNT_CREATED  = 0;
    public static final int MODE_ACCOUNT_VERIFIED = 1;
    public static final int MODE_PASSWORD_RESET   = 2;

    private static final String ARG_MODE = "mode";

    /**
     * Used as-is when the fragment has no arguments, for example when it is built with the empty
     * constructor instead of newInstance.
     */
    private int mode = MODE_ACCOUNT_CREATED;

    public interface OnDialogDismissedListener {
        void onDialogDismissed();
    }

    /**
     * Optional; when null, the close button only dismisses the dialog.
     */
    private OnDialogDismissedListener dialogListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ThankYouFragment.
     */
    public static ThankYouFragment newInstance(int mode) {
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle args = new Bundle();
        // Storing the mode in arguments rather than a field lets onCreate read it back after the
        // fragment has been built.
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogListener(OnDialogDismissedListener inDialogListener) {
        dialogListener = inDialogListener;
    }

    public ThankYouFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dagger.getComponent().inject(this);
        Bundle args = getArguments();
        if (args != null) {
            // A bundle without the key also falls back to account-created.
            mode = args.getInt(ARG_MODE, MODE_ACCOUNT_CREATED);
        }
        // Only the password-reset mode records a page view here; the other modes log nothing in
        // onCreate.
        if (mode == MODE_PASSWORD_RESET) {
            AnalyticsHelper.registerAnalyticsEvent(getContext(), AnalyticsEvent.PAGE_VIEW, getString(R.string.module_users_password_confirmation), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the layout provider, so the screen can be swapped without
        // changing this class, but it must contain closeButton and thank_you_message_text_view or
        // onViewCreated fails.
        return inflater.inflate(getUserLayoutProvider().getThankYouScreenLayoutId(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.closeButton).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.thank_you_message_text_view)).setText(getMessageText());
    }

    @Override
    protected String getEventKey() {
        return "thankYou";
    }

    @Override
    protected UsersPayload getAnalyticsPayload() {
        // The payload carries the same mode-dependent text the user sees.
        return new UsersPayload(null, getMessageText(), null, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The dialog gets a match-parent FrameLayout as its initial content so its window is sized
        // to the full screen.
        final FrameLayout rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(layoutParams);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);

        Window window = dialog.getWindow();
        // getWindow may return null, so styling is skipped rather than throwing.
        if (window != null) {
            // A transparent window background plus a full-size layout leaves all visible styling
            // to the inflated layout.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismiss so it still sees the fragment attached.
        if (dialogListener != null) {
            dialogListener.onDialogDismissed();
        }
        dismiss();
    }

    /**
     * Maps the mode to a string resource: mode 1 gives account_verified, mode 2 the password-reset
     * text, and an out-of-range value such as 5 gives "".
     */
    private String getMessageText() {
        String messageText;
        switch (mode) {
            case MODE_PASSWORD_RESET:
                messageText = getString(R.string.thank_you_message_password_reset);
                break;
            case MODE_ACCOUNT_CREATED:
                messageText = getString(R.string.sign_in_account_created);
                break;
            case MODE_ACCOUNT_VERIFIED:
                messageText = getString(R.string.account_verified);
                break;
            default:
                messageText = "";
        }
        return messageText;
    }

}
