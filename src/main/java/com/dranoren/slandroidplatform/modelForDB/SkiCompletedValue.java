/*
 * Holds one immutable record of five strings, two ints and seven doubles behind the SkiCompleted
 * accessors, and assembles it through the nested builder. Callers fill a SkiCompletedBuilder by
 * calling its setters in any order. The string setters reject null at once, and each primitive
 * setter sets its own bit in setFlags, so build() can tell an explicit zero from a value never
 * set. build() throws IllegalStateException naming every absent property; otherwise it passes all
 * fourteen values to the private constructor. Because of that check every string field is
 * non-null, and equals, hashCode and toString rely on this without guarding.
 */
package com.dranoren.slandroidplatform.modelForDB;

final class SkiCompletedValue extends SkiCompleted {

    /**
     * These five strings are never null once constructed, because the builder's setters refuse
     * null and build() refuses an unset string, so equals and hashCode call methods on them
     * directly.
     */
    private final String guidObject;
    private final String guidGroup;
    private final String createdDate;
    private final String deviceDbKey;
    private final String name;
    /**
     * type and difficulty are plain ints with no range check anywhere here; any value, including
     * 0, is accepted as long as its setter was called.
     */
    private final int type;
    private final int difficulty;
    private final double avgSpeed;
    private final double duration;
    private final double linearDistance;
    private final double vertDistance;
    private final double maxSpeed;
    private final double maxSlope;
    private final double avgSlope;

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
    public String deviceDbKey() {
        return deviceDbKey;
    }

    @Override
    public int difficulty() {
        return difficulty;
    }

