/*
 * Holds a venue lookup response as parsed by Gson. The @SerializedName keys map JSON fields onto
 * private fields, which the classes expose only through getters. VenueInfo wraps a Venue plus an
 * insideLocation flag. Venue carries hours, details, messages and a Location, and Location holds a
 * Center point with a radius.
 */
package biz.te2.seasonpasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class VenueInfo {

    @SerializedName("venue")
    private Venue venue;

    @SerializedName("insideLocation")
    private boolean insideLocation;

    public Venue getVenue() {
        return venue;
    }

    public boolean isInsideLocation() {
        return insideLocation;
    }

    public class Venue {

        @SerializedName("id")
        private String id;

        /**
         * Maps each message key to its text, read from the fields of a JSON object.
         */
        @SerializedName("messages")
        private Map<String, String> messages;

        /**
         * Because this is a primitive int, a missing value reads as 0, not null.
         */
        @SerializedName("gmtOffset")
        private int gmtOffset;

        @SerializedName("hours")
        private Hours hours;

        @SerializedName("name")
        private String name;

        @SerializedName("brandId")
        private String brandId;

        @SerializedName("details")
        private List<Detail> details;

        @SerializedName("timeZone")
        private String timeZone;

        /**
         * The elements keep whatever generic shape Gson gives untyped JSON, such as maps, lists or
         * strings.
         */
        @SerializedName("images")
        private List<Object> images;

        @SerializedName("location")
        private Location location;

        public String getId() {
            return id;
        }

        public Map<String, String> getMessages() {
            return messages;
        }

        public int getGmtOffset() {
            return gmtOffset;
        }

        public Hours getHours() {
            return hours;
        }

        public String getName() {
            return name;
        }

        public String getBrandId() {
            return brandId;
        }

        public List<Detail> getDetails() {
            return details;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public List<Object> getImages() {
            return images;
        }

        public Location getLocation() {
            return location;
        }

        public class Hours {

            @SerializedName("isOpen")
            private boolean isOpen;

            /**
             * The JSON keys open and close land in openTime and closeTime, and both stay unparsed
             * strings.
             */
            @SerializedName("open")
            private String openTime;

            @SerializedName("close")
            private String closeTime;

            public boolean isOpen() {
                return isOpen;
            }

            public String getOpenTime() {
                return openTime;
            }

            public String getCloseTime() {
                return closeTime;
            }
        }
    }

    /**
     * Declared on VenueInfo rather than on Venue, yet it is the type of Venue.location.
     */
    public class Location {
        @SerializedName("center")
        private Center center;

        @SerializedName("radius")
        private int radius;

        /**
         * The unit text for radius, kept exactly as sent.
         */
        @SerializedName("units")
        private String units;

        public Center getCenter() {
            return center;
        }

        public int getRadius() {
            return radius;
        }

        public String getUnits() {
            return units;
        }

        public class Center {
            @SerializedName("lat")
            private double lat;

            @SerializedName("lon")
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }

}
