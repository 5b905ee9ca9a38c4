/*
 * Creates and upgrades the SQLite database that keeps one player's item counts, best score and
 * tutorial flag in a single table. On the first open, onCreate builds the player table and then
 * inserts one row of zeros, so readers can count on a row being present. onUpgrade drops that
 * table and rebuilds it the same way, which resets every stored value.
 */
package com.talteno.bachaopk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = DatabaseHelper.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "gog_db";

    // Table Names
    public static final String TABLE_PLAYER = "player";

    /**
     * Kept private because the shown queries never filter on it; they read or update the whole
     * table instead.
     */
    private static final String KEY_ID = "id";
    public static final String KEY_HAMMER_COUNT = "hammer_count";
    public static final String KEY_LASER_COUNT = "laser_count";
    public static final String KEY_LIFE_COUNT = "life_count";
    public static final String KEY_HOLY_LIGHT_COUNT = "holylight_count";
    public static final String KEY_PERSONAL_BEST = "personal_best";
    public static final String KEY_TUTORIAL_PLAYED = "tutorial_played";

    // Table Create Statements
    private static final String CREATE_TABLE_PLAYER = "CREATE TABLE " + TABLE_PLAYER
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_HAMMER_COUNT + " INTEGER ,"
            + KEY_LASER_COUNT + " INTEGER ,"
            + KEY_LIFE_COUNT + " INTEGER ,"
            + KEY_HOLY_LIGHT_COUNT + " INTEGER ,"
            + KEY_PERSONAL_BEST + " INTEGER"
            + "," + KEY_TUTORIAL_PLAYED + " INTEGER)";



    /**
     * Raising DATABASE_VERSION makes the platform call onUpgrade on the next open, which wipes all
     * saved progress.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_PLAYER);
        // Runs on the same db handed to onCreate, so the default row is written before the helper
        // returns the database to its first caller.
        insertDefaultPlayer(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYER);
        // create new tables
        onCreate(db);
    }
    
    /**
     * Builds an all-zero PlayerState and copies its counts and best score into the insert. It
     * returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
     */
    public long insertDefaultPlayer(final SQLiteDatabase db) {
        // Creating content values
        ContentValues values = new ContentValues();
        PlayerState defaultState = new PlayerState(0, 0, 0, 0, 0, 0);
        values.put(KEY_HAMMER_COUNT, defaultState.getHammerCount());
        values.put(KEY_LASER_COUNT, defaultState.getLaserCount());
        values.put(KEY_HOLY_LIGHT_COUNT, defaultState.getHolyLightCount());
        values.put(KEY_LIFE_COUNT, defaultState.getLifeCount());
        values.put(KEY_PERSONAL_BEST, defaultState.getPersonalBest());

        // insert row
        return db.insert(TABLE_PLAYER, null, values);
    }

}