    @Override
    public double duration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal to itself without comparing fourteen
        // fields.
        if (o == this) {
            return true;
        }
        // Accepts any SkiCompleted, not only this class, and reads the other side through its
        // accessors, so another implementation holding the same values compares equal; a null
        // argument fails instanceof and falls through to false.
        if (o instanceof SkiCompleted) {
            SkiCompleted that = (SkiCompleted) o;
            // Strings are compared with equals and doubles by their bit patterns from
            // Double.doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 are unequal, matching
            // how hashCode folds the same bits.
            return (this.guidObject.equals(that.guidObject()))
                 && (this.guidGroup.equals(that.guidGroup()))
                 && (this.createdDate.equals(that.createdDate()))
                 && (this.deviceDbKey.equals(that.deviceDbKey()))
                 && (this.name.equals(that.name()))
                 && (this.type == that.type())
                 && (this.difficulty == that.difficulty())
                 && (Double.doubleToLongBits(this.avgSpeed) == Double.doubleToLongBits(that.avgSpeed()))
                 && (Double.doubleToLongBits(this.duration) == Double.doubleToLongBits(that.duration()))
                 && (Double.doubleToLongBits(this.linearDistance) == Double.doubleToLongBits(that.linearDistance()))
                 && (Double.doubleToLongBits(this.vertDistance) == Double.doubleToLongBits(that.vertDistance()))
                 && (Double.doubleToLongBits(this.maxSpeed) == Double.doubleToLongBits(that.maxSpeed()))
                 && (Double.doubleToLongBits(this.maxSlope) == Double.doubleToLongBits(that.maxSlope()))
                 && (Double.doubleToLongBits(this.avgSlope) == Double.doubleToLongBits(that.avgSlope()));
        }
        return false;
    }

    @Override
    public String guidGroup() {
        return guidGroup;
    }

    @Override
    public String guidObject() {
        return guidObject;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and
        // XORs in that field's hash; int overflow simply wraps. Objects that are equal under
        // equals feed identical inputs, so their hashes match.
        int h = 1;
        h *= 1000003;
        h ^= guidObject.hashCode();
        h *= 1000003;
        h ^= guidGroup.hashCode();
        h *= 1000003;
        h ^= createdDate.hashCode();
        h *= 1000003;
        h ^= deviceDbKey.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        // type is already an int, so it is XORed in unchanged, as is difficulty below.
        h ^= type;
        h *= 1000003;
        h ^= difficulty;
        h *= 1000003;
        // Each double is turned into its 64 raw bits, and the high half is XORed onto the low half
        // before the cast to int; for 1.0 the bits are 0x3FF0000000000000, which folds to
        // 0x3FF00000 ^ 0 = 0x3FF00000.
        h ^= (int) (Double.doubleToLongBits(avgSpeed) ^ (Double.doubleToLongBits(avgSpeed) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(duration) ^ (Double.doubleToLongBits(duration) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(linearDistance) ^ (Double.doubleToLongBits(linearDistance) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(vertDistance) ^ (Double.doubleToLongBits(vertDistance) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(maxSpeed) ^ (Double.doubleToLongBits(maxSpeed) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(maxSlope) ^ (Double.doubleToLongBits(maxSlope) >>> 32));
        h *= 1000003;
        h ^= (int) (Double.doubleToLongBits(avgSlope) ^ (Double.doubleToLongBits(avgSlope) >>> 32));
        return h;
    }

    @Override
    public double linearDistance() {
        return linearDistance;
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
    public String name() {
        return name;
    }

    @Override
    public String toString() {
        // Lists every field as name=value in declaration order under the SkiCompleted label;
        // doubles print through Java's default double-to-string form, such as 12.5 or NaN.
        return "SkiCompleted{"
                + "guidObject=" + guidObject + ", "
                + "guidGroup=" + guidGroup + ", "
                + "createdDate=" + createdDate + ", "
                + "deviceDbKey=" + deviceDbKey + ", "
                + "name=" + name + ", "
                + "type=" + type + ", "
                + "difficulty=" + difficulty + ", "
                + "avgSpeed=" + avgSpeed + ", "
                + "duration=" + duration + ", "
                + "linearDistance=" + linearDistance + ", "
                + "vertDistance=" + vertDistance + ", "
                + "maxSpeed=" + maxSpeed + ", "
                + "maxSlope=" + maxSlope + ", "
                + "avgSlope=" + avgSlope
                + "}";
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public double vertDistance() {
        return vertDistance;
    }

    /**
     * Private, so the builder is the only way to get an instance; it copies its arguments without
     * checks because build() has already verified them.
     */
    private SkiCompletedValue(
            String guidObject,
            String guidGroup,
            String createdDate,
            String deviceDbKey,
            String name,
            int type,
            int difficulty,
            double avgSpeed,
            double duration,
            double linearDistance,
            double vertDistance,
            double maxSpeed,
            double maxSlope,
            double avgSlope) {
        this.guidObject = guidObject;
        this.guidGroup = guidGroup;
        this.createdDate = createdDate;
        this.deviceDbKey = deviceDbKey;
        this.name = name;
        this.type = type;
        this.difficulty = difficulty;
        this.avgSpeed = avgSpeed;
        this.duration = duration;
        this.linearDistance = linearDistance;
        this.vertDistance = vertDistance;
        this.maxSpeed = maxSpeed;
        this.maxSlope = maxSlope;
        this.avgSlope = avgSlope;
    }

    /**
     * Mutable, and build() does not reset it: calling build() twice with no changes yields two
     * distinct but equal values, and a setter called twice keeps only the last value.
     */
    static final class SkiCompletedBuilder extends SkiCompleted.Builder {
        /**
         * String fields stay null until set, and null here is exactly what build() reads as
         * missing.
         */
        private String guidObject;
        private String guidGroup;
        private String createdDate;
        private String deviceDbKey;
        private String name;
        private int type;
        private int difficulty;
        private double avgSpeed;
        private double duration;
        private double linearDistance;
        private double vertDistance;
        private double maxSpeed;
        private double maxSlope;
        private double avgSlope;
        // one bit per primitive property that has been set
        private short setFlags;

        @Override
        SkiCompleted.Builder setCreatedDate(String createdDate) {
            // Rejecting null at the setter means the only null this field can hold is the unset
            // state, so build() never mistakes an explicit null for an omitted call.
            if (createdDate == null) {
                throw new NullPointerException("Null createdDate");
            }
            this.createdDate = createdDate;
            return this;
        }

        @Override
        SkiCompleted.Builder setDeviceDbKey(String deviceDbKey) {
            if (deviceDbKey == null) {
                throw new NullPointerException("Null deviceDbKey");
            }
            this.deviceDbKey = deviceDbKey;
            return this;
        }

        @Override
        SkiCompleted.Builder setGuidGroup(String guidGroup) {
            if (guidGroup == null) {
                throw new NullPointerException("Null guidGroup");
            }
            this.guidGroup = guidGroup;
            return this;
        }

        /**
         * setGuid stores into guidObject; the names differ, but this is the only setter that fills
         * that field.
         */
        @Override
        SkiCompleted.Builder setGuid(String guidObject) {
            if (guidObject == null) {
                throw new NullPointerException("Null guidObject");
            }
            this.guidObject = guidObject;
            return this;
        }

        @Override
        SkiCompleted.Builder setName(String name) {
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.name = name;
            return this;
        }

        @Override
        SkiCompleted.Builder setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
            // Marks maxSpeed as set with bit 0x40; the bit stays on even when the value is 0.0,
            // which is how an intentional zero differs from the default.
            setFlags |= 0x40;
            return this;
        }

        @Override
        SkiCompleted.Builder setVertDistance(double vertDistance) {
            this.vertDistance = vertDistance;
            setFlags |= 0x20;
            return this;
        }

        @Override
        SkiCompleted.Builder setDifficulty(int difficulty) {
            this.difficulty = difficulty;
            setFlags |= 0x2;
            return this;
        }

        @Override
        SkiCompleted.Builder setType(int type) {
            this.type = type;
            setFlags |= 0x1;
            return this;
        }

        @Override
        SkiCompleted.Builder setDuration(double duration) {
            this.duration = duration;
            setFlags |= 0x8;
            return this;
        }

        @Override
        SkiCompleted.Builder setLinearDistance(double linearDistance) {
            this.linearDistance = linearDistance;
            setFlags |= 0x10;
            return this;
        }

        @Override
        SkiCompleted.Builder setMaxSlope(double maxSlope) {
            this.maxSlope = maxSlope;
            setFlags |= 0x80;
            return this;
        }

        @Override
        SkiCompleted.Builder setAvgSlope(double avgSlope) {
            this.avgSlope = avgSlope;
            setFlags |= 0x100;
            return this;
        }

        @Override
        SkiCompleted.Builder setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
            setFlags |= 0x4;
            return this;
        }

        @Override
        SkiCompleted build() {
            // The nine primitive bits, 0x1 through 0x100, together make 0x1FF = 511, so any unset
            // primitive leaves setFlags below 511; with only avgSlope missing it is 0xFF = 255 and
            // this branch runs.
            if (setFlags != 511 || guidObject == null || guidGroup == null || createdDate == null || deviceDbKey == null || name == null) {
                // Collects every missing property, each prefixed by a space, rather than stopping
                // at the first one found.
                StringBuilder missing = new StringBuilder();
                if (guidObject == null) {
                    missing.append(" guidObject");
                }
                if (guidGroup == null) {
                    missing.append(" guidGroup");
                }
                if (createdDate == null) {
                    missing.append(" createdDate");
                }
                if (deviceDbKey == null) {
                    missing.append(" deviceDbKey");
                }
                if (name == null) {
                    missing.append(" name");
                }
                if ((setFlags & 0x1) == 0) {
                    missing.append(" type");
                }
                if ((setFlags & 0x2) == 0) {
                    missing.append(" difficulty");
                }
                if ((setFlags & 0x4) == 0) {
                    missing.append(" avgSpeed");
                }
                if ((setFlags & 0x8) == 0) {
                    missing.append(" duration");
                }
                if ((setFlags & 0x10) == 0) {
                    missing.append(" linearDistance");
                }
                if ((setFlags & 0x20) == 0) {
                    missing.append(" vertDistance");
                }
                if ((setFlags & 0x40) == 0) {
                    missing.append(" maxSpeed");
                }
                if ((setFlags & 0x80) == 0) {
                    missing.append(" maxSlope");
                }
                if ((setFlags & 0x100) == 0) {
                    missing.append(" avgSlope");
                }
                // With name and maxSpeed unset, for example, the message reads "Missing required
                // properties: name maxSpeed", in the order of the checks above.
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Arguments follow the constructor's positional order; swapping two adjacent doubles
            // here would still compile but would store values in the wrong fields.
            return new SkiCompletedValue(
                    guidObject,
                    guidGroup,
                    createdDate,
                    deviceDbKey,
                    name,
                    type,
                    difficulty,
                    avgSpeed,
                    duration,
                    linearDistance,
                    vertDistance,
                    maxSpeed,
                    maxSlope,
                    avgSlope);
        }
    }

}
