/*
 * Holds thirteen on/off switches, all on by default, and makes them Parcelable so the whole set
 * can be passed between Android components. Each flag is written as an int 1 or 0 and read back by
 * testing for non-zero, in one fixed order.
 */
package com.elneren.spy

import android.os.Parcel
import android.os.Parcelable

class Location(var countries: Boolean = true, var inHome: Boolean = true, var closed: Boolean = true,
               var `public`: Boolean = true, var nature: Boolean = true, var transport: Boolean = true, var sport: Boolean = true,
                var hobby: Boolean = true, var city: Boolean = true, var carTime: Boolean = true, var art: Boolean = true,
               var famous: Boolean = true, var mySet: Boolean = true) : Parcelable {
    /**
     * Reads the flags in the same order that writeToParcel writes them. Reordering only one side
     * would swap values, for example putting the written countries value into inHome.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (countries) 1 else 0)
        parcel.writeInt(if (inHome) 1 else 0)
        parcel.writeInt(if (closed) 1 else 0)
        parcel.writeInt(if (`public`) 1 else 0)
        parcel.writeInt(if (nature) 1 else 0)
        parcel.writeInt(if (transport) 1 else 0)
        parcel.writeInt(if (sport) 1 else 0)
        parcel.writeInt(if (hobby) 1 else 0)
        parcel.writeInt(if (city) 1 else 0)
        parcel.writeInt(if (carTime) 1 else 0)
        parcel.writeInt(if (art) 1 else 0)
        parcel.writeInt(if (famous) 1 else 0)
        parcel.writeInt(if (mySet) 1 else 0)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild a Location from a Parcel. newArray returns an
     * array of nulls with the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }


}
