/*
 * Prepares the app's database when the process starts: DatabaseHelper updates it and then opens it
 * writable. The database and the Resources are kept in companion statics that Repository reads. It
 * also installs a default font for inflated views through ViewPump and Calligraphy. The static
 * getters throw until onCreate has finished.
 */
package com.elneren.spy

import android.app.Application
import android.content.res.Resources
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import java.io.IOException

class SpyApp: Application() {

    override fun onCreate() {
        super.onCreate()

        val databaseHelper = DatabaseHelper(applicationContext)
        // An IOException here becomes an Error, which stops app startup.
        try {
            databaseHelper.updateDataBase()
        } catch (mIOException: IOException) {
            throw Error("UnableToUpdateDatabase")
        }
        try {
            appDb = databaseHelper.writableDatabase
        } catch (mSQLException: SQLException) {
            throw mSQLException
        }

         ViewPump.init(ViewPump.builder()     // устанавливаем шрифты
            .addInterceptor(CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/MyFont.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()))
            .build())

        // This is assigned last, so getResources() fails with a NullPointerException if it is
        // called before this line.
        appResources = getResources()
    }


    companion object {
        private var appDb: SQLiteDatabase? = null
        private var appResources: Resources? = null

        fun getAppDataBase(): SQLiteDatabase {
            return appDb!!
        }

        fun getResources(): Resources {
            return appResources!!
        }
    }
}
