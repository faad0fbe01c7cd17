/*
 * Shows a bottom sheet whose title, description and two button labels come from a BasicModalDTO
 * passed to newInstance; any null field keeps the layout's own text. The confirm button runs the
 * DTO's confirmation action and then dismisses, while the other button only dismisses. Tearing
 * down the view runs the DTO's dismiss action, so that action follows either button and also any
 * other way the sheet closes.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.databinding.FragmentVirtualQueueCancelTooltipBinding
import com.renvodex.te2.core.model.BasicModalDTO

class BasicModalFragment : BottomSheetDialogFragment() {

  /**
   * Set only by newInstance; an instance the system makes again (rotation, process restore) has
   * none and closes in onCreate, before initViews or onDestroyView could read it.
   */
  private lateinit var basicModalDTO: BasicModalDTO

  /**
   * Holds the inflated layout only from onCreateView until onDestroyView; reading binding outside
   * that window throws.
   */
  private var _binding: FragmentVirtualQueueCancelTooltipBinding? = null
  private val binding
    get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (!::basicModalDTO.isInitialized) dismiss()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = FragmentVirtualQueueCancelTooltipBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  override fun onDestroyView() {
    basicModalDTO.onDismissAction.invoke()
    super.onDestroyView()
    _binding = null
  }

  private fun initViews() {
    basicModalDTO.title?.let {
      binding.toolTipTitle.text = it
    }

    // The description is made visible only when text is given; with null it keeps whatever
    // visibility the layout declares.
    basicModalDTO.text?.let {
      with(binding.toolTipDescription) {
        text = it
        visibility = View.VISIBLE
      }
    }

    basicModalDTO.dismissButtonText?.let {
      binding.noButton.text = it
    }

    binding.noButton.setOnClickListener {
      dismiss()
    }

    basicModalDTO.confirmationButtonText?.let {
      binding.yesButton.text = it
    }

    // The confirmation action runs before dismiss, so the dismiss action in onDestroyView always
    // comes after it.
    binding.yesButton.setOnClickListener {
      basicModalDTO.confirmationAction.invoke()
      dismiss()
    }
  }

  companion object {
    const val TAG = "VirtualQueueCancelTooltipFragment"
    @JvmStatic
    fun newInstance(basicModalDTO: BasicModalDTO): BasicModalFragment {
      // The DTO is kept in a field rather than the arguments bundle, which is why a recreated
      // instance has none.
      val modal = BasicModalFragment()
      modal.basicModalDTO = basicModalDTO
      return modal
    }
  }
}
