/*
 * Builds a private leaderboard from a typed name and a list of people with SMS numbers. People
 * come from the system contact picker, reached through the READ_CONTACTS permission flow, or from
 * contact lists posted on the EventBus. Each is stored in the persons list that the adapter also
 * shows and edits. Every addition skips numbers already present, re-sorts by display text,
 * refreshes the list and re-evaluates the Create button overlay. Create validates the input, shows
 * the loading overlay and sends a create query to the server. When the reply carries a board guid,
 * it opens an SMS message with a join link addressed to every number, flags the leaderboards
 * screen for a refresh and finishes.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLAddNumberActivity;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLContactImageMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.resortservercomm.SLPrivateLeaderboardQueryActions;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerURL;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.SLUtils;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SLLeaderboardPrivateCreateActivity extends AppCompatActivity
{
    /**
     * Created in onCreate around the same persons instance, so both this class and the adapter
     * read and change one list.
     */
    private SLLeaderboardPrivateCreateAdapter adapter;
    /**
     * Holds LeaderboardAddPerson entries; a swipe removal made by the adapter is seen here by
     * containsNumber, updateCreateButtonState and sendJoinMessage.
     */
    private final List persons = new ArrayList(); // LeaderboardAddPerson

    // UI
    Toolbar toolbar;
    /**
     * Overlay that setLoading shows or hides while the server create query runs.
     */
    View loadingView;
    TextView loadingText;
    EditText nameInput;
    RecyclerView recyclerView;
    View createButtonContainer;

    // Permissions
    public static final int PERMISSION_REQUEST_READ_CONTACTS = 108;


    /**
     * progress screen on
     * @param messageid
     */
    public void setLoading(int messageid)
    {
        // The message is set before the overlay is shown; if the view was not found the text step
        // is skipped and the visibility step still runs.
        if (loadingText != null)
            loadingText.setText(messageid);

        // Visibility is handled by the boolean overload so both entry points share one null check.
        setLoading(true);
    }

    /**
     * progress screen
     * @param isSpinning yes/no
     */
    public void setLoading(boolean isSpinning)
    {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        if (loadingView != null)
            loadingView.setVisibility(isSpinning ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Pairs with unregister in onDestroy; while registered, onEvent receives contact lists
        // posted as ACTION_CONTACTS_FROM_INVITE.
        EventBus.getDefault().register(this);

        setContentView(R.layout.slactivity_leaderboard_private_create);

        // screen view
        SLAndroidPlatform.getInstance().screenView("Create Private Leaderboard");

        // find root view and setup fonts
        ViewGroup v = (ViewGroup)((ViewGroup)(findViewById(android.R.id.content))).getChildAt(0);
        // Applies the bold font to the root of the inflated layout; the toolbar is later given the
        // regular font, which replaces this for it.
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getBoldFont(), v, true);

        loadingView   = findViewById(R.id.loading);
        loadingText   = (TextView)findViewById(R.id.loading_text);

        // Create Name
        toolbar       = (Toolbar) findViewById(R.id.toolbar);
        nameInput     = findViewById(R.id.wiv_leaderboard_name);
        // Pressing Done on the keyboard re-checks the Create button; it is also re-checked on list
        // changes and at the end of onCreate.
        nameInput.setOnEditorActionListener(new NameEditorActionListener(this));

        findViewById(R.id.v_background).setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        // RecyclerView
        recyclerView  = findViewById(R.id.v_recycler);

        // Final reference captured by the anonymous click and swipe listeners below.
        final SLLeaderboardPrivateCreateActivity activity = this;

        // Contact Picker
        Button addPerson = (Button)findViewById(R.id.btn_add_person);
        addPerson.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Starts the permission flow, which ends in pickContact once READ_CONTACTS is
                // granted.
                activity.requestContactPermission();
            }
        });

        // Add Number
        Button btnAddNumber = (Button)findViewById(R.id.btn_add_number);
        btnAddNumber.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Started with startActivity, not for a result, so onActivityResult never sees its
                // outcome.
                activity.openAddNumberScreen();
            }
        });

        // Button Container
        createButtonContainer = findViewById(R.id.rl_create_leaderboard);
        createButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Validation happens inside createLeaderboard, so the click always reaches it even
                // while the disabled overlay is visible.
                activity.createLeaderboard();
            }
        });

        // ACTIONBAR
        toolbar.setTitle(R.string.slalterra_title_create_leaderboards);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        // Must run before the navigation icon is tinted below, because the toolbar has no
        // navigation icon until home-as-up is enabled.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // TOOLBAR
        if (SLAndroidAlterraWLAssets.getInstance().whiteHeader)
        {
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            // SRC_ATOP recolors the arrow to match the title color on the white header.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        // The regular font here replaces the bold font set on the whole layout earlier.
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getFont(), toolbar, true);

        // Set up RecyclerView adapter
        adapter = new SLLeaderboardPrivateCreateAdapter(this, persons);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A zero change duration makes rows update at once after notifyDataSetChanged instead of
        // cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);

        //
        // Swipe to delete item on RecyclerView
        //
        ItemTouchHelper.SimpleCallback swipeToDismissTouchHelper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT)
        {
            // Drag directions were passed as 0, so no move reaches this and returning false keeps
            // items in place.
            @Override public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
            {
                // moving items is not supported
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
            {
                // The adapter removes the row from the shared persons list, then the button is
                // re-checked because the list may now be empty.
                SLLeaderboardPrivateCreateActivity.this.adapter.removeAt(viewHolder.getAdapterPosition());
                activity.updateCreateButtonState();
            }
        };

        // Left swipes only, as given to SimpleCallback above.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeToDismissTouchHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // button backgrounds
        DisplayMetrics dMetrics = this.getResources().getDisplayMetrics();

        // Each button gets its own drawable instance; drawables hold bounds and state, so one
        // instance is not shared between views.
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        // Converts 4 dp to pixels; at density 2.0 the radius is 8 px.
        gdDefault.setCornerRadius(4 * dMetrics.density);
        gdDefault.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        addPerson.setBackground(gdDefault);

        gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        gdDefault.setCornerRadius(4 * dMetrics.density);
        gdDefault.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        btnAddNumber.setBackground(gdDefault);

        gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        gdDefault.setCornerRadius(4 * dMetrics.density);
        gdDefault.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        createButtonContainer.setBackground(gdDefault);

        // The list starts empty, so the disabled overlay starts visible.
        updateCreateButtonState();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters so the EventBus no longer delivers events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // Common Events
    @Subscribe
    public void onEvent(SLUtils.ACTION_CONTACTS_FROM_INVITE actionFetchContactsFromInvite)
    {
        // Tracks whether anything new arrived so sorting and refreshing happen only when needed.
        boolean added = false;
        for (Iterator<SLAppPrefs.SLRecentContact> it = actionFetchContactsFromInvite.contacts.iterator(); it.hasNext(); )
        {
            SLAppPrefs.SLRecentContact next = it.next();
            String smsNumber = next.mSMSNumber;
            // Repeated numbers are skipped; a null number never matches, so such a contact is kept
            // with an empty number.
            if (containsNumber(smsNumber))
                continue;

            added = true;
            LeaderboardAddPerson newp = new LeaderboardAddPerson();
            newp.firstName = next.mFirstname != null ? next.mFirstname : "";
            newp.lastName = next.mLastname != null ? next.mLastname : "";
            newp.smsNumber = smsNumber != null ? smsNumber : "";
            // The display text is taken from the incoming contact, unlike the picker path, which
            // builds it from the names.
            newp.display = next.mDisplay;
            // Builds the initials image from the first name, leaving any existing image.
            newp.loadBitmap();
            persons.add(newp);
        }
        if (added)
        {
            // Case-insensitive sort on display text, so "ann" comes before "BOB".
            persons.sort(LeaderboardAddPerson.COMPARATOR_NAME);
            // A full refresh because sorting can move every row.
            adapter.notifyDataSetChanged();
            updateCreateButtonState();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // The toolbar Up arrow behaves like the system back button.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void requestContactPermission()
    {
        // Goes through the shared helper, which decides between asking, explaining and picking
        // directly.
        requestPermission(PERMISSION_REQUEST_READ_CONTACTS, android.Manifest.permission.READ_CONTACTS);
    }

    /**
     * The "Create" Button is enabled if we have at least one person and we have a name for the board
     */
    void updateCreateButtonState()
    {
        // This view covers the Create button while it should look disabled; it is shown or hidden
        // rather than disabling the button.
        View v = findViewById(R.id.v_create_disabled);
        // The untrimmed length is checked here, so a name of spaces hides the overlay, while
        // createLeaderboard trims and rejects it; for example two people and an empty name keep
        // the overlay visible.
        if (persons.size() > 0 && nameInput.getText().length() > 0)
        {
            v.setVisibility(View.GONE);
        }
        else
        {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * received result from start activity
     * @param reqCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);
        String smsNumber = "";

        // A cancelled pick returns without any message.
        if (resultCode != Activity.RESULT_OK) return;
        // 1 is the request code that pickContact passes to startActivityForResult.
        if (reqCode == 1)
        {
            // Get the URI and query the content provider for the phone number
            Uri contactUri = data.getData();
            // The picker was limited to phone rows, so the returned URI names a phone data row
            // that carries both the number and its contact id.
            String[] projection = new String[]{CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.CONTACT_ID};

            String givenName = "";
            String lastName = "";
            String cid = "";
            try
            {
                ContentResolver cr = getContentResolver();
                Cursor pcur = cr.query(contactUri, projection, null, null, null);

                // If the cursor returned is valid, get the phone number
                if (pcur != null && pcur.moveToFirst())
                {
                    // The contact id links this phone row to the same contact's structured-name
                    // row queried next.
                    cid = pcur.getString(pcur.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
                    int numberIndex = pcur.getColumnIndex(CommonDataKinds.Phone.NUMBER);
                    smsNumber = pcur.getString(numberIndex);
                }

                // get the contact's given and family name
                String[] projectionNames = new String[]{
                        ContactsContract.Data.DATA2,
                        ContactsContract.Data.DATA3,
                };

                // Selection arguments hold the mime type and id, matching the two placeholders.
                String whereNames = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
                String[] whereNameParams = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, cid};
                // Rows are ordered by given name and only the first one is read.
                String sortOrder = ContactsContract.Data.DATA2;

                Cursor namesCur = cr.query(ContactsContract.Data.CONTENT_URI, projectionNames, whereNames, whereNameParams, sortOrder);

                if (namesCur != null)
                {
                    // The break makes this loop read at most the first row.
                    while (namesCur.moveToNext())
                    {
                        // GIVEN_NAME and FAMILY_NAME are the DATA2 and DATA3 columns named in the
                        // projection, so both indexes are found.
                        int colGivenName = namesCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                        int colFamilyName = namesCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);

                        givenName = namesCur.getString(colGivenName);
                        lastName = namesCur.getString(colFamilyName);

                        break;
                    }
                }

                // Close the curosor
                if (pcur != null)
                    pcur.close();

                if (namesCur != null)
                    namesCur.close();

                // Skip numbers that were already added
                boolean alreadyExists = containsNumber(smsNumber);
                // A number that is already listed is dropped without telling the user.
                if (alreadyExists)
                    return;

                LeaderboardAddPerson newp = new LeaderboardAddPerson();
                newp.firstName = givenName != null ? givenName : "";
                newp.lastName = lastName != null ? lastName : "";
                newp.smsNumber = smsNumber != null ? smsNumber : "";

                // With no name the label is "??"; otherwise it is the upper-cased given name, so
                // "Ann" "Lee" shows as "ANN".
                if (newp.firstName.isEmpty() && newp.lastName.isEmpty()) newp.display = "??";
                else if (newp.lastName.isEmpty()) newp.display = newp.firstName.toUpperCase();
                else newp.display = newp.firstName.toUpperCase();

                // Built before adding so the adapter has an image when the row binds.
                newp.loadBitmap();
                persons.add(newp);
                // Same sort and refresh steps as the event path keep both sources in one order.
                persons.sort(LeaderboardAddPerson.COMPARATOR_NAME);
                adapter.notifyDataSetChanged();
                updateCreateButtonState();

            }
            catch (SecurityException sex)
            {
                // Reading contacts can throw SecurityException when permission is missing at query
                // time; the user is told instead of the activity crashing.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.slalterra_error)
                        .setMessage(R.string.slalterra_contacts_permission)
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Reached when the system reports the permission was declined before; instead of asking again,
     * it offers to open the app's settings.
     */
    protected void permissionBlocked(int requestCode)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_READ_CONTACTS: {

                // Permission Blocked
                new AlertDialog.Builder(this)
                        .setTitle(com.dranoren.slandroidalterrawl.R.string.slalterra_error)
                        .setMessage(com.dranoren.slandroidalterrawl.R.string.slalterra_message_contacts_settings)
                        .setPositiveButton(com.dranoren.slandroidalterrawl.R.string.slalterra_title_settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Go to settings
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because each request asks for one permission; a denial
        // does nothing further.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            permissionGranted(requestCode);
        }
    }

    /**
     * Both a fresh grant and an existing one lead here, and for the contacts code that opens the
     * picker.
     */
    protected void permissionGranted(int requestCode)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_READ_CONTACTS: {
                pickContact();
                break;
            }
        }
    }

    /**
     * Three outcomes: already granted goes straight to permissionGranted, declined before shows
     * the settings dialog, otherwise the system prompt is shown and answered in
     * onRequestPermissionsResult.
     */
    public void requestPermission(final int requestCode, final String permission)
    {
        // permission check
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                // Shows the settings dialog in place of the system prompt.
                permissionBlocked(requestCode);
            }
            else
            {
                // Permission not previously declined, so request
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        requestCode);
            }
        }
        else
        {
            // permission already granted
            permissionGranted(requestCode);
        }
    }

    /**
     * Static class holding the activity explicitly, used for the name field's keyboard action.
     */
    static class NameEditorActionListener implements TextView.OnEditorActionListener
    {
        final SLLeaderboardPrivateCreateActivity activity;

        NameEditorActionListener(SLLeaderboardPrivateCreateActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
        {
            // Other actions return false so the view's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard for the field's window before the button state is re-checked.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                activity.updateCreateButtonState();
                return true;
            }

            return false;
        }
    }

    /**
     * Called from the create success callback once the server returns a guid.
     */
    private void shareInvite(String boardguid)
    {
        sendJoinMessage(boardguid);
    }

    /**
     * One person to invite; firstName and lastName are never null once set by either adding path.
     */
    static public class LeaderboardAddPerson
    {
        public String firstName = "";
        public String lastName = "";
        public String smsNumber = "";
        public final String email = "";

        /**
         * Used both as the row label and as the sort key.
         */
        public String display = "";
        public Bitmap image = null;

        /**
         * Compares display text ignoring case; two entries with equal text compare as 0.
         */
        public static final Comparator<LeaderboardAddPerson> COMPARATOR_NAME = new Comparator<LeaderboardAddPerson>() {
            public int compare(LeaderboardAddPerson emp1, LeaderboardAddPerson emp2) {
                return emp1.display.compareToIgnoreCase(emp2.display);
            }
        };

        public LeaderboardAddPerson()
        {
            // defaults
        }

        /**
         * Makes the image only once; the initials come from firstName alone, with an empty second
         * part.
         */
        public void loadBitmap()
        {
            if (image == null)
            {
                image = SLContactImageMgr.initialsImage(firstName, "");
            }
        }
    };

    void openAddNumberScreen()
    {
        // Opens the screen without waiting for a result.
        Intent addNIntent = new Intent(this, SLAlterraWLAddNumberActivity.class);
        startActivity(addNIntent);
    }

    /**
     * Start Contact View
     */
    private void pickContact()
    {
        SLLog.info("Add Leaderboard Person");

        // Picking from phone content makes the picker return one number, not a whole contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(CommonDataKinds.Phone.CONTENT_TYPE);
        // The result is handled in onActivityResult under request code 1.
        startActivityForResult(intent, 1);
    }

    /**
     * Lets another activity open this screen without building the intent itself.
     */
    public static void startNewActivity(Activity activity)
    {
        Intent intent = new Intent(activity, SLLeaderboardPrivateCreateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Check if number already exists
     * @param smsNumber
     * @return
     */
    private boolean containsNumber(String smsNumber)
    {
        // A null number never counts as present; stored numbers are never null because both adding
        // paths turn null into "".
        if (smsNumber == null) return false;

        for (Iterator it = persons.iterator(); it.hasNext();)
        {
            LeaderboardAddPerson next = (LeaderboardAddPerson)it.next();
            // Exact string match, so "+1 555 0100" and "15550100" count as different people.
            if (next.smsNumber.equals(smsNumber))
                return true;
        }

        return false;
    }

    /**
     * Send invite message for joining the leaderboard with all the numbers
     */
    private void sendJoinMessage(String boardguid)
    {
        // Hides the creating overlay before leaving for the SMS app.
        setLoading(false);

        // URL to the special invite query
        String joinUrl = SLServerURL.getInstance().baseServerURLString() +
                "/" +
                SLResortServerURL.getInstance().joinLeaderboardURLTextString() + "/" +
                SLAndroidAlterraWL.getCurrentResort() + "/" +
                boardguid;

        // Resort Name
        SLResortListEntry resort = SLResortList.getInstance().getResortByGuid(SLAndroidAlterraWL.getCurrentResort());
        // Uses the resort-named message when the current resort is in the resort list, otherwise a
        // generic one; both embed joinUrl.
        String lineToSend = "";
        if (resort != null)
        {
            lineToSend = SLAndroidPlatform.getApplication().getString(R.string.leaderboard_join_with_resort_url, resort.name, joinUrl);
        }
        else
        {
            lineToSend = SLAndroidPlatform.getApplication().getString(R.string.leaderboard_join_with_generic_url, joinUrl);
        }

        // SMS numbers of all recipients
        String userIDs = "";
        // Numbers are joined with ";", so two people give "5550100;5550199" and the URI
        // "smsto:5550100;5550199".
        for (Iterator it = persons.iterator(); it.hasNext();)
        {
            LeaderboardAddPerson next = (LeaderboardAddPerson)it.next();
            if (userIDs.length() > 0)
            {
                userIDs += ";";
            }
            userIDs += next.smsNumber;
        }

        try
        {
            // ACTION_VIEW on an smsto URI with the sms_body extra opens a messaging app with
            // recipients and text filled in.
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("smsto:" + userIDs));
            i.putExtra("sms_body", lineToSend);
            startActivity(i);
        }
        catch (ActivityNotFoundException ex)
        {
            // no activity available to send the SMS
            SLUtils.okDialog(SLLeaderboardPrivateCreateActivity.this, getString(R.string.slalterra_no_sms_functionality));

        }

        // Say update caused by create in Leaderboard Activity
        SLLeaderboardsActivity.setDoRefresh();
        // These flags are set and the activity finishes even when no SMS app was found.
        SLLeaderboardsActivity.setDisplayCreateMessage();

        // we come back to the leaderboard Main screen showing a successful create message
        finish();
    }

    private void createLeaderboard()
    {
        // The SIM check comes first, so without a SIM no validation or server call happens.
        if (!SLUtils.isSimReady(this))
        {
            // no sim card detected, problems sending SMS message now
            SLUtils.okDialog(this, getString(R.string.slalterra_no_sms_functionality));
            return;
        }

        // Trimmed before checking, so the limit is 30 characters after trimming: 30 passes, 31 is
        // rejected.
        final String leadername = nameInput.getText().toString().trim();
        if (leadername.length() == 0)
        {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slalterra_error)
                    .setMessage(R.string.leaderboard_provide_name)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            return;
        }
        else if (leadername.length() >= 31)
        {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slalterra_error)
                    .setMessage(R.string.leaderboard_shorter_name)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // At least one person is required even though the server call sends no numbers.
        if (persons.size() == 0)
        {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slalterra_error)
                    .setMessage(R.string.leaderboard_add_people)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        SLLog.info("Creating New Private Leaderboard: "+ leadername);
        // The overlay stays up until one of the three callback methods clears it.
        setLoading(R.string.slalterra_title_creating_leaderboard);

        SLPrivateLeaderboardQueryActions.SLPrivateLeaderboardCreateQueryHandler callback = new SLPrivateLeaderboardQueryActions.SLPrivateLeaderboardCreateQueryHandler()
        {
            // Clears the overlay; with no leaderboard object or an empty guid nothing else happens
            // and the screen stays open.
            @Override public void success(JSONObject obj)
            {
                setLoading(false);
                JSONObject leaderboard = obj.optJSONObject("leaderboard");
                if (leaderboard != null)
                {
                    String boardguid = leaderboard.optString("guid");
                    if (boardguid != null && boardguid.length() > 0)
                    {
                        shareInvite(boardguid);
                    }
                }
            }

            // Network-level failure, reported with the short connect message.
            @Override public void connectionFailure(String errMsg)
            {
                setLoading(false);
                new AlertDialog.Builder(SLLeaderboardPrivateCreateActivity.this)
                        .setTitle(R.string.slalterra_error)
                        .setMessage(R.string.slalterra_unable_to_connect_short)
                        .setPositiveButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            // The server answered but did not create the board.
            @Override public void failure(String errMsg)
            {
                setLoading(false);
                new AlertDialog.Builder(SLLeaderboardPrivateCreateActivity.this)
                        .setTitle(R.string.slalterra_error)
                        .setMessage(R.string.leaderboard_unable_to_create)
                        .setPositiveButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        };
        // Only the current resort and the trimmed name are sent; the people are reached afterwards
        // by SMS.
        SLResortServerComm.getInstance().privateLeaderboardActions.doPrivateLeaderboardCreateQuery(SLAndroidAlterraWL.getCurrentResort(), leadername, callback);

    }

}
