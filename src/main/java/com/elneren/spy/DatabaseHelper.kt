package com.elneren.spy

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.io.IOException

/**
 * Opens the word database. On first start updateDataBase installs it from the SQL file bundled
 * in assets; later starts find it in place and keep the user's edits.
 */
class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    @Throws(IOException::class)
    fun updateDataBase() {
        if (context.getDatabasePath(DB_NAME).exists()) {
            return
        }
        val script = context.assets.open(DB_ASSET).bufferedReader().use { it.readText() }
        val db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null)
        db.beginTransaction()
        try {
            for (statement in script.split(";\n")) {
                if (statement.isNotBlank()) {
                    db.execSQL(statement)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            db.close()
        }
    }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val DB_NAME = "spy.db"
        private const val DB_ASSET = "spy.sql"
    }
}
