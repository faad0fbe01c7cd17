/*
 * Reads its multi-venue flag from the arguments that newInstance sets and asks the shared view
 * model for either the customer or the venue questions. The list adapter is built only when the
 * view model's preferences event yields content, and each tap is forwarded back through
 * toggleSelectedPreference. Submit asks the view model to validate: when valid it submits and
 * finishes the activity in the callback, otherwise the adapter flags the errors.
 */
package te2.io.userpreferences.sign_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.util.getThemeColorFromAttrId
import te2.io.userpreferences.R

/**
 * The questionnaire of [PreferencesSignUpActivity]: the venue's questions (the brand's when
 * multi-venue) with their answers. Each answer tapped is kept in the activity's view model; Submit
 * posts them once every required question is answered, then closes the activity.
 */
class PreferencesSignUpFragment : Fragment() {

    /**
     * Scoped to the activity, so the answers survive this fragment's view being recreated.
     */
    private val viewModel by activityViewModels<PreferencesSignUpViewModel>()
    /**
     * Stays null until the first preferences event, so notifyAdapter does nothing before then.
     */
    private var questionsAdapter: QuestionsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.preferences_signup_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBoolean returns false when the key is absent, so an instance created without
        // newInstance asks for venue questions.
        val isMultiVenue = requireArguments().getBoolean(ARG_IS_MULTIVENUE)
        val recyclerView = view.findViewById<RecyclerView>(R.id.preferences_signup_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.onGetUserPreferencesLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { preferences ->
                questionsAdapter = QuestionsAdapter(
                    requireContext(),
                    preferences,
                    requireActivity().getThemeColorFromAttrId(R.attr.colorOnSurface),
                    requireActivity().getThemeColorFromAttrId(R.attr.colorError)
                ) { question -> viewModel.toggleSelectedPreference(question) }
                // Each new event replaces the adapter, which resets the list to the new
                // preferences.
                recyclerView.adapter = questionsAdapter
            }
        }

        view.findViewById<Button>(R.id.preferences_signup_submit).setOnClickListener {
            if (viewModel.answeredPreferencesAreValid()) {
                // activity is nullable because the callback may arrive after the fragment is
                // detached.
                viewModel.submitUserPreferences(isMultiVenue) { activity?.finish() }
            } else {
                notifyAdapter()
            }
        }

        // Runs on every onViewCreated, so recreating the view (after rotation, for example)
        // requests the questions again.
        if (isMultiVenue) viewModel.getCustomerQuestions() else viewModel.getVenueQuestions()
    }

    /** Marks the required questions still unanswered. */
    fun notifyAdapter() {
        questionsAdapter?.checkForErrors()
    }

    companion object {
        private const val ARG_IS_MULTIVENUE = "is_multivenue"

        /**
         * The only path shown that sets ARG_IS_MULTIVENUE.
         */
        fun newInstance(isMultiVenue: Boolean) = PreferencesSignUpFragment().apply {
            arguments = bundleOf(ARG_IS_MULTIVENUE to isMultiVenue)
        }
    }
}
