/*
 * Builds the hero carousel's media and controls in Compose. A page's video URL becomes either a
 * WebView playing an embedded YouTube iframe or a VideoView that prefers a cached local file,
 * depending on whether the URL contains "youtube.com/embed". The caller supplies the functions
 * that extract the video id, build the iframe HTML and derive the cache file name. The bottom
 * elements read the pager's current page to choose which item's call-to-action button to show and
 * which indicator dot to darken. The VideoView stays transparent until its player is prepared,
 * then plays muted and looped.
 */
package io.te2.refapp.home.compose

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.solleto.corecompose.AppTheme
import io.te2.refapp.home.CarouselItem
import java.io.File

@Composable
fun HeroVideoCarouselComposable(
    heroCarouselItems: List<CarouselItem>,
    page: Int,
    getYoutubeVideoIdFromUrl: (String) -> String,
    getIFrameHTMLString: (String?) -> String,
    getFileNameFromUrl: (String) -> String,
) {
    // When videoURL is null or empty no native view is created and the page shows only the image;
    // page must be a valid index into heroCarouselItems.
    heroCarouselItems[page].videoURL?.let { videoUrl ->
        if (videoUrl.isNotEmpty()) {
            // AndroidView runs this factory once, when the node first enters composition, so the
            // choice between WebView and VideoView is made at that point.
            AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
                if (videoUrl.contains("youtube.com/embed")) {
                    youtubeWebView(
                        context,
                        videoUrl,
                        getYoutubeVideoIdFromUrl,
                        getIFrameHTMLString,
                    )
                } else {
                    videoView(context, videoUrl, getFileNameFromUrl)
                }
            }
            )
        }

    }

    // The image is emitted for every page, with or without a video, using the item's imageURL.
    HeroCarouselImage(heroCarouselItems[page].imageURL)

}

@Composable
fun HeroVideoComposable(
    videoUrl: String,
    getYoutubeVideoIdFromUrl: (String) -> String,
    getIFrameHTMLString: (String?) -> String,
    getFileNameFromUrl: (String) -> String,
) {

    // The factory lambda is remembered against the URL and the three functions, so recomposition
    // passes the same lambda instance while those inputs stay equal.
    AndroidView(modifier = Modifier.fillMaxSize(), factory = remember(videoUrl, getYoutubeVideoIdFromUrl, getIFrameHTMLString, getFileNameFromUrl) {
        { context ->
            if (videoUrl.contains("youtube.com/embed")) {
                youtubeWebView(
                    context,
                    videoUrl,
                    getYoutubeVideoIdFromUrl,
                    getIFrameHTMLString,
                )
            } else {
                videoView(context, videoUrl, getFileNameFromUrl)
            }
        }
    }
    )


}

@Composable
private fun HeroCarouselImage(imageUrl: String) {
    AsyncImage(
        model = imageUrl,
        contentDescription = "Carousel Video Placeholder Image",
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun HeroCarouselBottomElements(
    heroCarouselItems: List<CarouselItem>,
    pagerState :PagerState,
    onAdCtaClicked: (String) -> Unit
){
    Column(
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 8.dp)
    ) {
        // The pager's current page indexes heroCarouselItems directly, so the list must hold at
        // least pageCount items.
        val currentPage = pagerState.currentPage

        //Show the AD CTA if available
        if (heroCarouselItems[currentPage].adCtaBlock != null) {
            val adCtaBlock = heroCarouselItems[currentPage].adCtaBlock
            // Fallbacks: a null label shows "Learn More", a null colour becomes an empty string
            // that makes AdCtaButton use the theme colour, a null url is passed to the callback as
            // an empty string, and a null hideButton counts as visible.
            val buttonLabel = adCtaBlock?.label ?: "Learn More"
            val buttonColour = adCtaBlock?.color ?: ""
            val buttonUrl = adCtaBlock?.url ?: ""
            val hideButton = heroCarouselItems[currentPage].hideButton ?: false

            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                AdCtaButton(
                    buttonUrl = buttonUrl,
                    buttonLabel = buttonLabel,
                    buttonColour = buttonColour,
                    hideButton = hideButton,
                    onAdCtaClicked = onAdCtaClicked
                )
            }
        }

        //Show the page indicators
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            HeroVideoPageIndicator(pagerState)
        }
    }
}

