/*
 * Builds an emergency contact screen in Jetpack Compose, hosted in a Fragment's ComposeView.
 * onCreateView first loads the patrol contact list, phone number, venue name and summer-mode flag
 * from the view model and venue module, blocking on the suspending calls so the values are ready
 * before any UI is composed. screenContent then lays out a tinted icon, a venue title, one dial
 * button per contact entry, and a coordinates section. That section shows latitude and longitude
 * when a location exists, or a permission button when it does not. The composable helpers read
 * fields that onCreateView assigns, so composition has to come after that setup.
 */
package io.te2.refapp.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.ParseException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.solleto.corecompose.ComposeUtils
import com.google.accompanist.themeadapter.material.MdcTheme
import com.renvodex.android.te2.venue.VenueModule
import io.te2.defaults.BaseApplication
import io.te2.refapp.R
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Fragment whose whole view is a ComposeView, with its data taken from EmergencySkiPatrolViewModel
 * and VenueModule.
 */
class EmergencySkiPatrolFragment: Fragment() {
    private var venueName:String? = null
    /**
     * Declared lateinit, so any read in screenContent before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emergencySkiPatrolInfoList: List<EmergencySkiPatrolInfo>
    private var phoneNumber:String? = null
    /**
     * The viewModels() delegate scopes the view model to this fragment, so it outlives
     * configuration changes of the fragment's view.
     */
    private val viewModel:EmergencySkiPatrolViewModel by viewModels()
    private var isSummerModeEnabled:Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Loaded once per view creation; the button list drawn later iterates this snapshot.
        emergencySkiPatrolInfoList = viewModel.getEmergencySkiPatrolInfo()
        phoneNumber = viewModel.getSkiPatrolPhoneNumber()
        // runBlocking holds the calling thread until the suspend call returns, so venueName is set
        // before the header text is built.
        venueName = runBlocking { viewModel.getVenueName() }
        runBlocking {
            // Comparing with true maps any result other than true, including null, to false.
            isSummerModeEnabled = VenueModule.instance.isVenueSummerMode() == true
        }

