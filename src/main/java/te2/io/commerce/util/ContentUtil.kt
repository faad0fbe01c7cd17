/*
 * Turns a link ending in .pdf, checked case-insensitively, into an embedded-viewer URL that
 * carries the link URL-encoded as a query value; other links come back unchanged.
 */
package te2.io.commerce.util

import java.net.URLEncoder
import java.util.Locale

object ContentUtil {

    private const val PDF_VIEWER_BASE_URL = "https://docs.google.com/gview?embedded=true&url="

    fun createPdfUrl(link: String) = "$PDF_VIEWER_BASE_URL${URLEncoder.encode(link, "UTF-8")}"

    fun checkAndCreatePdfUrl(link: String) = if (link.lowercase(Locale.ENGLISH).endsWith(".pdf")) {
        createPdfUrl(link)
    } else link
}
