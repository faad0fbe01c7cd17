package biz.te2.seasonpasses.model.enums

/** A pass's add-on as the server names it; a name this app doesn't know reads as UNKNOWN (AddonTypeSerializer). */
enum class AddOnType(val value: String?) {
    UNKNOWN("")
}
