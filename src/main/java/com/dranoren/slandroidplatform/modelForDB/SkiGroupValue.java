/*
 * Holds one immutable record of three strings, eight doubles and an int behind the SkiGroup
 * accessors, and is created only through the nested SkiGroupBuilder. Its setters may be called in
 * any order. The three string setters throw NullPointerException on null, and each of the nine
 * primitive setters sets its own bit in setFlags. build() compares that mask with 511 and checks
 * the strings, then throws IllegalStateException listing every absent property or hands all twelve
 * values to the private constructor. equals and hashCode cover all twelve fields in the same
 * order, so equal groups hash alike.
 */
package com.dranoren.slandroidplatform.modelForDB;

final class SkiGroupValue extends SkiGroup {

    /**
     * These strings are non-null after build(), which is why equals, hashCode and toString use
     * them without checks.
     */
    private final String guid;
    private final String guidResort;
    private final String createdDate;
    private final double avgSpeed;
    private final double duration;
    private final double linearDistance;
    private final double vertDistance;
    private final double maxAltitude;
    private final double maxSpeed;
    private final double maxSlope;
    private final double avgSlope;
    /**
     * savedToServer is an int, not a boolean; no allowed values are enforced here, so any int the
     * caller sets is stored and compared.
     */
    private final int savedToServer;

    @Override
    public double avgSlope() {
        return avgSlope;
    }

    @Override
    public double avgSpeed() {
        return avgSpeed;
    }

    @Override
    public String createdDate() {
        return createdDate;
    }

