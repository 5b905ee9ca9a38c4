/*
 * Gives game code read and write access to the single player row through a shared, lazily created
 * instance. The instance must be opened through initialize or open before any query, because every
 * query uses the database handle that open stores. getPlayer and updatePlayer move a whole
 * PlayerState in and out. The two single-column readers each return a fallback value when no row
 * can be read.
 */
package com.talteno.bachaopk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PlayerStateDataSource {

    /**
     * Created on the first getInstance call; later calls ignore their context argument and return
     * this same object.
     */
    private static PlayerStateDataSource datasource;

    // Database fields
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public static PlayerStateDataSource getInstance(Context context) {
        if (datasource == null)
            datasource = new PlayerStateDataSource(context);
        return datasource;
    }

    /**
     * Public, so callers can also build separate instances, each with its own helper.
     */
    public PlayerStateDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Must run before any query or update, since database stays null until open assigns it.
     */
    public void initialize() {
        this.open();
    }

    public void open() throws SQLException {
        // The first call here triggers DatabaseHelper.onCreate, so the default row exists once
        // this returns; it throws if the database cannot be opened.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads the first row of the player table into a new PlayerState, without copying id. It
     * expects at least one row, which the default row inserted on creation supplies.
     */
    public PlayerState getPlayer() {
        String selectQuery = "SELECT  * FROM " + DatabaseHelper.TABLE_PLAYER;
        Cursor c = database.rawQuery(selectQuery, null);

        if (c != null)
            c.moveToFirst();

        PlayerState playerState = new PlayerState();
        playerState.setHammerCount(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_HAMMER_COUNT)));
        playerState.setLaserCount(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_LASER_COUNT)));
        playerState.setLifeCount(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_LIFE_COUNT)));
        playerState.setHolyLightCount(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_HOLY_LIGHT_COUNT)));
        playerState.setPersonalBest(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_PERSONAL_BEST)));
        playerState.setTutorialCompleted(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_TUTORIAL_PLAYED)));
        c.close();
        return playerState;
    }

    /**
     * Writes every field with no WHERE clause, so all rows in the table are updated; with the
     * single default row this saves the player. Returns the number of rows changed.
     */
    public int updatePlayer(PlayerState playerState) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_HAMMER_COUNT, playerState.getHammerCount());
        values.put(DatabaseHelper.KEY_LASER_COUNT, playerState.getLaserCount());
        values.put(DatabaseHelper.KEY_LIFE_COUNT, playerState.getLifeCount());
        values.put(DatabaseHelper.KEY_HOLY_LIGHT_COUNT, playerState.getHolyLightCount());
        values.put(DatabaseHelper.KEY_PERSONAL_BEST, playerState.getPersonalBest());
        values.put(DatabaseHelper.KEY_TUTORIAL_PLAYED, playerState.getTutorialCompleted());
        // updating row
        return database.update(DatabaseHelper.TABLE_PLAYER, values, null,
                null);
    }

    /**
     * Returns the stored tutorial flag, or -1 when the table has no row or the query throws, so
     * callers can tell a failed read from a stored 0.
     */
    public int isTutorialPlayer(){
        String selectQuery = "SELECT  " + DatabaseHelper.KEY_TUTORIAL_PLAYED + " FROM " + DatabaseHelper.TABLE_PLAYER;
        Cursor cursor = null;
        int tutorialPlayed = -1;
            try{
                cursor = database.rawQuery(selectQuery, null);
                if (cursor != null && cursor.moveToFirst())
                    tutorialPlayed = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TUTORIAL_PLAYED));
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        finally {
                // Closed in finally so the cursor is released even after an exception.
                if (cursor != null)
                    cursor.close();
            }
        return tutorialPlayed;
    }
    /**
     * Follows the same pattern as isTutorialPlayer but falls back to 0, so a failed read looks the
     * same as a best score of zero.
     */
    public int getPlayerPersonalBest(){
        String selectQuery = "SELECT  " + DatabaseHelper.KEY_PERSONAL_BEST + " FROM " + DatabaseHelper.TABLE_PLAYER;
        Cursor cursor = null;
        int personalBest = 0;
        try{
            cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst())
                personalBest = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_PERSONAL_BEST));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return personalBest;
    }
}
