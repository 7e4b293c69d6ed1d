/*
 * A value type for a listening voice. Equality, hashing and the text form all use the id, name and
 * gender, so two voices whose fields are equal compare equal and hash alike.
 */
package com.priratra.chengziqipao;

public final class ListenVoice {
    public final String id;
    public final String name;
    public final String gender;

    public ListenVoice(String str, String str2, String str3) {
        this.id = str;
        this.name = str2;
        this.gender = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ListenVoice) {
            ListenVoice listenVoice = (ListenVoice) obj;
            // The fields must be non-null: a null id, name or gender on this object throws here,
            // and in hashCode as well.
            if (this.id.equals(listenVoice.id) && this.name.equals(listenVoice.name) && this.gender.equals(listenVoice.gender)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (id * 31 + name) * 31 + gender.
        return this.gender.hashCode() + (this.name.hashCode() + this.id.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "ListenVoice(id=" + this.id + ", name=" + this.name + ", gender=" + this.gender + ")";
    }
}
