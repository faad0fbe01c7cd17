/*
 * Exception subclass whose constructors pass their arguments unchanged to Exception.
 */
package com.renvodex.android.te2.user.api

class IncorrectOtpException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    /**
     * Reaches Exception's protected constructor; writableStackTrace set to false skips capturing a
     * stack trace.
     */
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)
}
