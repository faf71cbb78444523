/*
 * Keeps three kinds of record in one local SQLite database: downloaded files, saved items, and a
 * cached list of online files. Inserts and deletes open the writable database and close it once
 * the result is known; reads use the readable database and close only their cursor. The online
 * cache is filled in bulk by insertOnline, emptied by deleteAllOnline, and read back by
 * loadOnlineSubject and loadOnlineLesson, which filter by type and subject (and term) and build
 * full links from a host path held in shared preferences. The companion constants name every table
 * and column, so onCreate and all queries must use the same set.
 */
package com.valvadex.secondamexams.other

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.preference.PreferenceManager
import com.valvadex.secondamexams.models.DownloadsModel
import com.valvadex.secondamexams.models.LessonData
import com.valvadex.secondamexams.models.OnlineModel
import com.valvadex.secondamexams.models.SavedModel
import com.valvadex.secondamexams.models.SubjectData

class SQLiteHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * The same statements are rerun by onUpgrade and, for the online table, by checkSaved, so IF
     * NOT EXISTS is needed to leave existing tables alone; id is an INTEGER PRIMARY KEY, so it is
     * the rowid and a second row with the same id is refused.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_DOWNLOADS($ID INTEGER PRIMARY KEY,$TITLE TEXT, $PATH TEXT)")
        db?.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_SAVED($ID INTEGER PRIMARY KEY,$TITLE TEXT, $NETWORK TEXT, $PATH TEXT)")
        db?.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_ONLINE($ID INTEGER PRIMARY KEY,$URL TEXT, $FILETITLE TEXT, $LEVEL TEXT, $SUBJECT TEXT, $TYPE TEXT, $TERM TEXT, $CORRECTION TEXT)")
    }

    /**
     * Runs only when DATABASE_VERSION is raised on an installed database; tables are dropped, not
     * migrated. onCreate skips the tables that are not dropped yet.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_DOWNLOADS")
        onCreate(db)
        db.execSQL("DROP TABLE IF EXISTS $TABLE_SAVED")
        onCreate(db)
        db.execSQL("DROP TABLE IF EXISTS $TABLE_ONLINE")
        onCreate(db)
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on an id already
     * stored; apply hands back that result after closing the database.
     */
    fun insertDownload(download: DownloadsModel): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(ID, download.id)
            put(TITLE, download.title)
            put(PATH, download.path)
        }
        return db.insert(TABLE_DOWNLOADS, null, values).apply { db.close() }
    }

    /**
     * Reads every row into DownloadsModel objects; on an empty table moveToFirst is false and the
     * list stays empty.
     */
    fun getAllDownloads(): ArrayList<DownloadsModel> {
        val downloadsList = ArrayList<DownloadsModel>()
        val db = this.readableDatabase
        val selectQuery = "SELECT * FROM $TABLE_DOWNLOADS"
        val cursor: Cursor
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: java.lang.Exception) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex is looked up by name on each row, so the columns must match those
                // onCreate defines or it yields -1.
                val id = cursor.getInt(cursor.getColumnIndex(ID))
                val title = cursor.getString(cursor.getColumnIndex(TITLE))
                val path = cursor.getString(cursor.getColumnIndex(PATH))
                downloadsList.add(DownloadsModel(id, title, path))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return downloadsList
    }

    /**
     * The id is an Int, so interpolating it gives only a number, e.g. 42 becomes the clause id=42;
     * the result is the count of rows removed, 0 when none match.
     */
    fun deleteDownloadById(id: Int): Int {
        val db = this.writableDatabase

        return db.delete(TABLE_DOWNLOADS, "$ID=$id", null).apply { db.close() }
    }

    fun insertSaved(saved: SavedModel): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            // A repeated id makes the insert return -1; default SavedModel ids are drawn from
            // the whole positive Int range.
            put(ID, saved.id)
            put(TITLE, saved.title)
            put(NETWORK, saved.network)
            put(PATH, saved.path)
        }
        return db.insert(TABLE_SAVED, null, values).apply { db.close() }
    }

    /**
     * Works like getAllDownloads with the extra network column, keeping the table's row order.
     */
    fun getAllSaved(): ArrayList<SavedModel> {
        val savedList = ArrayList<SavedModel>()
        val db = this.readableDatabase
        val selectQuery = "SELECT * FROM $TABLE_SAVED"
        val cursor: Cursor
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: java.lang.Exception) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex(ID))
                val title = cursor.getString(cursor.getColumnIndex(TITLE))
                val network = cursor.getString(cursor.getColumnIndex(NETWORK))
                val path = cursor.getString(cursor.getColumnIndex(PATH))
                savedList.add(SavedModel(id, title, network, path))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return savedList
    }

    fun deleteSavedById(id: Int): Int {
        val db = this.writableDatabase

        return db.delete(TABLE_SAVED, "$ID=$id", null).apply { db.close() }
    }

    /**
     * One ContentValues is reused for every row; each pass overwrites all eight keys before
     * inserting, so no value carries over from the row before.
     */
    fun insertOnline(online: List<OnlineModel>, activity: Activity): Long {
        val db = writableDatabase
        val values = ContentValues()
        for (i in 0 until online.size) {
            values.put(ID, online[i].id)
            values.put(URL, online[i].url)
            values.put(FILETITLE, online[i].filetitle)
            values.put(LEVEL, online[i].level)
            values.put(SUBJECT, online[i].subject)
            values.put(TYPE, online[i].type)
            values.put(TERM, online[i].term)
            values.put(CORRECTION, online[i].correction)

            // The result of each row insert is discarded; a row whose id is already cached fails
            // on its own and the loop goes on, and the Long returned comes from the insert after
            // the loop.
            db.insert(TABLE_ONLINE, null, values)
        }
        return db.insert(TABLE_ONLINE, null, null).apply { db.close() }
    }

    /**
     * Returns cached rows matching type, term and subject, in ascending id order, as SubjectData
     * with full links.
     */
    fun loadOnlineSubject(subjectId: String, type: String, term: String, activity: Activity): ArrayList<SubjectData> {
        val subjectList = ArrayList<SubjectData>()
        val selectQuery = "SELECT * FROM $TABLE_ONLINE WHERE $TYPE=? AND $TERM=? AND $SUBJECT=? ORDER BY $ID ASC"
        // Order must follow the placeholders in selectQuery: type, then term, then subject.
        val selectionArgs = arrayOf(type, term, subjectId)
        val db = this.readableDatabase
        val cursor: Cursor
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs)
        } catch (e: java.lang.Exception) {
            db.execSQL(selectQuery, selectionArgs)
            return ArrayList()
        }
        // The stored url is appended with no separator, so a prefix ending in a slash plus url
        // exam1.pdf gives the prefix followed by exam1.pdf; without a saved hostnameAndPath the
        // built-in prefix is used.
        val hostName = PreferenceManager.getDefaultSharedPreferences(activity).getString("hostnameAndPath", "https://exams.example/upload/pdf_files/")
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(cursor.getColumnIndex(ID))
                val url = cursor.getString(cursor.getColumnIndex(URL))
                val title = cursor.getString(cursor.getColumnIndex(FILETITLE))
                cursor.getString(cursor.getColumnIndex(LEVEL))
                val subj = cursor.getString(cursor.getColumnIndex(SUBJECT))
                cursor.getString(cursor.getColumnIndex(TYPE))
                val term = cursor.getString(cursor.getColumnIndex(TERM))
                val correction = cursor.getString(cursor.getColumnIndex(CORRECTION))
                // Argument order is correction, network, path, title, subject, term; network is
                // set to the string true for every online row.
                subjectList.add(SubjectData(correction, "true", hostName + url, title, subj, term))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return subjectList
    }

    /**
     * Returns every cached online row unfiltered as OnlineModel; the table is created first if
     * absent, so a database lacking it gives an empty list.
     */
    fun checkSaved(): ArrayList<OnlineModel> {
        val onlineList = ArrayList<OnlineModel>()
        val db = readableDatabase
        db?.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_ONLINE($ID INTEGER PRIMARY KEY,$URL TEXT, $FILETITLE TEXT, $LEVEL TEXT, $SUBJECT TEXT, $TYPE TEXT, $TERM TEXT, $CORRECTION TEXT)")
        val selectQuery = "SELECT * FROM $TABLE_ONLINE "
        val cursor: Cursor
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: java.lang.Exception) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex(ID))
                val url = cursor.getString(cursor.getColumnIndex(URL))
                val title = cursor.getString(cursor.getColumnIndex(FILETITLE))
                val level = cursor.getString(cursor.getColumnIndex(LEVEL))
                val subj = cursor.getString(cursor.getColumnIndex(SUBJECT))
                val type = cursor.getString(cursor.getColumnIndex(TYPE))
                val term = cursor.getString(cursor.getColumnIndex(TERM))
                val correction = cursor.getString(cursor.getColumnIndex(CORRECTION))
                onlineList.add(OnlineModel(id, url, title, level, subj, type, term, correction))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return onlineList
    }

    /**
     * Same lookup as loadOnlineSubject without the term filter, so rows of every term for that
     * type and subject come back, each reduced to the flag true, the full link and the title.
     */
    fun loadOnlineLesson(subjectId: String, type: String, activity: Activity): ArrayList<LessonData> {
        val lessonList = ArrayList<LessonData>()
        val selectQuery = "SELECT * FROM $TABLE_ONLINE WHERE $TYPE=? AND $SUBJECT=? ORDER BY $ID ASC"
        val selectionArgs = arrayOf(type, subjectId)
        val db = this.readableDatabase
        val hostName = PreferenceManager.getDefaultSharedPreferences(activity).getString("hostnameAndPath", "https://exams.example/upload/pdf_files/")
        val cursor: Cursor
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs)
        } catch (e: java.lang.Exception) {
            db.execSQL(selectQuery, selectionArgs)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(cursor.getColumnIndex(ID))
                val url = cursor.getString(cursor.getColumnIndex(URL))
                val title = cursor.getString(cursor.getColumnIndex(FILETITLE))
                cursor.getString(cursor.getColumnIndex(LEVEL))
                cursor.getString(cursor.getColumnIndex(SUBJECT))
                cursor.getString(cursor.getColumnIndex(TYPE))
                cursor.getString(cursor.getColumnIndex(TERM))
                cursor.getString(cursor.getColumnIndex(CORRECTION))
                lessonList.add(LessonData("true", hostName + url, title))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return lessonList
    }

    /**
     * Removes all cached online rows but keeps the table, so insertOnline can refill it.
     */
    fun deleteAllOnline() {
        val writableDB = writableDatabase
        writableDB?.execSQL("DELETE FROM $TABLE_ONLINE")
        writableDB.close()
    }

    companion object {
        /**
         * File name that SQLiteOpenHelper opens or creates in the app's database folder.
         */
        private const val DATABASE_NAME = "thedatabase.db"
        private const val DATABASE_VERSION = 1

        private const val TABLE_DOWNLOADS = "table_downloads"
        /**
         * ID, TITLE and PATH are shared by several tables; the online table uses FILETITLE for its
         * title instead.
         */
        private const val ID = "id"
        private const val TITLE = "title"
        private const val PATH = "path"

        private const val TABLE_SAVED = "table_saved"
        private const val NETWORK = "network"

        private const val TABLE_ONLINE = "table_online"

        private const val FILETITLE = "filetitle"
        private const val URL = "url"
        private const val LEVEL = "level"
        private const val SUBJECT = "subject"
        private const val TYPE = "type"
        private const val TERM = "term"
        private const val CORRECTION = "correction"
    }
}
