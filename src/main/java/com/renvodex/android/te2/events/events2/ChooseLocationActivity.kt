/*
 * Lets a caller pick one point of interest from a given list of ids and get its id back as an
 * activity result. startForResult packs the ids into an intent array extra and launches with
 * PICK_POI_REQUEST. onCreate passes that array to ChooseLocationFragment and to the
 * activity-scoped ChooseLocationViewModel. When the view model reports a selected item, the
 * activity returns its id and finishes. The caller reads it with onActivityResultGetSelectedPoiId.
 */
package com.renvodex.android.te2.events.events2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProviders
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.events2.ui.chooselocation.ChooseLocationFragment
import com.renvodex.android.te2.events.events2.ui.chooselocation.ChooseLocationViewModel
import com.renvodex.te2.core.livedata.EventObserver

/***
 * Convenience wrapper activity for [ChooseLocationFragment] for functionality exposed through a small number
 * of convenience methods and static reference values.
 */
class ChooseLocationActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code set by startForResult and matched by onActivityResultGetSelectedPoiId, so
         * the caller's other requests should not use 248.
         */
        const val PICK_POI_REQUEST = 248

        private const val KEY_POI_IDS_LIST = "KEY_POI_IDS_LIST"

        const val KEY_RESULT_POI_ID = "KEY_RESULT_POI_ID"

        @JvmStatic
        fun startForResult(activity: Activity, poiIdList: List<String>) {
            val intent = createIntent(activity, poiIdList)
            val options = ActivityOptionsCompat.makeBasic()
            ActivityCompat.startActivityForResult(
                    activity, intent, PICK_POI_REQUEST, options.toBundle()
            )
        }

        /**
         * Returns null if the intent has no id array, e.g. when it was not built by createIntent.
         */
        internal fun getPoiIdArrayFromIntent(intent: Intent): Array<String>? {
            return intent.getStringArrayExtra(KEY_POI_IDS_LIST)
        }

        private fun createIntent(activity: Activity, poiIdList: List<String>): Intent {
            // The list goes in as an array because it is read back with getStringArrayExtra.
            return Intent(activity, ChooseLocationActivity::class.java)
                    .putExtra(KEY_POI_IDS_LIST, poiIdList.toTypedArray())
        }

        @JvmStatic
        fun onActivityResultGetSelectedPoiId(requestCode: Int, resultCode: Int, data: Intent?): String? {
            if (requestCode == PICK_POI_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        return data.getStringExtra(KEY_RESULT_POI_ID)
                    }
                }
            }
            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_location_activity)

        val intent = intent

        val poiIdArray = getPoiIdArrayFromIntent(intent)
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ChooseLocationFragment.newInstance(poiIdArray))
                    .commitNow()
        }

        val model = ViewModelProviders.of(this).get(ChooseLocationViewModel::class.java)

        // Runs on every create, including recreation, so the view model always gets the launch
        // ids.
        model.setPoiIds(poiIdArray)
        model.poiSelectedLiveData.observe(this, EventObserver { item -> createResultIntentAndFinish(item.id) })
    }

    private fun createResultIntentAndFinish(poiId: String? = null) {
        // The result reuses the launching intent, so it also still carries the id array extra.
        val resultIntent = intent

        if (poiId != null) {
            resultIntent.putExtra(KEY_RESULT_POI_ID, poiId)
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            // Without an id the result is canceled, and onActivityResultGetSelectedPoiId then
            // returns null.
            setResult(Activity.RESULT_CANCELED)
        }

        finish()
    }
}
