package te2.io.commerce.exception

/**
 * The commerce server refused the order as unprocessable (HTTP 422), such as an item no longer
 * available.
 */
class ErrorCode422Exception : Exception("Unprocessable order (422)")
