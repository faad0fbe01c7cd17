/*
 * Lets the user take or pick a pass photo, crop it to a square, check it for a face, preview it
 * and upload it once confirmed. The arguments choose camera or gallery mode and carry the
 * PhotoRef. onActivityCreated starts the camera (after a permission check) or the picker.
 * onActivityResult then passes each result on to the UCrop screen and from there to face
 * validation on TicketsViewModel. hasHumanFaceObserver either shows the preview through usePhoto
 * or offers a retry. The confirm dialog calls uploadPhotoPass, and isSuccessUploadObserver closes
 * the screen or reports the failure. currentPhotoPath and the previewed Uri go into the saved
 * state so the flow can resume after recreation.
 */
package io.te2.tickets.ticketDetails

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.PhotoRef
import com.renvodex.te2.core.util.getThemeColorFromAttrId
import io.te2.poi.util.ImageUtils
import com.yalantis.ucrop.UCrop
import io.te2.tickets.DetectedFace
import io.te2.tickets.PassPhotoEvent
import io.te2.tickets.R
import io.te2.tickets.TicketsDetailsViewModel
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentTakePhotoBinding
import java.io.File
import java.io.IOException

class TakePhotoFragment : Fragment() {

    /**
     * Scoped to the activity, so face detection, upload results and dismissal are shared with the
     * host.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it holds the PhotoRef and the Uri that are uploaded when the user
     * confirms.
     */
    private val ticketsDetailsViewModel: TicketsDetailsViewModel by viewModels()

    private var _binding: FragmentTakePhotoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * The "file:"-prefixed path of the latest temp file. The camera branch of onActivityResult
     * parses it into the Uri it crops. Every call of createTempImageFile overwrites it, the picker
     * branch included.
     */
    private var currentPhotoPath: String? = null
    /**
     * True means camera mode, false means gallery. It decides which flow starts, the retry
     * button's label and what a retry reopens.
     */
    private var isTakePhoto = false
    private var photoRef: PhotoRef? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: called")

        // Arguments are required, and newInstance supplies both keys; without a bundle, onCreate
        // throws. A missing flag defaults to false (gallery mode), and a missing PhotoRef stays
        // null.
        arguments?.let { bundle ->
            isTakePhoto = bundle.getBoolean(IS_TAKE_PHOTO, false)
            photoRef = bundle.getParcelable(TICKET_PHOTO_REF_FOR_IMAGE_UPLOAD)
        } ?: kotlin.run {
            throw IllegalArgumentException("Is take a photo or choose photo must not be null")
        }
        // After recreation the camera's result is read back from the file it was given.
        currentPhotoPath = savedInstanceState?.getString(CURRENT_PHOTO_PATH)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentTakePhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * savedInstanceState is null only on first creation, so a rotation neither relaunches the
     * camera nor reopens the picker.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The camera or the picker opens as soon as the fragment is first attached, before the user
        // sees the preview.
        if (savedInstanceState == null) {
            if (isTakePhoto) {
                validateCameraPermissionAndOpenImageCapture()
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                openImages()
            }
        } else {
            // The photo previewed before recreation is shown again.
            savedInstanceState.getParcelable<Uri>(PREVIEW_PHOTO_URI)?.let { uri ->
                ticketsDetailsViewModel.photoSelectedUri = uri
                usePhoto(uri)
            }
        }

        // Both observers are bound to viewLifecycleOwner, so they stop firing once the view, and
        // with it the binding, is destroyed.
        ticketsViewModel.apply {
            hasHumanFaceLiveData.observe(viewLifecycleOwner, hasHumanFaceObserver)
            isSuccessUploadLiveData.observe(viewLifecycleOwner, isSuccessUploadObserver)
        }

