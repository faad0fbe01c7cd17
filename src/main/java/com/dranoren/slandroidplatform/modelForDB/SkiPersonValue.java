/*
 * Holds an immutable record of five strings behind the SkiPerson accessors, and is reachable only
 * through the nested SkiPersonBuilder. Each setter throws NullPointerException on null, and
 * build() throws IllegalStateException naming every string never set; otherwise it passes the five
 * values to the private constructor. With no primitive properties there is no bit mask, so a null
 * field alone marks an unset property.
 */
package com.dranoren.slandroidplatform.modelForDB;

final class SkiPersonValue extends SkiPerson {

    /**
     * All five fields are non-null once built, so equals, hashCode and toString use them without
     * null checks.
     */
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String groupGuid;
    private final String guid;

    @Override
    public String email() {
        return email;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any SkiPerson matches when all five strings are equal through its accessors;
        // String.equals is case-sensitive, so a difference in letter case in the email makes two
        // persons unequal.
        if (o instanceof SkiPerson) {
            SkiPerson that = (SkiPerson) o;
            return (this.email.equals(that.email()))
                 && (this.firstName.equals(that.firstName()))
                 && (this.lastName.equals(that.lastName()))
                 && (this.groupGuid.equals(that.groupGuid()))
                 && (this.guid.equals(that.guid()));
        }
        return false;
    }

    @Override
    public String firstName() {
        return firstName;
    }

    @Override
    public String groupGuid() {
        return groupGuid;
    }

    @Override
    public String guid() {
        return guid;
    }

    @Override
    public int hashCode() {
        // Seed 1, then for each string multiply by 1000003 and XOR in its hashCode, in the same
        // order equals checks them; overflow wraps.
        int h = 1;
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= firstName.hashCode();
        h *= 1000003;
        h ^= lastName.hashCode();
        h *= 1000003;
        h ^= groupGuid.hashCode();
        h *= 1000003;
        h ^= guid.hashCode();
        return h;
    }

    @Override
    public String lastName() {
        return lastName;
    }

    @Override
    public String toString() {
        // Includes every field, email and names too, as name=value pairs in declaration order.
        return "SkiPerson{"
                + "email=" + email + ", "
                + "firstName=" + firstName + ", "
                + "lastName=" + lastName + ", "
                + "groupGuid=" + groupGuid + ", "
                + "guid=" + guid
                + "}";
    }

    private SkiPersonValue(
            String email,
            String firstName,
            String lastName,
            String groupGuid,
            String guid) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.groupGuid = groupGuid;
        this.guid = guid;
    }

    /**
     * Setters may run in any order and repeatedly, with the last value kept; build() does not
     * clear the fields, so the builder can produce further equal instances.
     */
    static final class SkiPersonBuilder extends SkiPerson.Builder {
        private String email;
        private String firstName;
        private String lastName;
        private String groupGuid;
        private String guid;

        @Override
        SkiPerson.Builder setEmail(String email) {
            if (email == null) {
                throw new NullPointerException("Null email");
            }
            this.email = email;
            return this;
        }

        @Override
        SkiPerson.Builder setFirstName(String firstName) {
            if (firstName == null) {
                throw new NullPointerException("Null firstName");
            }
            this.firstName = firstName;
            return this;
        }

        @Override
        SkiPerson.Builder setGroupGuid(String groupGuid) {
            if (groupGuid == null) {
                throw new NullPointerException("Null groupGuid");
            }
            this.groupGuid = groupGuid;
            return this;
        }

        @Override
        SkiPerson.Builder setGuid(String guid) {
            if (guid == null) {
                throw new NullPointerException("Null guid");
            }
            this.guid = guid;
            return this;
        }

        @Override
        SkiPerson.Builder setLastName(String lastName) {
            if (lastName == null) {
                throw new NullPointerException("Null lastName");
            }
            this.lastName = lastName;
            return this;
        }

        @Override
        SkiPerson build() {
            // No setter stores null, so a null here can only mean that property's setter was never
            // called.
            if (email == null
                    || firstName == null
                    || lastName == null
                    || groupGuid == null
                    || guid == null) {
                StringBuilder missing = new StringBuilder();
                if (email == null) {
                    missing.append(" email");
                }
                if (firstName == null) {
                    missing.append(" firstName");
                }
                if (lastName == null) {
                    missing.append(" lastName");
                }
                if (groupGuid == null) {
                    missing.append(" groupGuid");
                }
                if (guid == null) {
                    missing.append(" guid");
                }
                // With only firstName and guid set, for example, the message is "Missing required
                // properties: email lastName groupGuid".
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new SkiPersonValue(
                    email,
                    firstName,
                    lastName,
                    groupGuid,
                    guid);
        }
    }

}
