/*
 * Shows the reset-password form and relays the submitted temporary and new passwords to the
 * hosting context. The host must implement Listener: onAttach casts the context and fails at once
 * otherwise, and onDetach clears the reference so a late submit after detach is dropped.
 * onViewCreated wraps the inflated view in ResetPasswordViewBinding with this fragment as its
 * presenter, so the binding calls onResetPasswordFormReady, which forwards to the listener.
 * clearTextFields has no effect until the view has been created.
 */
package com.renvodex.android.te2.user.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.util.CommonUtil
import com.renvodex.android.te2.user.view.ResetPasswordViewBinding

class ResetPasswordFragment : BaseSupportFragment(), ResetPasswordViewBinding.Presenter {
    private var listener: Listener? = null
    private var binding: ResetPasswordViewBinding? = null

    public interface Listener {
        fun onResetPasswordFormReady(tempPassword: String, newPassword: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The failed cast is rethrown with a message naming both the host class and the
            // required interface.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw RuntimeException(context.javaClass.name + " must implement " + Listener::class.java.name)
        }

    }

    override fun getAnalyticsEventKey() = "resetPassword"

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.te2_user_fragment_reset_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ResetPasswordViewBinding(view, this)

        // This call uses the fragment's activity property; the local val below then shadows that
        // name with the AppCompatActivity cast.
        val toolbarConfig = userLayoutProvider.getResetPasswordToolbarConfig(activity)
        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        val activity = activity as AppCompatActivity

        // The toolbar is installed only when the activity has no action bar yet, so an existing
        // one is kept, but the config is applied in both cases.
        if (activity.supportActionBar == null)
            activity.setSupportActionBar(toolbar)

        CommonUtil.applyToolbarConfig(toolbarConfig, activity)
    }

    override fun onResetPasswordFormReady(tempPassword: String, newPassword: String) {
        listener?.onResetPasswordFormReady(tempPassword, newPassword)
    }

    fun clearTextFields() {
        binding?.clearTextFields()
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of ResetPasswordFragment
         */
        fun newInstance(): ResetPasswordFragment {
            return ResetPasswordFragment()
        }
    }
}
