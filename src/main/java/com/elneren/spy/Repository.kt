/*
 * Reads and updates SQLite tables whose rows hold an id, a name and an activ flag, using the
 * database that SpyApp stores at startup, so a Repository must be built only after SpyApp.onCreate
 * has run. Each write re-reads the whole table and returns it, so callers always receive the
 * current rows. getAllName merges the tables picked by a Location's flags, mostly suffixed with
 * the device language, and keeps only the active names.
 */
package com.elneren.spy

import android.content.ContentValues
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase

import java.util.Locale

class Repository() {
    /**
     * Fetched once at construction; it throws a NullPointerException if SpyApp has not yet opened
     * the database.
     */
    private val appDataBase: SQLiteDatabase = SpyApp.getAppDataBase()
    private val myResources: Resources = SpyApp.getResources()


    /**
     * Columns are read by position as id, name, activ. An empty table yields an empty list,
     * because isAfterLast is true for a cursor with no rows.
     */
    fun getListName(nameTable: String) : List<Name> {
        val listName = mutableListOf<Name>()
        val cursor = appDataBase.rawQuery("SELECT * FROM $nameTable", null).apply { moveToFirst() }
        while (!cursor.isAfterLast) {
            val id = cursor.getInt(0)
            val name = cursor.getString(1)
            val activ = cursor.getInt(2)
            listName.add(Name(id, name, activ))
            cursor.moveToNext()
        }
        cursor.close()
        return listName
    }


    /**
     * Only the name column is set, so id and activ are left to the table's own column definitions.
     */
    fun addName(nameTable: String, name: String) : List<Name> {
        val values = ContentValues().apply {
            put("name", name)
        }
        appDataBase.insert(nameTable, null, values)
        return getListName(nameTable)
    }


    /**
     * Flips the flag: 1 becomes 0, and any other value, 0 included, becomes 1. The row is matched
     * by name.id against the _id column.
     */
    fun setNewActive(nameTable: String, name: Name) : List<Name> {
        val values = ContentValues().apply {
            if (name.activ == 1) {
                put("activ", 0)
            } else {
                put ("activ", 1)
            }
        }
        appDataBase.update(nameTable, values, "_id = ${name.id}", null)
        return getListName(nameTable)
    }



    /**
     * Rows from every selected table are gathered first and then filtered to activ == 1. The same
     * name in two tables appears twice. With countries and mySet set on a German locale, it reads
     * Countries_de and then My_set.
     */
    fun getAllName(location: Location): List<String> {
        val listName = mutableListOf<Name>()
        val listAllName = mutableListOf<String>()
        val listSection = checkLocation(location)
        for (section in listSection) {
            val cursor = appDataBase.rawQuery("SELECT * FROM $section", null).apply { moveToFirst() }
            while (!cursor.isAfterLast) {
                val id = cursor.getInt(0)
                val name = cursor.getString(1)
                val activ = cursor.getInt(2)
                listName.add(Name(id, name, activ))
                cursor.moveToNext()
            }
            cursor.close()
        }
        for (name in listName) {
            if (name.activ == 1) {
                listAllName.add(name.name)
            }
        }
        return listAllName
    }


    /**
     * Table names follow the order of these checks. My_set is the only one without a language
     * suffix. If no flag is set, the list is empty and getAllName returns no names.
     */
    private fun checkLocation(location: Location) : MutableList<String> {
        val listRequest = mutableListOf<String>()
        if (location.countries) {
            listRequest.add("Countries_${getLanguage()}")
        }
        if (location.inHome) {
            listRequest.add("House_${getLanguage()}")
        }
        if (location.closed){
            listRequest.add("Closed_${getLanguage()}")
        }
        if (location.`public`){
            listRequest.add("Public_${getLanguage()}")
        }
        if (location.nature){
            listRequest.add("Geography_${getLanguage()}")
        }
        if (location.transport){
            listRequest.add("Transport_${getLanguage()}")
        }
        if (location.sport){
            listRequest.add("Sport_${getLanguage()}")
        }
        if (location.hobby){
            listRequest.add("Hobby_${getLanguage()}")
        }
        if (location.city){
            listRequest.add("City_${getLanguage()}")
        }
        if (location.carTime){
            listRequest.add("Time_machine_${getLanguage()}")
        }
        if (location.art){
            listRequest.add("Art_${getLanguage()}")
        }
        if (location.famous){
            listRequest.add("Famous_${getLanguage()}")
        }
        if (location.mySet){
            listRequest.add("My_set")
        }
        return listRequest
    }


    /**
     * Maps ru, uk, kk and be to "ru", and de and fr to themselves. Anything else, for example
     * "es", falls back to "en".
     */
    private fun getLanguage() : String {
        return when {
            Locale.getDefault().language == "ru" -> {
                "ru"
            }
            Locale.getDefault().language == "uk" -> {
                "ru"
            }
            Locale.getDefault().language == "kk" -> {
                "ru"
            }
            Locale.getDefault().language == "be" -> {
                "ru"
            }
            Locale.getDefault().language == "de" -> {
                "de"
            }
            Locale.getDefault().language == "fr" -> {
                "fr"
            }
            else -> {
                "en"
            }
        }
    }
}
