/*
 * Builds a new group from a list of invitees and asks the server to create it. Invitees come from
 * three places: the phone's contact picker, contact lists delivered as EventBus events, and an
 * add-number screen. The user also sets a session length in 30-minute steps. The people list is
 * handed to the RecyclerView adapter, so each change to it is followed by notifyDataSetChanged and
 * updateGroupViews. READ_CONTACTS is requested before both contact paths, and pendingRecentInvites
 * records which path to resume once the permission is granted. Creating the group makes this
 * activity the groupAdd delegate; on success with invitees it opens an SMS composer with the join
 * link, saves the invite as the newest recent invite, and finishes.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.databinding.SlactivityCreateGroupBinding;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLContactImageMgr;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.servercomm.SLGroupAdd;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidui.SLUtils;
import com.dranoren.slandroidui.fragment.GroupViewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SLAlterraWLCreateGroupActivity extends AppCompatActivity implements SLGroupAdd.SLGroupAddDelegate {

    /**
     * Because this is true, the action-bar null check in onCreate is never evaluated.
     */
    private final static boolean assertionsOff = true;

    /**
     * Inflated in onCreate before any listener is attached; every other view reference goes
     * through it except the two loading views.
     */
    private SlactivityCreateGroupBinding binding;

    /**
     * Looked up by id rather than through the binding, and may be null, so setLoading checks both
     * views before using them.
     */
    TextView loadingText;
    View loadingView;

    /**
     * Passed to requestPermissions and matched again in permissionGranted and permissionBlocked to
     * pick the contacts flow.
     */
    public static final int PERMISSION_REQUEST_READ_CONTACTS = 103;

    /**
     * One invitee; display sets the list's sort order, and every field is copied into a recent
     * contact when the invite is sent.
     */
    public static class ClAddPerson {
        public String firstName = "";
        public String lastName = "";
        public String smsNumber = "";
        /**
         * Final and empty, so every saved recent contact gets an empty email.
         */
        public final String email = "";
        public String display = "";
        public Bitmap image = null;

        /**
         * Builds an initials image only when no image is set yet, and only from firstName, since
         * an empty string is passed for the second name.
         */
        public void loadBitmap() {
            if (image == null) {
                image = SLContactImageMgr.initialsImage(firstName, "");
            }
        }

        /**
         * Sorts case-insensitively on display, so "ann" and "ANN" compare equal; both display
         * values must be non-null.
         */
        public static final Comparator<ClAddPerson> COMPARATOR_NAME = new Comparator<ClAddPerson>() {
            @Override
            public int compare(ClAddPerson a, ClAddPerson b) {
                return a.display.compareToIgnoreCase(b.display);
            }
        };

    }
    /**
     * Built in onCreate around people; code here that edits people then calls notifyDataSetChanged
     * on it.
     */
    private SLAlterraWLAddToGroupAdapter adapter;
    private final List<ClAddPerson> people = new ArrayList<>();
    /**
     * Read from the platform when the activity is constructed and not clamped; only the plus and
     * minus buttons keep it within 30 to 720.
     */
    private int groupLengthMinutes = SLAndroidPlatform.getInstance().getDefaultGroupLengthInMinutes();
    /**
     * Sent with the group-add request; filled from the "resort_guid" intent extra.
     */
    private String resortGuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SlactivityCreateGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EventBus.getDefault().register(this);

        loadingView = findViewById(R.id.loading);
        loadingText = findViewById(R.id.loading_text);

        binding.btnAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddPerson();
            }
        });
        binding.btnAddRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRecentInvites();
            }
        });
        binding.btnAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddNumber();
            }
        });
        binding.btnSendInvites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCreateGroup();
            }
        });
        // Converts 8 dp to pixels; at density 2.0 the corners get a 16 px radius.
        float dens = getResources().getDisplayMetrics().density;
        float roundCornerRadius = 8 * dens;
        // Each button gets its own GradientDrawable rather than one shared instance, because a
        // drawable's bounds are set by the view that hosts it.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(roundCornerRadius);
        shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.btnAddPerson.setBackground(shape);

        shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(roundCornerRadius);
        shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.btnAddRecent.setBackground(shape);

        shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(roundCornerRadius);
        shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.btnAddNumber.setBackground(shape);

        shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(roundCornerRadius);
        shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.btnSendInvites.setBackground(shape);

        binding.ivMinusButton.setColorFilter(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.ivMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseDuration();
            }
        });

        binding.ivPlusButton.setColorFilter(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.ivPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseDuration();
            }
        });

        binding.ivGroupGuest.setColorFilter(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);

        // setSupportActionBar and setDisplayHomeAsUpEnabled run before the navigation icon is
        // tinted below, because the icon is only present once home-as-up is on.
        binding.toolbar.setTitle(R.string.slalterra_title_group_create_new_group);
        setSupportActionBar(binding.toolbar);
        if (!assertionsOff && (getSupportActionBar() == null))
            throw new AssertionError();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // whiteHeader selects black title and icon on white; otherwise white on the resort's
        // primary color.
        if (SLAndroidAlterraWLAssets.getInstance().whiteHeader) {
            binding.toolbar.setBackgroundColor(Color.WHITE);
            binding.toolbar.setTitleTextColor(Color.BLACK);
            binding.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
            binding.toolbar.setTitleTextColor(Color.WHITE);
            binding.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        binding.vBackground.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        adapter = new SLAlterraWLAddToGroupAdapter(this, people);
        binding.vRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.vRecycler.setAdapter(adapter);

        // A zero change duration stops rows from cross-fading each time notifyDataSetChanged
        // rebinds them.
        RecyclerView.ItemAnimator itemAnimator = binding.vRecycler.getItemAnimator();
        itemAnimator.setChangeDuration(0);

        // Allows only left swipes and no dragging, since onMove always returns false; a swipe
        // deletes that invitee.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // After the adapter removes the row, the empty or non-empty layout is refreshed,
                // so removing the last person brings back the instructions.
                adapter.removeAt(viewHolder.getAdapterPosition());
                updateGroupViews();
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(binding.vRecycler);

        // With no extras resortGuid stays empty; if extras exist without the key, getString
        // returns null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            resortGuid = b.getString("resort_guid");
        } else {
            resortGuid = "";
        }

        // Shows the length as two-digit hours and minutes; for example, 150 minutes shows "02" and
        // "30".
        binding.tvMinutes.setText(String.format("%02d", groupLengthMinutes % 60));
        binding.tvHours.setText(String.format("%02d", groupLengthMinutes / 60));

        SLAndroidPlatform.getInstance().screenView("New Session");

        // The list starts empty, so this shows the instructions and dims the send button.
        updateGroupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points here, so a delegate set by a newer instance is left
        // alone.
        if (SLServerComm.getInstance().groupAdd.delegate == this)
            SLServerComm.getInstance().groupAdd.delegate = null;
    }

    /**
     * Merges a batch of contacts into people and skips any number already present. Because people
     * grows inside the loop, duplicates within the same batch are skipped too. Null names and
     * numbers become empty strings. Sorting and refreshing happen only when at least one person
     * was added.
     */
    @Subscribe
    public void onEvent(@NonNull SLUtils.ACTION_CONTACTS_FROM_INVITE event) {
        boolean changed = false;

        for (SLAppPrefs.SLRecentContact contact : event.contacts) {
            String smsNumber = contact.mSMSNumber;
            if (containsNumber(smsNumber))
                continue;

            ClAddPerson person = new ClAddPerson();
            String firstName = contact.mFirstname;
            String lastName = contact.mLastname;

            person.firstName = (firstName != null) ? firstName : "";
            person.lastName = (lastName != null) ? lastName : "";
            person.smsNumber = (smsNumber != null) ? smsNumber : "";
            person.display = contact.mDisplay;
            person.loadBitmap();

            people.add(person);
            changed = true;
        }

        if (changed) {
            people.sort(ClAddPerson.COMPARATOR_NAME);
            adapter.notifyDataSetChanged();
            updateGroupViews();
        }
    }

    /**
     * A linear scan using exact string equality, so "555-1234" and "5551234" count as different. A
     * null number returns false.
     */
    private boolean containsNumber(@Nullable String smsNumber) {
        if (smsNumber == null)
            return false;

        boolean found = false;
        for (ClAddPerson p : people) {
            if (p.smsNumber.equals(smsNumber)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * The send button is dimmed but still clickable when empty; confirmCreateGroup asks before
     * creating an empty group.
     */
    private void updateGroupViews() {
        if (people.size() == 0) {
            binding.btnSendInvites.setAlpha(0.5f);
            binding.rlNewGroupInstruction.setVisibility(View.VISIBLE);
            binding.llNewGroupList.setVisibility(View.GONE);
        } else {
            binding.btnSendInvites.setAlpha(1.0f);
            binding.rlNewGroupInstruction.setVisibility(View.GONE);
            binding.llNewGroupList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's Up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen refreshes the dimming. The button
        // stays clickable, and requestRecentInvites ignores taps when the list is empty.
        ArrayList<SLAppPrefs.SLRecentInvite> invites = SLAppPrefs.getInstance().getRecentInvites();
        if (invites.size() == 0) {
            binding.btnAddRecent.setAlpha(0.5f);
        } else {
            binding.btnAddRecent.setAlpha(1.0f);
        }
    }

    /**
     * Reached when the system says a rationale should be shown; a dialog offers to open this app's
     * settings page. Only the contacts request code is handled, and other codes do nothing.
     */
    protected void permissionBlocked(int requestCode) {
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_CONTACTS:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.slalterra_error)
                        .setMessage(R.string.slalterra_message_contacts_settings)
                        .setPositiveButton(R.string.slalterra_title_settings, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null)));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since each request asks for a single permission; a
        // denial does nothing.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            permissionGranted(requestCode);
        }
    }

    protected void permissionGranted(int requestCode) {
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_CONTACTS:
                // pendingRecentInvites picks which flow the tap started: recent invites or a
                // single contact pick.
                if (pendingRecentInvites) {
                    startRecentInvites();
                } else {
                    pickContact();
                }
                break;
        }
    }

    public void requestPermission(int requestCode, String perm) {
        // If the permission is already granted, the flow goes on at once through
        // permissionGranted, without a system dialog.
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                permissionBlocked(requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        } else {
            permissionGranted(requestCode);
        }
    }

    /**
     * Set by each request method before requestPermission, so the asynchronous grant callback
     * resumes the right flow.
     */
    private boolean pendingRecentInvites = false;

    void requestAddPerson() {
        pendingRecentInvites = false;
        requestPermission(PERMISSION_REQUEST_READ_CONTACTS, android.Manifest.permission.READ_CONTACTS);
    }

    void requestRecentInvites() {
        // Does nothing when there are no saved invites, matching the dimmed button.
        ArrayList<SLAppPrefs.SLRecentInvite> invites = SLAppPrefs.getInstance().getRecentInvites();
        if (invites.size() > 0) {
            pendingRecentInvites = true;
            requestPermission(PERMISSION_REQUEST_READ_CONTACTS, android.Manifest.permission.READ_CONTACTS);
        }
    }

    void decreaseDuration() {
        // Steps down by 30 with a floor of 30; for example, 60 becomes 30, and 30 stays 30.
        groupLengthMinutes -= 30;
        if (groupLengthMinutes < 30)
            groupLengthMinutes = 30;
        binding.tvMinutes.setText(String.format(Locale.US, "%02d", groupLengthMinutes % 60));
        binding.tvHours.setText(String.format(Locale.US, "%02d", groupLengthMinutes / 60));
    }

    void increaseDuration() {
        // Steps up by 30 with a ceiling of 720 (12 hours); for example, 690 becomes 720, and 720
        // stays 720.
        groupLengthMinutes += 30;
        if (groupLengthMinutes > 720)
            groupLengthMinutes = 720;
        binding.tvMinutes.setText(String.format(Locale.US, "%02d", groupLengthMinutes % 60));
        binding.tvHours.setText(String.format(Locale.US, "%02d", groupLengthMinutes / 60));
    }

    private void pickContact() {
        // Caps the group at ten invitees; with ten already listed, 11 > 10 shows the dialog and
        // the picker is not opened.
        if ((people.size() + 1) > 10) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slalterra_too_many_people)
                    .setMessage(R.string.slalterra_only_ten_people)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }
        SLLog.info("Add Person");
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Restricting the picker to phone entries makes the returned URI a phone row, which
        // onActivityResult reads NUMBER and CONTACT_ID from. Request code 1 is matched there.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            // If no app can handle the pick intent, the exception is swallowed and nothing
            // happens.
            startActivityForResult(intent, 1);
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }

    private void createGroup() {
        SLLog.info("New Group");
        setLoading(R.string.slalterra_title_creating_group);
        // The delegate is set before the request so that groupAddSuccess or groupAddFailure is
        // called on this activity; the loading overlay covers the screen until then.
        SLServerComm.getInstance().groupAdd.delegate = this;
        SLServerComm.getInstance().groupAdd.doGroupAdd(groupLengthMinutes, resortGuid);
    }

    void startAddNumber() {
        startActivity(new Intent(this, SLAlterraWLAddNumberActivity.class));
    }

    /**
     * An empty group needs the user's confirmation; any invitee lets creation go straight ahead.
     */
    private void confirmCreateGroup() {
        if (people.size() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slalterra_title_create_empty_group)
                    .setMessage(R.string.slalterra_prompt_create_empty_group)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            createGroup();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }
        createGroup();
    }

    void startRecentInvites() {
        startActivity(new Intent(this, SLAlterraWLRecentInvitesActivity.class));
    }

    private void shareGroupInvite(SLGroup group) {
        // The message carries the current resort's name and a join link built as base URL /
        // joinURLString / resort guid / group guid; curResort must be set.
        String msg = SLAndroidPlatform.getApplication().getString(
                R.string.slatlerra_join_group_with_url,
                SLResortList.getInstance().curResort.name,
                SLServerURL.getInstance().joinGroupURLString() + "/" + SLAppInfo.getInstance().joinURLString + "/" + group.resortGuid.guid + "/" + group.guid.guid);

        String curTime = SLTimeUtil.currentTimeAsServer();
        ArrayList<SLAppPrefs.SLRecentInvite> invites = SLAppPrefs.getInstance().getRecentInvites();

        SLAppPrefs.SLRecentInvite invite = new SLAppPrefs.SLRecentInvite();
        invite.mTimestamp = curTime;

        // Numbers are joined with ";"; for example, two people give "smsto:111;222", which
        // addresses one message to both.
        String recipient = "";
        for (ClAddPerson p : people) {
            if (recipient.length() > 0)
                recipient += ";";
            recipient += p.smsNumber;

            SLAppPrefs.SLRecentContact sp = new SLAppPrefs.SLRecentContact();
            sp.mDisplay = p.display;
            sp.mEmail = p.email;
            sp.mFirstname = p.firstName;
            sp.mLastname = p.lastName;
            sp.mSMSNumber = p.smsNumber;
            invite.maContacts.add(sp);
        }

        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + recipient));
        // The "sms_body" extra fills in the message text in the SMS composer.
        smsIntent.putExtra("sms_body", msg);
        try {
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
        }

        // The new invite goes to the head of the list so the newest comes first. It is saved even
        // if no SMS app was found, and then the activity closes.
        invites.add(0, invite);
        SLAppPrefs.getInstance().setRecentInvites(invites);
        finish();
    }

    public void setLoading(boolean value) {
        if (loadingView != null) {
            loadingView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the text first, then shows the overlay.
     */
    public void setLoading(@StringRes int loadingTextResID) {
        if (loadingText != null)
            loadingText.setText(loadingTextResID);
        setLoading(true);
    }

    @Override
    public void groupAddFailure() {
        setLoading(false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.slalterra_error)
                .setMessage(R.string.slatlerra_unable_create_group)
                .setPositiveButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void groupAddSuccess(int groupLocalID) {
        // The group is fetched from local data by the id passed back; a missing group, or one
        // without a server guid, cannot produce a join link and gets an error instead.
        SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalID);
        if ((group == null) || (group.guid.guid == null)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slalterra_error)
                    .setMessage(R.string.slalterra_invalid_group)
                    .setPositiveButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        SLLog.info("Made group: " + group.guid.guid);

        // With no invitees there is no one to text, so the activity just closes.
        if (people.size() == 0) {
            finish();
        } else {
            GroupViewFragment.displayGroupCreated();
            shareGroupInvite(group);
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();

                    String smsNumber = "";
                    String contactId = "";

                    String[] phoneColumns = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

                    try {
                        Cursor c = getContentResolver().query(contactData, phoneColumns, null, null, null);

                        if ((c != null) && c.moveToFirst()) {
                            contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                            smsNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }

                        String[] nameColumns = {ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME};
                        // Binds to the two "?" placeholders in order: the structured-name MIME
                        // type, then the contact id.
                        String[] queryParameters = {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId};
                        Cursor name = getContentResolver().query(ContactsContract.Data.CONTENT_URI, nameColumns, ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?", queryParameters, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);

                        String firstName = "";
                        String lastName = "";

                        // Only the first name row is used; the query sorts rows by given name.
                        if ((name != null) && name.moveToNext()) {
                            firstName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                            lastName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                        }

                        // Both cursors are closed before the person is built, since only the
                        // copied strings are needed after this point.
                        if (c != null) {
                            c.close();
                        }
                        if (name != null) {
                            name.close();
                        }

                        // A number that is already listed is ignored, so picking the same phone
                        // entry twice adds one person.
                        if (!containsNumber(smsNumber)) {
                            ClAddPerson person = new ClAddPerson();
                            person.firstName = firstName != null ? firstName : "";
                            person.lastName = lastName != null ? lastName : "";
                            person.smsNumber = smsNumber != null ? smsNumber : "";
                            // display is the uppercased first name, so "Ann Lee" shows "ANN"; with
                            // no name at all it shows "??".
                            if (person.firstName.isEmpty() && person.lastName.isEmpty()) {
                                person.display = "??";
                            } else if (person.lastName.isEmpty()) {
                                person.display = person.firstName.toUpperCase();
                            } else {
                                person.display = person.firstName.toUpperCase();
                            }
                            person.loadBitmap();
                            people.add(person);
                            // Keeps the list sorted by display after each insert, the same order
                            // that onEvent produces.
                            Collections.sort(people, ClAddPerson.COMPARATOR_NAME);
                            adapter.notifyDataSetChanged();
                            updateGroupViews();
                        }
                    } catch (SecurityException e) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.slalterra_error)
                                .setMessage(R.string.slalterra_contacts_permission)
                                .setPositiveButton(android.R.string.no, null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
                break;
        }
    }
}
