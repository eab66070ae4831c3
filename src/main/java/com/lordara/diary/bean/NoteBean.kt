/*
 * Room entity for the note table that is also Parcelable, so a note can travel between screens
 * inside an Intent. The parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.lordara.diary.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

/*
* 笔记
* */
@Entity(tableName = "note")
data class NoteBean(@PrimaryKey(autoGenerate = true) var id: Long? = null,
                    var title: String = "",
                    var content: String = "",
                    var label: String = "",
                    var time: Long = 0,
                    var isCollected: Boolean = false):Parcelable{

    /**
     * A leading 0 means the id is null and no long follows.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0 ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An id of 42 writes 1 then 42. A null id writes only 0, so an unsaved note keeps a null
        // id and Room still generates its key.
        if(id != null) {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(label)
        dest.writeLong(time)
        dest.writeInt(if(isCollected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoteBean> {
        override fun createFromParcel(parcel: Parcel): NoteBean {
            return NoteBean(parcel)
        }

        override fun newArray(size: Int): Array<NoteBean?> {
            return arrayOfNulls(size)
        }
    }
}
