/*
 * Lets the user edit the answers to one Question, laid out as wrapped, centered items by a Flexbox
 * layout manager on a RecyclerView, and checks them before saving or leaving. newInstance puts the
 * Question and an optional venue id in the arguments. onActivityCreated reads them into the view
 * model, observes its discard event and builds the adapter, which also backs selectedAnswers. The
 * done button and handleBackPressed both check selectedAnswers through the view model. They then
 * show errors, save, or ask whether to discard changes.
 */
package te2.io.userpreferences.edit_answers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.renvodex.te2.core.model.userpreferences.Answer
import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.util.getThemeColorFromAttrId
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesAnalytics
import te2.io.userpreferences.databinding.EditPreferenceFragmentBinding

class EditPreferenceFragment : Fragment() {

    private var _binding: EditPreferenceFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private var editAnswersAdapter: EditAnswersAdapter? = null
    private val viewModel: EditPreferenceViewModel by viewModels()
    /**
     * Empty until onActivityCreated creates the adapter, so a check before then sees no answers.
     */
    private val selectedAnswers: List<Answer> get() = editAnswersAdapter?.answers.orEmpty()

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        UserPreferencesAnalytics.sendUserPreferencesAnalyticsItem(
            requireActivity(), UserPreferencesAnalytics.UserPreferencesAnalyticsItem.PreferencesEdit
        )

        // The Question is required: without it getQuestionKeyOrThrow throws, so the fragment must
        // be made through newInstance.
        viewModel.initQuestion(getQuestionKeyOrThrow(arguments))
        viewModel.venueId = getVenueIdOrNull(arguments)

        // Tied to viewLifecycleOwner so it stops with the view. A non-null venue id pops the
        // activity's support fragment manager back stack, while a null one pops the navigation
        // controller's back stack.
        viewModel.editPreferencesDiscardChanges.observe(viewLifecycleOwner) {
            if (viewModel.venueId != null) {
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                findNavController().popBackStack()
            }
        }

        binding.recyclerView.run {
            layoutManager = FlexboxLayoutManager(context)
                .apply {
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.CENTER
                }
            // The adapter is also kept in editAnswersAdapter so selectedAnswers and showErrors can
            // reach it. Answer clicks do nothing here.
            adapter = EditAnswersAdapter(
                    question = viewModel.question,
                    colorTextError = requireActivity().getThemeColorFromAttrId(R.attr.colorError),
                    preferencesAnswerClicked = {}
                )
                .apply { editAnswersAdapter = this }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = EditPreferenceFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.doneButton.setOnClickListener {
            // Invalid answers are never passed to onDoneSelected. The user sees the error dialog
            // instead.
            if (viewModel.isAnswersValid(selectedAnswers).not()) {
                showErrors(view.context)
            } else {
                viewModel.onDoneSelected(selectedAnswers)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onAttachFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding the destroyed view while it lives
        // on.
        _binding = null
    }

    /** Returns true when the back press is handled here (errors shown or discard prompt opened). */
    fun handleBackPressed(context: Context): Boolean {
        val isAnswersValid = viewModel.isAnswersValid(selectedAnswers)
        val isAnswersModified = viewModel.isAnswersModified(selectedAnswers)

        if (isAnswersValid.not()) {
            showErrors(context)
        } else if (isAnswersModified) {
            val title = getString(R.string.preferences_discard_selections_title)
            val message = getString(R.string.preferences_discard_selections_message)
            showAlertDialog(title, message, context)
        }
        // For example, valid and unmodified answers return false, so the caller goes on with a
        // normal back press. Invalid answers return true whether or not they were modified.
        return !isAnswersValid || isAnswersModified
    }

    private fun showAlertDialog(title: String, message: String, context: Context) {
        // Yes calls dismissEditPreferences on the view model and then closes the dialog, while No
        // only closes it and keeps the user editing.
        AlertDialog.Builder(context, R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.preferences_yes) { dialog, _ ->
                viewModel.dismissEditPreferences()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.preferences_no) { dialog, _ -> dialog.dismiss() }.create()
            .show()
    }

    private fun showErrors(context: Context) {
        // Asks the adapter to check its answers for errors before the dialog tells the user to
        // complete all required fields.
        editAnswersAdapter?.checkForErrors()

        AlertDialog.Builder(context, R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
            .setMessage(R.string.preferences_complete_all_required_fields)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }.create()
            .show()
    }

    companion object {

        private const val KEY_QUESTION_KEY = "KEY_QUESTION_KEY"
        /**
         * Despite its name, this key holds the selected venue id string, which may be null.
         */
        private const val KEY_IS_BRAND_LEVEL_PREFERENCE = "KEY_IS_BRAND_LEVEL_PREFERENCE"

        const val TAG = "EditPreferenceFragment"

        fun newInstance(question: Question, selectedVenueId: String?): EditPreferenceFragment {
            return EditPreferenceFragment().apply {
                arguments = bundleOf(
                    KEY_QUESTION_KEY to question,
                    KEY_IS_BRAND_LEVEL_PREFERENCE to selectedVenueId
                )
            }
        }

        private fun getQuestionKeyOrThrow(bundle: Bundle?): Question {
            // A null bundle and a missing or unreadable entry both end in the same exception.
            return bundle?.getParcelable<Question>(KEY_QUESTION_KEY)
                ?: throw IllegalArgumentException("Must use EditPreferenceFragment.newInstanceMethod")
        }

        private fun getVenueIdOrNull(bundle: Bundle?): String? {
            // Returns null when there are no arguments or no venue id was given.
            return bundle?.getString(KEY_IS_BRAND_LEVEL_PREFERENCE)
        }
    }
}
