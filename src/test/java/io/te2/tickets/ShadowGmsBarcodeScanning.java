/*
 * A Robolectric shadow of ML Kit's GmsBarcodeScanning: both getClient variants return a scanner
 * whose startScan yields a completed task holding a Barcode built from the static code field.
 * Tests set code before a scan starts. The Barcode reads its values from the private source class
 * below, which returns that one string as display value, raw value and raw bytes.
 */
package io.te2.tickets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The camera code scanner is a device: under the tests it hands back the code that the test puts
 * in front of it ({@link #code}).
 */
@Implements(GmsBarcodeScanning.class)
public class ShadowGmsBarcodeScanning {
    /**
     * Static, so a value set by one test stays for later scans in the same JVM until it is
     * changed. It is read when startScan runs, not when the client is made.
     */
    public static String code = "";

    @Implementation
    protected static GmsBarcodeScanner getClient(Context context) {
        // The options are passed as null; the two-argument form never reads them.
        return getClient(context, null);
    }

    @Implementation
    protected static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
        return new GmsBarcodeScanner() {
            @Override
            public Task<Barcode> startScan() {
                // Tasks.forResult gives a task that has already succeeded, so success listeners
                // get the barcode at once, with no camera and no wait.
                return Tasks.forResult(new Barcode(new ScannedCode(code)));
            }

            @Override
            public Feature[] getOptionalFeatures() {
                return new Feature[0];
            }
        };
    }

    private static final class ScannedCode implements BarcodeSource {
        private final String value;

        ScannedCode(String value) {
            this.value = value;
        }

        /**
         * Format and type are fixed. Location and structured fields return null, so only the
         * string values carry data.
         */
        @Override public int getFormat() { return Barcode.FORMAT_CODE_128; }
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
        @Override public String getDisplayValue() { return value; }
        @Override public String getRawValue() { return value; }
        /**
         * getBytes uses the platform's default charset.
         */
        @Override public byte[] getRawBytes() { return value.getBytes(); }
        @Override public Point[] getCornerPoints() { return null; }
    }
}
