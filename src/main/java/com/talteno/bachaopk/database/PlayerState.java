/*
 * Plain in-memory copy of one player row, passed between the database classes and game code
 * through getters and setters that do no checks and have no side effects.
 */
package com.talteno.bachaopk.database;

public class PlayerState {

    /**
     * Neither constructor sets this and PlayerStateDataSource.getPlayer does not fill it, so it
     * stays 0 unless a caller sets it.
     */
    private long id;
    private int hammerCount;
    private int laserCount;
    private int lifeCount;
    private int holyLightCount;
    private int personalBest;
    /**
     * Held as an int rather than a boolean to match the INTEGER tutorial_played column it is read
     * from and written to.
     */
    private int tutorialCompleted;


    public PlayerState() {
    }

    /**
     * Arguments follow the table's column order, from hammer count through the tutorial flag; id
     * is left at 0.
     */
    public PlayerState(int hammerCount, int laserCount, int lifeCount, int holyLightCount, int personalBest, int tutorialCompleted) {
        this.hammerCount = hammerCount;
        this.laserCount = laserCount;
        this.lifeCount = lifeCount;
        this.holyLightCount = holyLightCount;
        this.personalBest = personalBest;
        this.tutorialCompleted = tutorialCompleted;


    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getHammerCount() {
        return hammerCount;
    }

    public void setHammerCount(int hammerCount) {
        this.hammerCount = hammerCount;
    }

    public int getLaserCount() {
        return laserCount;
    }

    public void setLaserCount(int laserCount) {
        this.laserCount = laserCount;
    }

    public int getLifeCount() {
        return lifeCount;
    }

    public void setLifeCount(int lifeCount) {
        this.lifeCount = lifeCount;
    }

    public int getHolyLightCount() {
        return holyLightCount;
    }

    public void setHolyLightCount(int holyLightCount) {
        this.holyLightCount = holyLightCount;
    }

    public int getPersonalBest() {
        return personalBest;
    }

    public void setPersonalBest(int personalBest) {
        this.personalBest = personalBest;
    }

    public int getTutorialCompleted() {
        return tutorialCompleted;
    }

    public void setTutorialCompleted(int tutorialCompleted) {
        this.tutorialCompleted = tutorialCompleted;
    }
}
