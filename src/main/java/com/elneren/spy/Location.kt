package com.elneren.spy

import android.os.Parcel
import android.os.Parcelable

/**
 * Every flag defaults to true, so Location() has all thirteen flags set.
 */
class Location(var Countries: Boolean = true, var InHome: Boolean = true, var Closed: Boolean = true,
               var Public: Boolean = true, var Nature: Boolean = true, var Transport: Boolean = true, var Sport: Boolean = true,
                var Hobby: Boolean = true, var City: Boolean = true, var CarTime: Boolean = true, var Art: Boolean = true,
               var Famous: Boolean = true, var mySet: Boolean = true) : Parcelable {
    /**
     * Reads thirteen ints in parameter order, and any nonzero value counts as true; the order must
     * match writeToParcel exactly.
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

    /**
     * Writes each flag as 1 or 0 in declaration order; adding or reordering a field needs the same
     * change in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (Countries) 1 else 0)
        parcel.writeInt(if (InHome) 1 else 0)
        parcel.writeInt(if (Closed) 1 else 0)
        parcel.writeInt(if (Public) 1 else 0)
        parcel.writeInt(if (Nature) 1 else 0)
        parcel.writeInt(if (Transport) 1 else 0)
        parcel.writeInt(if (Sport) 1 else 0)
        parcel.writeInt(if (Hobby) 1 else 0)
        parcel.writeInt(if (City) 1 else 0)
        parcel.writeInt(if (CarTime) 1 else 0)
        parcel.writeInt(if (Art) 1 else 0)
        parcel.writeInt(if (Famous) 1 else 0)
        parcel.writeInt(if (mySet) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up to rebuild
     * a Parcelable.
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
