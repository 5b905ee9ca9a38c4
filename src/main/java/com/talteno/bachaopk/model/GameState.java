/*
 * Holds one game's counts per enemy kind, the current score, item counts (hammer, laser, life,
 * holy light), the personal best and a tutorial-played value.
 * SceneController.updatePlayerStateInDb copies the item counts, personal best and tutorial value
 * from GameUtil.gameState into the database; the per-enemy counts and score are not part of that
 * copy. The title screen builds an all-zero instance for the tutorial.
 */
package com.talteno.bachaopk.model;

public class GameState {

	private int ghostCount;
	private int swampMonsterCount;
	private int demonCount;
	private int gargoyleCount;
	private int currentScore;
	private int hammerCount;
	private int laserCount;
	private int lifeCount;
	private int holyLightCount;
	private int personalBest;
	private int tutorialPlayed;
	
	

	/**
	 * Only six fields are set here; hammer, laser, life, holy light and personal best start at 0
	 * until their setters run.
	 */
	public GameState(int ghostCount, int swampMonsterCount, int demonCount,
			int gargoyleCount, int currentScore, int tutorialPlayed ) {
		super();
		this.ghostCount = ghostCount;
		this.swampMonsterCount = swampMonsterCount;
		this.demonCount = demonCount;
		this.gargoyleCount = gargoyleCount;
		this.currentScore = currentScore;
		this.tutorialPlayed = tutorialPlayed;

	}

	public int getGhostCount() {
		return ghostCount;
	}

	public void setGhostCount(int ghostCount) {
		this.ghostCount = ghostCount;
	}

	public int getSwampMonsterCount() {
		return swampMonsterCount;
	}

	public void setSwampMonsterCount(int swampMonsterCount) {
		this.swampMonsterCount = swampMonsterCount;
	}

	public int getDemonCount() {
		return demonCount;
	}

	public void setDemonCount(int demonCount) {
		this.demonCount = demonCount;
	}

	public int getGargoyleCount() {
		return gargoyleCount;
	}

	public void setGargoyleCount(int gargoyleCount) {
		this.gargoyleCount = gargoyleCount;
	}

	/**
	 * getScore and setScore read and write the same currentScore field as getCurrentScore and
	 * setCurrentScore.
	 */
	public int getScore() {
		return currentScore;
	}

	public void setScore(int score) {
		this.currentScore = score;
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

	public int getCurrentScore() {
		return currentScore;
	}

	public void setCurrentScore(int currentScore) {
		this.currentScore = currentScore;
	}

	public int getTutorialPlayed() {
		return tutorialPlayed;
	}

	public void setTutorialPlayed(int tutorialPlayed) {
		this.tutorialPlayed = tutorialPlayed;
	}
	
	

}
