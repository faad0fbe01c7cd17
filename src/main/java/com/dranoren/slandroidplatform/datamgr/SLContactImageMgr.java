/*
 * Produces round avatar bitmaps for people and keeps them in an in-memory list cache. An image
 * comes from a JPEG in the app's files directory, a photo from the device contacts (found by
 * phone, email or a raw data value), or the device owner's profile photo; when none is found it
 * falls back to a gray circle with the person's initials. Photos are scaled and masked to a
 * 180×180 circle by roundCorneredImage. Cache entries are matched by file name, or by first and
 * last name with or without email, depending on which lookup created them. Contact queries run
 * only when READ_CONTACTS is granted; otherwise they yield id 0 and the initials image is used.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.math.ClVector2d;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SLContactImageMgr {

    /**
     * Which fields are set tells which lookup made the entry: fileName alone for file images,
     * names only for the two-argument lookup, names plus email for the four-argument one.
     */
    private static class ContactImageEntry {
        public String firstName;
        public String lastName;
        public String email;
        public String fileName;
        public Bitmap bitmap;
    };


    ///////////////////////////////////////////////////

    private ArrayList imageCache = new ArrayList();

    ///////////////////////////////////////////////////

    private static SLContactImageMgr instance = null;
    
    /**
     * Creates the shared instance on first call; the image cache lives as long as it does.
     */
    public static SLContactImageMgr getInstance() {

        if (instance == null) {
            instance = new SLContactImageMgr();
        }

        return instance;
    }

    ///////////////////////////////////////////////////


    private static Bitmap drawInitials(ClVector2d v2dSize, String firstName, String lastName) {

        // The requested size is truncated to whole pixels; the bitmap starts fully transparent, so
        // only the oval and the text show.
        Bitmap image = Bitmap.createBitmap((int)v2dSize.x, (int)v2dSize.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, (int)v2dSize.x, (int)v2dSize.y);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.GRAY);

        //draw rounded corner image
        canvas.drawOval(rectF, paint);

        //draw in initials
        String initials = (firstName.length() > 0 ? firstName.substring(0, 1) : "?") + ((lastName.length() > 0) ? lastName.substring(0, 1) : "");
        // Initials are the first character of each name: an empty first name gives "?" and an
        // empty last name adds nothing, so first "ann" with last "" draws "A".
        initials = initials.toUpperCase();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(SLAndroidPlatform.getInstance().getFont());
        // Text size is half the width, e.g. 90 for a 180-pixel image.
        paint.setTextSize(v2dSize.x * 0.5f);

        // Centered horizontally at x = 90; the baseline sits a third of the text size below the
        // middle, 90 + 30 = 120 for 180 pixels, so the letters land around the center.
        canvas.drawText(initials, (int)(v2dSize.x / 2.0f), (int)( v2dSize.y / 2.0f + (v2dSize.x * 0.5f) / 3.0f) , paint);

        return image;
    }


    /**
     * Scales the whole source into 180×180 without keeping its aspect ratio; a non-square photo is
     * stretched.
     */
    public static Bitmap resizeImageToPipSize(Bitmap image) {

        Bitmap output = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect srcRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        Rect dstRect = new Rect(0, 0, 180, 180);

        paint.setAntiAlias(true);

        //scale the image into the pip size
        canvas.drawBitmap(image, srcRect, dstRect, paint);

        return output;
    }


    /**
     * Draws a filled oval as a mask, then draws the scaled photo with SRC_IN so only pixels inside
     * the oval survive; the red colour only supplies the mask's opacity and never shows in the
     * output.
     */
    public static Bitmap roundCorneredImage(Bitmap image) {

        Bitmap output = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect srcRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        Rect dstRect = new Rect(0, 0, 180, 180);
        RectF rectF = new RectF(dstRect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.RED);

        //draw rounded corner image
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, srcRect, dstRect, paint);

        return output;
    }


    /**
     * Checks the cache by case-insensitive file name first; on a miss the file is loaded from disk
     * and cached by updateFileImageCache.
     */
    public Bitmap retrieveFileImage(String fileName) {

        if (fileName == null || fileName.isEmpty()) {
            return null;
        }

        for (int i = 0; i < imageCache.size(); ++i) {
            ContactImageEntry entry = (ContactImageEntry)imageCache.get(i);
            if (entry.fileName != null && entry.fileName.equalsIgnoreCase(fileName)) {
                return entry.bitmap;
            }
        }

        //not found, go ahead and add the file
        return updateFileImageCache(fileName);
    }


    /**
     * Reads filesDir/<fileName>.jpg; if the file is missing or fails to decode, null is returned
     * and nothing is cached, so the next call checks the disk again.
     */
    public Bitmap updateFileImageCache(String fileName) {

        String filePath = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + "/" + fileName + ".jpg";

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            SLLog.error("updateFileImageCache: Error loading file: " + filePath);
            return null;
        }

        Bitmap roundedImage = roundCorneredImage(bitmap);


        //found our bitmap
        for (int i = 0; i < imageCache.size(); ++i) {
            // An existing entry for the same name is replaced with the new bitmap, so calling this
            // again refreshes a cached image after the file changes.
            ContactImageEntry entry = (ContactImageEntry)imageCache.get(i);
            if (entry.fileName != null && entry.fileName.equalsIgnoreCase(fileName)) { //the entry has a first and last, but the guid is unique
                entry.bitmap = roundedImage;
                return entry.bitmap;
            }
        }


        //not found, add it
        ContactImageEntry entry = new ContactImageEntry();

        entry.fileName = fileName;
        entry.bitmap = roundedImage;

        imageCache.add(entry);

        return entry.bitmap;
    }


    /**
     * Returns the id of the first contact whose phone matches the number, or 0 when permission is
     * missing, the query returns null, or there is no match.
     */
    private long findContactIdByPhone(String phoneNumber) {
        long contactId = 0;

        if (ContextCompat.checkSelfPermission(SLAndroidPlatform.getApplication().getBaseContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            ContentResolver contentResolver = SLAndroidPlatform.getApplication().getContentResolver();
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            String[] projection = new String[] {
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME };
            Cursor cursor =
                    contentResolver.query(
                            lookupUri,
                            projection,    // Which columns to return
                            null,       // Columns for the WHERE clause
                            null,       // Values for the WHERE clause
                            null);      // Sort order

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0)
                    {
                        cursor.moveToFirst();
                        String normalizedName =
                                cursor.getString(
                                        cursor.getColumnIndex(
                                                ContactsContract.PhoneLookup.DISPLAY_NAME));
                        contactId =
                                cursor.getLong(
                                        cursor.getColumnIndex(
                                                ContactsContract.PhoneLookup._ID));
                    }
                }
                finally {
                    cursor.close();
                }
            }
        }

        return contactId;
    }


    /**
     * Same contract as the phone lookup, but matches contacts by email address through the email
     * filter URI.
     */
    private long findContactIdByEmail(String email) {
        long contactId = 0;
        if (ContextCompat.checkSelfPermission(SLAndroidPlatform.getApplication().getBaseContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            ContentResolver resolver = SLAndroidPlatform.getApplication().getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(email));
            String selection = null;
            Cursor result = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME}, selection, null, null);

            if (result != null) {
                try {
                    if (result.getCount() > 0) {
                        result.moveToFirst();
                        String name = result.getString(result.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                        contactId = result.getLong(result.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                    }
                } finally {
                    result.close();
                }
            }
        }

        return contactId;
    }


    /**
     * Matches any contact data row whose data1 column equals the value exactly; the four-argument
     * lookup passes "first last" here, e.g. first "A" and last "B" queries "A B".
     */
    private long findContactIdByData(String data) {
        long contactId = 0;
        if (ContextCompat.checkSelfPermission(SLAndroidPlatform.getApplication().getBaseContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            ContentResolver cr = SLAndroidPlatform.getApplication().getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME }, "data1 = ?", new String[]{data}, null );
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {

                        cursor.moveToFirst();
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return contactId;
    }



    /**
     * Reads the contact's photo blob from its photo subdirectory and decodes it; null when there
     * is no row, no blob, or the query returns null.
     */
    private Bitmap loadContactPhoto(long contactId)
    {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        ContentResolver contentResolver = SLAndroidPlatform.getApplication().getContentResolver();

        Cursor cursor = contentResolver.query(photoUri,
                new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                }
            }
        } finally {
            cursor.close();
        }

        return null;

    }


    /**
     * The cache check matches only entries with no email and no file name, which are the ones this
     * method creates; on a miss the device owner's profile photo is tried, not a specific
     * contact's photo.
     */
    public Bitmap retrieveContactImage(String firstName, String lastName) {
        Bitmap image = null;

        //see if we already have our stored image
        for (int i = 0; i < imageCache.size(); ++i) {
            ContactImageEntry entry = (ContactImageEntry)imageCache.get(i);
            if (entry.email == null && entry.fileName == null
                    && entry.firstName != null && entry.firstName.equalsIgnoreCase(firstName)
                    && entry.lastName != null && entry.lastName.equalsIgnoreCase(lastName)) {
                return entry.bitmap;
            }
        }

        //see if we have a personal image
        Uri contactUri = ContactsContract.Profile.CONTENT_URI;
        InputStream inputStream = null;
        try {
            inputStream = ContactsContract.Contacts.openContactPhotoInputStream(SLAndroidPlatform.getApplication().getContentResolver(), contactUri);
        } catch (SecurityException e) {
            // Without permission to read the profile, the method falls through to the initials
            // image.
            inputStream = null;
        }

        byte[] imageData = null;
        if (inputStream != null) {
            try {
                int len = inputStream.available();
                imageData = new byte[len];
                inputStream.read(imageData, 0, len);
            } catch (IOException e) {
                //keep whatever was read
            } finally {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    //couldnt close it?
                }
                inputStream = null;
            }
        }

        if (imageData != null) {
            image = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
            if (image != null) {
                image = roundCorneredImage(image);

                SLLog.info("Found contact image: " + firstName);
            }
        }

        //if no image found, draw the name
        if (image == null) {
            // Initials here are drawn at 180 pixels, the same size as the circular photos.
            image = drawInitials(new ClVector2d(180, 180), firstName, lastName);
        }

        //cache the image for next time
        if (true) {
            ContactImageEntry imageEntry = new ContactImageEntry();

            imageEntry.firstName = firstName;
            imageEntry.lastName = lastName;
            imageEntry.bitmap = image;

            // Entries carry no email, so the four-argument lookup never returns them.
            imageCache.add(imageEntry);
        }

        return image;
    }


    /**
     * A cache hit needs non-empty first name, last name and email all matching; without an email
     * the cache never hits and the contact queries repeat on every call.
     */
    public Bitmap retrieveContactImage(String phoneNumber, String email, String firstName, String lastName) {
        boolean found = false;

        //see if we already have our stored image
        for (int i = 0; i < imageCache.size() && !found; ++i) {
            ContactImageEntry entry = (ContactImageEntry)imageCache.get(i);
            if (entry.firstName != null && entry.firstName.length() > 0 && entry.firstName.equalsIgnoreCase(firstName)) {
                if (entry.lastName != null && entry.lastName.length() > 0 && entry.lastName.equalsIgnoreCase(lastName)) {
                    //furthers check for email helps cache in that case we have just first/last and no phone or iemail
                    if (entry.email != null && entry.email.length() > 0 && entry.email.equalsIgnoreCase(email)) {
                        return entry.bitmap;
                    }
                }
            }
        }

        long contactId = 0;

        //try properties in order of likelyhood of match
        //phone then email then name lookup
        if (contactId == 0 && phoneNumber != null && phoneNumber.length() > 0) {
            // Each later lookup runs only while no contact has been found, so a phone match skips
            // the email and name queries.
            contactId = findContactIdByPhone(phoneNumber);
        }

        if (contactId == 0 && email != null && email.length() > 0) {
            contactId = findContactIdByEmail(email);
        }

        if (contactId == 0) {
            contactId = findContactIdByData(firstName + " " + lastName);
        }


        Bitmap image = null;

        if (contactId != 0) {
            image = loadContactPhoto(contactId);
            if (image != null) {
                image = roundCorneredImage(image);

                SLLog.info("Found user image: " + firstName);
            }
        }

        //if none found, draw an oval and add the name
        if (image == null) {
            // The fallback here is 100×100, smaller than the 180×180 photos from
            // roundCorneredImage.
            image = drawInitials(new ClVector2d(100, 100), firstName, lastName);
        }

        //cache the image for next time
        if (email != null && email.length() > 0) {
            ContactImageEntry imageEntry = new ContactImageEntry();

            imageEntry.firstName = firstName;
            imageEntry.lastName = lastName;
            imageEntry.email = email;
            imageEntry.bitmap = image;

            imageCache.add(imageEntry);
        }

        return image;
    }


    /**
     * Uses the same files-directory path scheme as updateFileImageCache, keyed by the local user's
     * guid.
     */
    public boolean haveLocalProfilePhoto() {
        String guid = SLDataMgr.getInstance().userLocal.guid.guid;

        String filePath = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + "/" + guid + ".jpg";

        File file = new File(filePath);

        if (file.exists()) {
            return true;
        }

        return false;
    }


    /**
     * Public wrapper that draws a 180×180 initials image without touching the cache.
     */
    public static Bitmap initialsImage(String firstName, String lastName)
    {
        return drawInitials(new ClVector2d(180, 180), firstName, lastName);
    }
}