        // requireContext is safe to call here because onCreateView only runs while the fragment is
        // attached.
        return ComposeView(requireContext()).apply {
            setContent {
                screenContent()
            }
        }
    }

    @Composable
    fun screenContent(){
        // MdcTheme reads the context's View-based Material theme, so MaterialTheme.colors in the
        // children follow the app's XML theme.
        MdcTheme {
            // The outer column scrolls vertically, so a long contact list plus the coordinates
            // section stays reachable on small screens.
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, top = 30.dp, end = 20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Only the header, contact buttons and section titles are centred; the location
                // part sits outside this inner column and stays start-aligned.
                Column (
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    displayImageWithTint(R.drawable.local_hospital)
                    // The suffix depends on the current venue id. Any id containing "ALT" uses
                    // R.string.patrol, and every other id, including a null id turned into "" by
                    // orEmpty, uses R.string.ski_patrol.
                    Text(
                        text = "${venueName} ${if(BaseApplication.instance.currentVenueId.orEmpty().contains("ALT")) getString(R.string.patrol) else getString(R.string.ski_patrol)}",
                        color = MaterialTheme.colors.onSurface,
                        textAlign = TextAlign.Center,
                        fontSize = 46.sp,
                        lineHeight = 52.sp,
                        modifier = Modifier
                                .padding(top = 20.dp)
                                .testTag("skiPatrolHeaderText")
                    )

                    Text(
                        text = "${getString(R.string.emergency)}",
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(top = 40.dp)
                    )
                    // The spacer's top padding adds an 8dp gap before the first contact button.
                    Spacer(modifier = Modifier.padding(top = 8.dp))
                    //BUTTON - Display buttons from SkiPatrol object - phone, labels
                    emergencySkiPatrolInfoList.forEach { item ->
                        addPhoneButton(item.phone, item.label, item.phoneLabel)
                    }

                    //TEXT - SKI COORDINATES
                    Text(
                        text = "${getString(R.string.ski_coordinates)}",
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(top = 26.dp)
                    )
                }
                //BUTTON - ALLOW LOCATION if lastLocation == null
                //TEXT - Lat: Lon: if lastLocation != null
                Spacer(modifier = Modifier.padding(top = 8.dp))
                // The location is read during composition. A null result chooses the permission
                // button, and any Location chooses the coordinate text.
                var lastLocation:Location? = viewModel.getLocationState()
                if (lastLocation == null){
                    displayLocationNotAllowedVersion()
                } else {
                    displayLocationAllowedVersion(lastLocation!!)
                }
            }
        }
    }

    @Composable
    private fun displayLocationNotAllowedVersion() {
        // The tap hands the host activity to the view model, which needs it to start the
        // permission request.
        Button(
            onClick = {
                viewModel.requestLocationPermission(requireActivity())
            },
            colors = ButtonDefaults.buttonColors(backgroundColor = ComposeUtils.getColorAttribute(R.attr.colorError, colorResource(R.color.colorError))),
            modifier = Modifier
                    .fillMaxWidth()
        ){
            Text(
                text = "${getString(R.string.ski_open_settings)}",
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
            )
        }
    }


    @Composable
    private fun displayLocationAllowedVersion(location: Location){
        // The layout choice hangs on the contact count. With 0 or 1 entries the coordinates render
        // as two stacked texts; with 3 entries they share one row split in halves.
        if (emergencySkiPatrolInfoList.size < 2) {
            displayCoordinates(true, location)
        } else {
            displayCoordinates(false, location)
        }
    }

    @Composable
    private fun displayCoordinates(singleLine: Boolean, location:Location) {
        // Both texts here sit directly in the parent column, so latitude and longitude stack
        // vertically.
        if (singleLine){
            //single line
            Text(
                text = "${getString(R.string.ski_lat)}: ${location.latitude},",
                color = MaterialTheme.colors.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "${getString(R.string.ski_long)}: ${location.longitude}",
                color = MaterialTheme.colors.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
        } else {
            // Each Text gets weight 0.5 with fill true, so each takes exactly half the row width
            // and long values wrap inside their half.
            Row(
                verticalAlignment = Alignment.Top
            ) {
                //split line
                Text(
                    text = "${getString(R.string.ski_lat)}: ${location.latitude}, ",
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(.5f, true)
                )
                Text(
                    text = "${getString(R.string.ski_long)}: ${location.longitude}",
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,

                    modifier = Modifier.weight(.5f, true)
                )
            }
        }
    }

    @Composable
    private fun addPhoneButton(phone:String, label:String?, phoneLabel:String) {
        // Button that opens the dialer with the given phone number
        Button(modifier = Modifier
            .fillMaxWidth()
            .testTag("skiPatrolPhoneButton"),
            onClick = {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is needed.
                    val phoneIntent = Intent(Intent.ACTION_DIAL).apply {
                        // Every plus sign is removed before the tel URI is built. For example, "+1
                        // 555 0100" becomes "tel:1 555 0100".
                        data = Uri.parse("tel:${phone.replace("+", "")}")
                    }
                    // startActivity uses the fragment's host, so this tap only works while the
                    // fragment is attached.
                    startActivity(phoneIntent)
                } catch (e:ParseException){
                    // ParseException and a missing dialer are caught here. The number is logged
                    // and nothing is shown to the user.
                    Timber.e("error parsing phone: $phone")
                } catch (e:ActivityNotFoundException){
                    // Reached when no installed app handles ACTION_DIAL, for example on a tablet
                    // without telephony.
                    Timber.e("no dialer for phone: $phone")
                }
            },
            colors = ButtonDefaults.buttonColors(backgroundColor = ComposeUtils.getColorAttribute(R.attr.colorError, colorResource(R.color.colorError)))) {
            // A null label falls back to the localized R.string.ski_call text. For example, label
            // null with phoneLabel "Base" shows that text followed by " Base".
            Text((label?:getString(R.string.ski_call)) + " " + phoneLabel,
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp))
        }
        // Placed after every button, so entries are separated by 16dp and the last one also leaves
        // a gap before the coordinates title.
        Spacer(modifier = Modifier.padding(top = 16.dp))
    }

    @Composable
    private fun displayImageWithTint(image:Int){
        // The Box centres the icon inside the inner column's centred layout.
        Box(
            contentAlignment= Alignment.Center
        ){
            // A null contentDescription marks the icon as decorative for accessibility services,
            // which matches the header text that follows.
            Image(
                painter = painterResource(id = image),
                contentDescription = null,
                modifier = Modifier
                        .padding(start = 4.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                        .height(36.dp)
                        .width(36.dp),
                colorFilter = ColorFilter.tint(ComposeUtils.getColorAttribute(R.attr.colorError, colorResource(R.color.colorError)))
            )
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(): EmergencySkiPatrolFragment {
            // The instance carries no arguments bundle; everything it shows is fetched in
            // onCreateView.
            return EmergencySkiPatrolFragment()
        }
    }
}