    @Override
    public double duration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any SkiGroup implementation through its accessors; null or an unrelated type
        // returns false.
        if (o instanceof SkiGroup) {
            SkiGroup that = (SkiGroup) o;
            // Doubles compare by Double.doubleToLongBits, so two NaN statistics count as equal
            // while 0.0 differs from -0.0; savedToServer is compared last as a plain int.
            return (this.guid.equals(that.guid()))
                 && (this.guidResort.equals(that.guidResort()))
                 && (this.createdDate.equals(that.createdDate()))
                 && (Double.doubleToLongBits(this.avgSpeed) == Double.doubleToLongBits(that.avgSpeed()))
                 && (Double.doubleToLongBits(this.duration) == Double.doubleToLongBits(that.duration()))
                 && (Double.doubleToLongBits(this.linearDistance) == Double.doubleToLongBits(that.linearDistance()))
                 && (Double.doubleToLongBits(this.vertDistance) == Double.doubleToLongBits(that.vertDistance()))
                 && (Double.doubleToLongBits(this.maxAltitude) == Double.doubleToLongBits(that.maxAltitude()))
                 && (Double.doubleToLongBits(this.maxSpeed) == Double.doubleToLongBits(that.maxSpeed()))
                 && (Double.doubleToLongBits(this.maxSlope) == Double.doubleToLongBits(that.maxSlope()))
                 && (Double.doubleToLongBits(this.avgSlope) == Double.doubleToLongBits(that.avgSlope()))
                 && (this.savedToServer == that.savedToServer());
        }
        return false;
    }

    @Override
    public String guid() {
        return guid;
    }

    @Override
    public String guidResort() {
        return guidResort;
    }

    @Override
    public int hashCode() {
        // Uses the same order as equals: seed 1, then for each field multiply by 1000003 and XOR
        // in its hash; overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= guid.hashCode();
        h *= 1000003;
        h ^= guidResort.hashCode();
        h *= 1000003;
        h ^= createdDate.hashCode();
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(avgSpeed) ^ (Double.doubleToLongBits(avgSpeed) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(duration) ^ (Double.doubleToLongBits(duration) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(linearDistance) ^ (Double.doubleToLongBits(linearDistance) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(vertDistance) ^ (Double.doubleToLongBits(vertDistance) >>> 32));
        h *= 1000003;
        // maxAltitude is folded like the other doubles, by XORing the high and low halves of its
        // 64-bit pattern; 2.0 has bits 0x4000000000000000 and folds to 0x40000000.
        h ^= (int) (Double.doubleToLongBits(maxAltitude) ^ (Double.doubleToLongBits(maxAltitude) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(maxSpeed) ^ (Double.doubleToLongBits(maxSpeed) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(maxSlope) ^ (Double.doubleToLongBits(maxSlope) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(avgSlope) ^ (Double.doubleToLongBits(avgSlope) >>> 32));
        h *= 1000003;
        // savedToServer is XORed in directly at the last step, so changing it from 0 to 1 flips
        // only the lowest bit of the final hash.
        h ^= savedToServer;
        return h;
    }

    @Override
    public double linearDistance() {
        return linearDistance;
    }

    @Override
    public double maxAltitude() {
        return maxAltitude;
    }

    @Override
    public double maxSlope() {
        return maxSlope;
    }

    @Override
    public double maxSpeed() {
        return maxSpeed;
    }

    @Override
    public int savedToServer() {
        return savedToServer;
    }

    @Override
    public String toString() {
        // Prints all twelve fields as name=value pairs under the SkiGroup label, in declaration
        // order.
        return "SkiGroup{"
                + "guid=" + guid + ", "
                + "guidResort=" + guidResort + ", "
                + "createdDate=" + createdDate + ", "
                + "avgSpeed=" + avgSpeed + ", "
                + "duration=" + duration + ", "
                + "linearDistance=" + linearDistance + ", "
                + "vertDistance=" + vertDistance + ", "
                + "maxAltitude=" + maxAltitude + ", "
                + "maxSpeed=" + maxSpeed + ", "
                + "maxSlope=" + maxSlope + ", "
                + "avgSlope=" + avgSlope + ", "
                + "savedToServer=" + savedToServer
                + "}";
    }

    @Override
    public double vertDistance() {
        return vertDistance;
    }

    /**
     * Only the builder calls this; it stores its arguments as given because build() has already
     * validated them.
     */
    private SkiGroupValue(
            String guid,
            String guidResort,
            String createdDate,
            double avgSpeed,
            double duration,
            double linearDistance,
            double vertDistance,
            double maxAltitude,
            double maxSpeed,
            double maxSlope,
            double avgSlope,
            int savedToServer) {
        this.guid = guid;
        this.guidResort = guidResort;
        this.createdDate = createdDate;
        this.avgSpeed = avgSpeed;
        this.duration = duration;
        this.linearDistance = linearDistance;
        this.vertDistance = vertDistance;
        this.maxAltitude = maxAltitude;
        this.maxSpeed = maxSpeed;
        this.maxSlope = maxSlope;
        this.avgSlope = avgSlope;
        this.savedToServer = savedToServer;
    }

    /**
     * Bit positions here follow a different property order than in SkiCompletedBuilder, so masks
     * cannot be copied between the two builders.
     */
    static final class SkiGroupBuilder extends SkiGroup.Builder {
        /**
         * Null means not yet set, because the string setters never store null.
         */
        private String guid;
        private String guidResort;
        private String createdDate;
        private double avgSpeed;
        private double duration;
        private double linearDistance;
        private double vertDistance;
        private double maxAltitude;
        private double maxSpeed;
        private double maxSlope;
        private double avgSlope;
        private int savedToServer;
        // one bit per primitive property that has been set
        private short setFlags;

        @Override
        SkiGroup.Builder setCreatedDate(String createdDate) {
            if (createdDate == null) {
                throw new NullPointerException("Null createdDate");
            }
            this.createdDate = createdDate;
            return this;
        }

        @Override
        SkiGroup.Builder setGuid(String guid) {
            if (guid == null) {
                throw new NullPointerException("Null guid");
            }
            this.guid = guid;
            return this;
        }

        @Override
        SkiGroup.Builder setGuidResort(String guidResort) {
            if (guidResort == null) {
                throw new NullPointerException("Null guidResort");
            }
            this.guidResort = guidResort;
            return this;
        }

        @Override
        SkiGroup.Builder setLinearDistance(double linearDistance) {
            this.linearDistance = linearDistance;
            // Bits in this builder run avgSpeed 0x1, duration 0x2, linearDistance 0x4,
            // vertDistance 0x8, maxAltitude 0x10, maxSpeed 0x20, maxSlope 0x40, avgSlope 0x80 and
            // savedToServer 0x100.
            setFlags |= 0x4;
            return this;
        }

        @Override
        SkiGroup.Builder setMaxAltitude(double maxAltitude) {
            this.maxAltitude = maxAltitude;
            setFlags |= 0x10;
            return this;
        }

        @Override
        SkiGroup.Builder setMaxSlope(double maxSlope) {
            this.maxSlope = maxSlope;
            setFlags |= 0x40;
            return this;
        }

        @Override
        SkiGroup.Builder setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
            setFlags |= 0x20;
            return this;
        }

        @Override
        SkiGroup.Builder setVertDistance(double vertDistance) {
            this.vertDistance = vertDistance;
            setFlags |= 0x8;
            return this;
        }

        @Override
        SkiGroup.Builder setAvgSlope(double avgSlope) {
            this.avgSlope = avgSlope;
            setFlags |= 0x80;
            return this;
        }

        @Override
        SkiGroup.Builder setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
            setFlags |= 0x1;
            return this;
        }

        @Override
        SkiGroup.Builder setDuration(double duration) {
            this.duration = duration;
            setFlags |= 0x2;
            return this;
        }

        @Override
        SkiGroup.Builder setSavedToServer(int savedToServer) {
            this.savedToServer = savedToServer;
            // savedToServer takes the ninth bit, 0x100; setting it to 0 still counts as set,
            // because build() looks only at the flag.
            setFlags |= 0x100;
            return this;
        }

        @Override
        SkiGroup build() {
            // The nine bits together equal 0x1FF = 511; a builder missing only savedToServer holds
            // 0xFF = 255, fails this test and reports savedToServer.
            if (setFlags != 511 || guid == null || guidResort == null || createdDate == null) {
                StringBuilder missing = new StringBuilder();
                if (guid == null) {
                    missing.append(" guid");
                }
                if (guidResort == null) {
                    missing.append(" guidResort");
                }
                if (createdDate == null) {
                    missing.append(" createdDate");
                }
                if ((setFlags & 0x1) == 0) {
                    missing.append(" avgSpeed");
                }
                if ((setFlags & 0x2) == 0) {
                    missing.append(" duration");
                }
                if ((setFlags & 0x4) == 0) {
                    missing.append(" linearDistance");
                }
                if ((setFlags & 0x8) == 0) {
                    missing.append(" vertDistance");
                }
                if ((setFlags & 0x10) == 0) {
                    missing.append(" maxAltitude");
                }
                if ((setFlags & 0x20) == 0) {
                    missing.append(" maxSpeed");
                }
                if ((setFlags & 0x40) == 0) {
                    missing.append(" maxSlope");
                }
                if ((setFlags & 0x80) == 0) {
                    missing.append(" avgSlope");
                }
                if ((setFlags & 0x100) == 0) {
                    missing.append(" savedToServer");
                }
                // Lists every absent property in check order, for example "Missing required
                // properties: guidResort maxAltitude".
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The order must match the constructor's parameters; with several adjacent doubles, a
            // swap still compiles but puts values in the wrong fields.
            return new SkiGroupValue(
                    guid,
                    guidResort,
                    createdDate,
                    avgSpeed,
                    duration,
                    linearDistance,
                    vertDistance,
                    maxAltitude,
                    maxSpeed,
                    maxSlope,
                    avgSlope,
                    savedToServer);
        }
    }

}