        // Copied on every activity creation, because the confirm dialog uploads the PhotoRef held
        // in the details view model.
        ticketsDetailsViewModel.photoRef = photoRef
    }

    /**
     * A missing CAMERA permission is requested first, and onRequestPermissionsResult continues the
     * flow. Otherwise the camera starts at once.
     */
    private fun validateCameraPermissionAndOpenImageCapture() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA
            )
        } else {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startCamera(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog's confirm button uploads the stored PhotoRef and photoSelectedUri, and the
        // outcome returns through isSuccessUploadObserver. The analytics event is sent on the tap
        // itself, whichever dialog button is chosen later.
        binding.useThisPhotoButton.setOnClickListener { view ->
            ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.PreviewPassAction.UseThisPhotoTapped)

            AlertDialog.Builder(view.context)
                .setTitle(R.string.add_pass_photo_confirm_pass_photo_selection)
                .setMessage(R.string.add_pass_photo_confirm_pass_photo_description)
                .setPositiveButton(R.string.add_pass_photo_confirm) { dialog, _ ->
                    ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.ConfirmAction.ConfirmPhotoConfirmTapped)
                    dialog.dismiss()
                    ticketsViewModel.uploadPhotoPass(
                        ticketsDetailsViewModel.photoRef,
                        ticketsDetailsViewModel.photoSelectedUri
                    )
                }
                .setNegativeButton(R.string.add_pass_photo_cancel) { dialog, _ ->
                    ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.ConfirmAction.ConfirmPhotoCancelTapped)
                    dialog.dismiss()
                }
                .show()

            TicketsAnalytics.sendTicketsAnalyticsItem(
                requireActivity(),
                TicketsAnalytics.TicketsAnalyticsItem.TicketConfirmPhoto
            )
        }

        // The second button is relabelled and rewired per mode, so a retry reopens the same source
        // the user started from.
        if (isTakePhoto) {
            binding.takeAnotherOneButton.text = getString(R.string.add_pass_photo_take_another_one)
            binding.takeAnotherOneButton.setOnClickListener {
                ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.PreviewPassAction.TakeAnotherOneTapped)
                startCamera(requireActivity())
            }
        } else {
            binding.takeAnotherOneButton.text = getString(R.string.add_pass_photo_select_different_one)
            binding.takeAnotherOneButton.setOnClickListener {
                ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.PreviewPassAction.SelectADifferentOneTapped)
                openImages()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked. An empty array (a cancelled request) counts as a
        // denial, and a denial closes the screen.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isTakePhoto) {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startCamera(requireActivity())
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                openImages()
            }
        } else {
            ticketsViewModel.dismissTakePhotoFragment()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The preview is hidden for every result, so a stale photo is not shown while the next
        // crop or face check is in progress.
        binding.group.visibility = View.INVISIBLE
        // For the camera, the captured file is both the crop source and the destination, so the
        // cropped square overwrites the original in place.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            val uri = Uri.parse(currentPhotoPath)
            openCropActivity(uri, uri, requireActivity())
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // A picked image is cropped into a fresh temp file. If that file can't be made, or the
            // fragment is detached, nothing further happens.
            val selectedUri = data?.data ?: Uri.EMPTY
            val file = createTempImageFile()
            if (file != null) {
                val destinationUri = Uri.fromFile(file)
                val context = activity ?: return
                openCropActivity(selectedUri, destinationUri, context)
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped Uri is stored for upload and the loader is shown. hasHumanFaceObserver
            // hides the loader when validation answers.
            val croppedResultUri = UCrop.getOutput(data ?: Intent())
            ticketsDetailsViewModel.photoSelectedUri = croppedResultUri
            binding.loadingView.root.visibility = View.VISIBLE
            ticketsViewModel.validateHumanFaces(requireActivity(), croppedResultUri)
        } else if (resultCode == UCrop.RESULT_ERROR) {
            val cropError = UCrop.getError(data ?: Intent())
            Log.e(TAG, "onActivityResult: crop failed", cropError)
            ticketsViewModel.dismissTakePhotoFragment()
        } else {
            ticketsViewModel.dismissTakePhotoFragment()
        }
    }

    /**
     * The camera needs a file to write into. A failure to create one closes the screen instead of
     * launching the camera.
     */
    private fun startCamera(activity: Activity) {
        val images = createTempImageFile()
        if (images != null) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // Create a content:// URI from the file
            val photoUri: Uri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".provider", images
            )
            // Read and write access is granted to every activity that can handle the capture
            // intent, so whichever camera app runs can write the file.
            val resInfoList = activity.packageManager.queryIntentActivities(
                takePictureIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                activity.grantUriPermission(
                    packageName,
                    photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
            // With EXTRA_OUTPUT the camera writes the full image to the file rather than returning
            // it in the intent, which is why the camera branch reads currentPhotoPath and ignores
            // the returned data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
        } else {
            ticketsViewModel.dismissTakePhotoFragment()
        }
    }

    private fun openImages() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        startActivityForResult(Intent.createChooser(intent, "Camera roll"), REQUEST_PICK_IMAGE)
    }

    /**
     * Returns null on IOException, for example when the directory can't be created, and callers
     * treat null as a reason to stop.
     */
    private fun createTempImageFile(): File? {
        return try {
            val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
            val storageDir = File(activity?.getExternalFilesDir(null), "Camera")
            storageDir.mkdirs()
            // createTempFile adds a unique part between prefix and suffix, giving a name such as
            // JPEG_<millis>_<unique>.jpg in the Camera folder.
            val image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            )
            // Remember the file: path to read the captured photo back in onActivityResult
            currentPhotoPath = "file:" + image.absolutePath
            image
        } catch (e: IOException) {
            null
        }
    }

    /**
     * The crop is fixed at a 1:1 ratio and scaled down to at most 1024×1024. The circular dimmed
     * layer only shapes the overlay; the output stays square.
     */
    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri, context: Context) {
        val options = UCrop.Options()

        options.setCircleDimmedLayer(true)

        // Theme colours are applied only while attached; otherwise UCrop keeps its own toolbar and
        // status bar colours.
        activity?.let {
            val themeColor = it.getThemeColorFromAttrId(R.attr.colorPrimary)
            options.setToolbarColor(themeColor)
            options.setStatusBarColor(themeColor)
        }
        options.setToolbarWidgetColor(Color.WHITE)

        // Started with this fragment, so the result comes back to this fragment's onActivityResult
        // under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(MAX_PHOTO_SIZE, MAX_PHOTO_SIZE)
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(context, this, UCrop.REQUEST_CROP)
    }

    override fun onResume() {
        super.onResume()
        // Makes the host rebuild its options menu for this screen.
        activity?.invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_PHOTO_PATH, currentPhotoPath)
        // The preview Uri is saved only while the preview group is visible, meaning usePhoto has
        // shown a photo. onActivityCreated restores it from here. _binding can already be null at
        // this point, so it is read with safe calls.
        if (_binding?.group?.visibility == View.VISIBLE) {
            outState.putParcelable(PREVIEW_PHOTO_URI, ticketsDetailsViewModel.photoSelectedUri)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides the loader, then acts on the face verdict. For every result other than GOOD_FACE it
     * also reports the camera or gallery error event.
     */
    private val hasHumanFaceObserver = EventObserver<Pair<DetectedFace, Uri>> { result ->
        binding.loadingView.root.visibility = View.GONE
        val addPassPhotoTakeAnother =
            if (isTakePhoto) R.string.add_pass_photo_take_another else R.string.add_pass_photo_select_another

        if (result.first != DetectedFace.GOOD_FACE) {
            val action = if (isTakePhoto) PassPhotoEvent.AddPassPhotoAction.PhotoErrorMessageCamera else PassPhotoEvent.AddPassPhotoAction.PhotoErrorMessageGallery
            ticketsViewModel.onPassPhotoEventOccurred(action)
        }

        when (result.first) {
            DetectedFace.NO_FACE -> {
                // Touching outside can't dismiss this dialog. "Use anyway" previews the validated
                // Uri, and the other button retries with the same source as the current mode.
                AlertDialog.Builder(activity)
                    .setMessage(R.string.add_pass_photo_error_no_face)
                    .setNegativeButton(R.string.add_pass_photo_use_anyway) { dialog, _ ->
                        usePhoto(result.second)
                        dialog.dismiss()
                    }
                    .setPositiveButton(addPassPhotoTakeAnother) { dialog, _ ->
                        if (isTakePhoto) {
                            startCamera(requireActivity())
                        } else {
                            openImages()
                        }
                        dialog.dismiss()
                    }
                    .show().setCanceledOnTouchOutside(false)
            }
            // Handled exactly like NO_FACE, apart from the message.
            DetectedFace.TWO_OR_MORE_FACES -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.add_pass_photo_error_more_faces)
                    .setNegativeButton(R.string.add_pass_photo_use_anyway) { dialog, _ ->
                        usePhoto(result.second)
                        dialog.dismiss()
                    }
                    .setPositiveButton(addPassPhotoTakeAnother) { dialog, _ ->
                        if (isTakePhoto) {
                            startCamera(requireActivity())
                        } else {
                            openImages()
                        }
                        dialog.dismiss()
                    }
                    .show().setCanceledOnTouchOutside(false)
            }
            // A good face goes straight to the preview without a dialog.
            DetectedFace.GOOD_FACE -> {
                usePhoto(result.second)
            }
        }
    }

    /**
     * On success the screen closes. On failure the preview stays, so the user can confirm and
     * upload again.
     */
    private val isSuccessUploadObserver = EventObserver<Boolean> { isSuccess ->
        if (isSuccess) {
            ticketsViewModel.dismissTakePhotoFragment()
        } else {
            AlertDialog.Builder(activity)
                .setMessage(R.string.add_pass_photo_error_upload)
                .setPositiveButton(R.string.add_pass_photo_ok) { _, _ -> }
                .show().setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Loads the Uri as a rounded image with a profile placeholder, tells the view model that a
     * preview is shown, and reveals the preview group. That visible group is the flag
     * onSaveInstanceState checks.
     */
    private fun usePhoto(uri: Uri) {
        val placeHolderImg = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_img_placeholder_profile)

        ImageUtils.loadRoundedImage(
            requireActivity(), uri.toString(), binding.passPhotoImageView,
            placeHolderImg!!, R.drawable.ic_img_placeholder_profile
        )

        ticketsViewModel.previewPhotoShown()

        binding.apply {
            group.visibility = View.VISIBLE
        }

        TicketsAnalytics.sendTicketsAnalyticsItem(
            requireActivity(),
            TicketsAnalytics.TicketsAnalyticsItem.TicketPreviewPhoto
        )
    }

    /**
     * Request codes and bundle keys shared by the launch, result and save/restore paths.
     */
    companion object {
        const val TAG = "TakePhotoFragment"

        /**
         * onActivityResult compares against this code to recognise the camera's result.
         */
        const val REQUEST_IMAGE_CAPTURE = 1

        /**
         * onActivityResult compares against this code to recognise the picker's result.
         */
        const val REQUEST_PICK_IMAGE = 2

        private const val PERMISSIONS_REQUEST_CAMERA = 1010
        private const val PERMISSIONS_REQUEST_CAMERA_ROLL = 1011

        /**
         * The argument and saved-state keys must stay identical between writer and reader.
         * Renaming one loses the value silently: the flag falls back to false and the other values
         * come back null.
         */
        private const val IS_TAKE_PHOTO = "IsTakePhotoORChoosePhoto"
        private const val TICKET_PHOTO_REF_FOR_IMAGE_UPLOAD = "TicketPhotoRefForImageUpload"
        private const val CURRENT_PHOTO_PATH = "CurrentPhotoPath"
        private const val PREVIEW_PHOTO_URI = "PreviewPhotoUri"

        /** The cropped photo's largest width and height, in pixels. */
        private const val MAX_PHOTO_SIZE = 1024

        /**
         * Builds the argument bundle that onCreate requires; creating the fragment without these
         * arguments makes onCreate throw.
         */
        fun newInstance(isTakePhoto: Boolean, photoRef: PhotoRef): TakePhotoFragment {
            val fragment = TakePhotoFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_TAKE_PHOTO, isTakePhoto)
            bundle.putParcelable(TICKET_PHOTO_REF_FOR_IMAGE_UPLOAD, photoRef)
            fragment.arguments = bundle
            return fragment
        }
    }
}
