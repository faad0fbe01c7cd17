/*
 * Defines a closed set of pass-photo analytics events, each a singleton that carries a category,
 * an action and a label. Each nested sealed class fixes the action for all of its objects, so an
 * object only chooses its label. The action enum maps each action to a readable name through
 * actionName, and eventCategory is the same for every event.
 */
package io.te2.tickets

sealed class PassPhotoEvent(
    val eventAction: PhotoPassEventActions,
    val eventLabel: String
) {
    /**
     * Declared in the base class, so every event reports this category whatever its subtype.
     */
    val eventCategory = "Pass Photo"

    sealed class PassPhotoUploadAction(eventLabel: String) :
        PassPhotoEvent(PhotoPassEventActions.EVENT_ACTION_PASS_PHOTO_UPLOAD, eventLabel) {
        object AddPassPhotoTapped : PassPhotoUploadAction(
            eventLabel = "Add Pass Photo Tapped"
        )
    }

    sealed class AddPassPhotoPromptActions(eventLabel: String) :
        PassPhotoEvent(PhotoPassEventActions.EVENT_ACTION_ADD_PASS_PHOTO_PROMPT, eventLabel) {
        object TakePhotoTapped : AddPassPhotoPromptActions(
            eventLabel = "Take Photo Tapped"
        )

        object ChooseFromGalleryTapped : AddPassPhotoPromptActions(
            eventLabel = "Choose from Gallery Tapped"
        )

        object CancelPromptTapped : AddPassPhotoPromptActions(
            eventLabel = "Cancel Tapped"
        )
    }

    sealed class AddPassPhotoAction(eventLabel: String) :
        PassPhotoEvent(PhotoPassEventActions.EVENT_ACTION_ADD_PASS_PHOTO, eventLabel) {
        object PhotoErrorMessageCamera : AddPassPhotoAction(
            eventLabel = "Photo Error Message Displayed from Camera"
        )
        object PhotoErrorMessageGallery : AddPassPhotoAction(
            eventLabel = "Photo Error Message Displayed from Gallery"
        )

    }

    sealed class PreviewPassAction(eventLabel: String) :
        PassPhotoEvent(PhotoPassEventActions.EVENT_ACTION_PREVIEW_PASS_PHOTO, eventLabel) {
        object SelectADifferentOneTapped : PreviewPassAction(
            eventLabel = "Select Different One Tapped"
        )

        object TakeAnotherOneTapped : PreviewPassAction(
            eventLabel = "Take Another One Tapped"
        )

        object UseThisPhotoTapped : PreviewPassAction(
            eventLabel = "Use This Photo Tapped"
        )
    }

    sealed class ConfirmAction(eventLabel: String) :
        PassPhotoEvent(PhotoPassEventActions.EVENT_ACTION_CONFIRM_PASS_PHOTO, eventLabel) {
        object ConfirmPhotoConfirmTapped : ConfirmAction(
            eventLabel = "Confirm Tapped"
        )

        /**
         * Shares the label "Cancel Tapped" with CancelPromptTapped; the two events differ only in
         * eventAction, so consumers must read both fields to tell them apart.
         */
        object ConfirmPhotoCancelTapped : ConfirmAction(
            eventLabel = "Cancel Tapped"
        )
    }

    /**
     * eventAction holds the enum constant, not its text; read actionName for the readable string,
     * e.g. EVENT_ACTION_PREVIEW_PASS_PHOTO gives "Preview Pass Photo".
     */
    enum class PhotoPassEventActions(val actionName: String) {
        EVENT_ACTION_PASS_PHOTO_UPLOAD("Pass Photo Upload"),
        EVENT_ACTION_ADD_PASS_PHOTO_PROMPT("Add Pass Photo Prompt"),
        EVENT_ACTION_ADD_PASS_PHOTO("Add Pass Photo"),
        EVENT_ACTION_PREVIEW_PASS_PHOTO("Preview Pass Photo"),
        EVENT_ACTION_CONFIRM_PASS_PHOTO("Confirm Pass Photo")
    }
}