@Composable
fun HeroVideoPageIndicator(pagerState: PagerState) {
    // Dots are only shown when there is more than one page
    if (pagerState.pageCount > 1) {
        // Emits one 12dp dot per page into the caller's layout; with 3 pages and currentPage 1 the
        // dots are white, dark gray, white, each with a 1dp dark-gray border.
        repeat(pagerState.pageCount) { iteration ->
            val color = if (pagerState.currentPage == iteration) Color.DarkGray else Color.White
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(12.dp)
                    .border(1.dp, Color.DarkGray, CircleShape)
            )
        }
    }
}

@Composable
fun AdCtaButton(
    buttonUrl: String,
    buttonLabel: String,
    buttonColour: String,
    hideButton: Boolean,
    onAdCtaClicked: (String) -> Unit,
) {
    // Hiding only sets alpha to 0, so the button keeps its 120dp of space and its click handler.
    val buttonModifier = Modifier
        .width(120.dp)
        .alpha(if (hideButton) 0f else 1f)

    val buttonColor = if (buttonColour.isNotEmpty()) {
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for other strings, which is not caught here.
        Color(android.graphics.Color.parseColor(buttonColour))
    } else {
        AppTheme.topAppbarColor
    }
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = buttonColor
    )

    Button(
        modifier = buttonModifier,
        onClick = {
            onAdCtaClicked(buttonUrl)
        },
        colors = buttonColors,
    ) {
        Text(
            text = buttonLabel,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 1

        )
    }
}



/**
 * Creates a full-size WebView that plays the iframe HTML built from the video id extracted from
 * the URL.
 */
private fun youtubeWebView(
    context: Context,
    videoUrl: String,
    getYoutubeVideoIdFromUrl: (String) -> String,
    getIFrameHTMLString: (String?) -> String
): WebView {
    val webView = WebView(context)
    val id = getYoutubeVideoIdFromUrl.invoke(videoUrl)
    val iFrameHTMLString = getIFrameHTMLString.invoke(id)

    // JavaScript and DOM storage are enabled for the embedded iframe player, and a plain
    // WebViewClient keeps link navigation inside this WebView.
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.settings.loadWithOverviewMode = true
    webView.webViewClient = WebViewClient()
    webView.layoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    // With the "base64" encoding argument, loadData expects the data to be Base64-encoded;
    // NO_PADDING leaves out the trailing '=' characters.
    webView.loadData(
        Base64.encodeToString(
            iFrameHTMLString.toByteArray(),
            Base64.NO_PADDING
        ), "text/html", "base64"
    )
    return webView
}

private fun videoView(context: Context, videoUrl: String, getFileNameFromUrl: (String) -> String) =
    VideoView(context).apply {
        alpha = 0f
        // The cache path is <cacheDir>/Hero_Video_Cache/<name from getFileNameFromUrl>; this code
        // only checks that file for existence and does not write it.
        val cachedVideoPath = "${context.cacheDir.absolutePath}/Hero_Video_Cache/${getFileNameFromUrl.invoke(videoUrl)}"
        val videoFile = File(cachedVideoPath)

        val videoUri = if (videoFile.exists()) {
            videoFile.absolutePath
        } else {
            videoUrl
        }

        // An existing cached file is set through setVideoURI with its absolute path; otherwise the
        // remote URL goes through setVideoPath.
        videoUri.apply {
            if (videoFile.exists()) {
                setVideoURI(Uri.parse(this))
            } else {
                setVideoPath(this)
            }
        }

        // Set error listener
        setOnErrorListener { mp, what, extra ->
            when {
                // The what check runs first, so MEDIA_ERROR_UNKNOWN retries the remote URL even
                // when extra is MEDIA_ERROR_TIMED_OUT; returning true marks the error as handled.
                what == MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                    //Try to load directly from remote video Url
                    setVideoPath(videoUrl)
                    true
                }
                // Returning false leaves the error to VideoView's default handling instead of
                // retrying.
                extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT -> false
                else -> {
                    // Try to load directly from remote video Url
                    setVideoPath(videoUrl)
                    // Every other error also reloads the remote URL, so a failing cached file
                    // falls back to streaming.
                    true
                }
            }
        }


        // Set prepared listener to start playing the video when ready
        setOnPreparedListener { mp ->
            mp.setVolume(0f, 0f)
            // Playback loops muted, and alpha is raised from the 0 set at creation only once the
            // player is prepared.
            mp.isLooping = true
            mp.start()
            alpha = 1f
        }
    }
