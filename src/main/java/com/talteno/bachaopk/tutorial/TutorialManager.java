/*
 * Keeps one shared tutorial state: a step counter that callers advance or set, plus lookups that
 * turn particular step numbers into an enemy, power-up, avoiding object, group of swipe enemies or
 * instruction text. Steps with no matching case give null, or an empty string for text. addEnemy
 * and addPowerUp save the current step's lookup result into fields that the getters then return.
 * Swipe enemies build up in one list that createGhostEnemies adds to and doesIntersactEnemy
 * hit-tests against. Every lookup reads currentStep, so the step must be set or advanced before
 * asking for that step's content.
 */
package com.talteno.bachaopk.tutorial;

import com.talteno.bachaopk.model.AvoidingObject;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.model.PowerUp;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.GameUtil.AvoidingObjType;
import com.talteno.bachaopk.utils.GameUtil.EnemyType;
import com.talteno.bachaopk.utils.GameUtil.PowerupType;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

/**
 * 
 * Here we manage entire Tutorial Putting Logic
 *
 */

public class TutorialManager {


	/*********
	 * Fields
	 *********/
		
	private static TutorialManager tutorialInstance;
	
	/**
	 * Set by addEnemy or setCurrentEnemy; null after addEnemy runs at a step that has no enemy.
	 */
	private Enemy currentEnemy;
	private PowerUp currentPowerUp;
	private AvoidingObject currentAvoidingObj; 
	/**
	 * Enemies shown for a swipe step; createGhostEnemies adds to this list without clearing it
	 * first.
	 */
	private ArrayList<Enemy> currentSwipeEnemies; 
	
	private boolean isTutorialActive = false;
	/**
	 * Starts at 0, which has no case in any lookup, so step 0 gives no enemy, power-up, object or
	 * text, while createGhostEnemies gives three ghosts.
	 */
	private int currentStep = 0;
	private int totalSteps = 10;
	
	private boolean forceTutorial = false;
	
	/*********
	 * Methods
	 *********/
	
	public TutorialManager() {

		super();
		// Created here so getCurrentSwipeEnemies and doesIntersactEnemy get a list, not null,
		// until setCurrentSwipeEnemies replaces it.
		currentSwipeEnemies = new ArrayList<Enemy>();
		
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards,
	 * unless setTutorialInstance swaps it out.
	 */
	public static TutorialManager getInstance() {

		if(tutorialInstance == null) {
			tutorialInstance = new TutorialManager();
		}
		
		return tutorialInstance;
	}

	
	/**
	 * Overwrites currentEnemy even when the step has no enemy, so it clears an earlier step's
	 * enemy to null.
	 */
	public void addEnemy(){

		Enemy enemy = getCurrentStepEnemy();
		this.currentEnemy = enemy;
	}
	
	/**
	 * Same as addEnemy: a step without a power-up sets currentPowerUp to null.
	 */
	public void addPowerUp(){
		
		PowerUp powerup = getCurrentStepPowerup();
		this.currentPowerUp = powerup;
	}
	
	/**
	 * Only step 31 gives an object, a skull; each call builds a new object with its own sprite.
	 */
	public AvoidingObject getCurrentStepAvoidingObject(){
		
		AvoidingObject avoidObj = null;
		
		switch (currentStep) {
		case 31: //31

			avoidObj = GameUtil.getAvoidingObjByType(AvoidingObjType.SKULL);
			break;

		default:
			break;
		}
		
		return avoidObj;
		
	}
	
	/**
	 * Steps 1, 9, 13 and 17 give a ghost, swamp monster, demon and gargoyle; GameUtil picks a
	 * random sprite variant and makes a new Enemy on each call.
	 */
	public Enemy getCurrentStepEnemy(){
		
		Enemy myEnemy = null;
		
		switch (currentStep) {
		case 1: //1
			myEnemy = GameUtil.getEnemyByType(EnemyType.GHOST);
			break;

		case 9: //9
			myEnemy = GameUtil.getEnemyByType(EnemyType.SWAMP_MONSTER);
			break;
		
		case 13: //13
			myEnemy = GameUtil.getEnemyByType(EnemyType.DEMON);
			break;
			
		case 17: //17
			myEnemy = GameUtil.getEnemyByType(EnemyType.GARGOYLE);
			break;
			
		default:
			break;
		}
		
		return myEnemy;
		
	}
	
	/**
	 * Steps 23, 39, 50 and 57 give hammer, laser, holy light and life; the order of the cases has
	 * no effect on the result.
	 */
	public PowerUp getCurrentStepPowerup(){
		
		PowerUp myPowerup = null;
		
		switch (currentStep) {
		
		case 23: //23
			myPowerup = GameUtil.getPowerupByType(PowerupType.HAMMER);
			break;
			
		case 39: //39
			myPowerup = GameUtil.getPowerupByType(PowerupType.LASER);
			break;
		
		case 57: //57
			myPowerup = GameUtil.getPowerupByType(PowerupType.LIFE);
			break;

		case 50: //50
			myPowerup = GameUtil.getPowerupByType(PowerupType.HOLY_LIGHT);
			break;
			
		default:
			break;
		}
		
		return myPowerup;
		
	}

	public ArrayList<Enemy> getCurrentSwipeEnemies() {
		return currentSwipeEnemies;
	}

	/**
	 * Replaces the list reference; a null list is handled by createGhostEnemies, which recreates
	 * it, and by doesIntersactEnemy, which returns null.
	 */
	public void setCurrentSwipeEnemies(ArrayList<Enemy> _enemies) {
		this.currentSwipeEnemies = _enemies;
	}
	
	/**
	 * Adds three enemies for the current step to the shared list and returns that same list. Steps
	 * 21 and 35 give gargoyle, swamp, demon; 37 gives swamp, ghost, demon; 39 gives swamp, demon,
	 * ghost; every other step gives three ghosts. Calling it twice at step 21 leaves six enemies.
	 */
	public ArrayList<Enemy>  createGhostEnemies(){
		
		// Rebuilds the list if setCurrentSwipeEnemies stored null.
		if (currentSwipeEnemies == null) {
			currentSwipeEnemies = new ArrayList<Enemy>();
		}
		
		switch (currentStep) {
		
		//Gargoyle, Swamp, Demon
		case 21:
			
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.GARGOYLE));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.SWAMP_MONSTER));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.DEMON));
			
			break;
			
		case 35: 
			
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.GARGOYLE));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.SWAMP_MONSTER));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.DEMON));
			
			break;
			
		case 37: //SH, G, DM 
			
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.SWAMP_MONSTER));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.GHOST));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.DEMON));
			
			break;

		case 39: //SH, DM, G
			
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.SWAMP_MONSTER));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.DEMON));
			currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.GHOST));
			
			break;
			
		default:
			
			// Each of the three ghosts gets its own random sprite variant.
			for (int row = 0; row < 3; row++) {
				
				currentSwipeEnemies.add(GameUtil.getEnemyByType(EnemyType.GHOST));
			}
			
			break;
		}
		
		return currentSwipeEnemies;
	}
	
	/**
	 * Creates text for tutorial according to current step
	 * @return		: Text for Current Step
	 */
	public String getCurrentStepText(){
		
		// There is no default branch, so any step without a case returns this empty string.
		String tutText = "";
		
		switch (this.currentStep) {
		case 3:
			tutText = "'Media Monsters' requires ONE Punch to kill";
			break;
		case 7:
			tutText = "By swiping 'Media Monsters' you can kill them all, while they are in the air";
			break;
		case 11:
			tutText = "'Media Swamps' are a bit tough... but requires only TWO Punches to kill";
			break;
		case 15:
			tutText = "'The Demons' they are hard to kill and often get together for bigger destructions. They require FOUR taps to kill";
			break;
		case 19:
			tutText = "\u2018The Gargoyle\u2019 they are seriously dangerous!!! They require SIX taps to kill.";
			break;
		case 25:
			tutText = "'Army Boot', will kill the monster that you tap on and any surrounding it within a one block distance";
			break;
		case 27:
			tutText = "Select the 'Boot' and tap on Landed Enemies to destroy them.";
			break;
		case 33:
			tutText = "'NRO' you have to avoid it as much as you can. It helps monster to land collectively";
			break;
			
		case 41:
			tutText = "\u2019DHARNA\u2019, will give you FIVE seconds to kill as many monsters as you like, by swiping over them. Even the landed ones regardless of their power";
			break;
			
		case 43:
			tutText = "Select 'DHARNA' and swipe on Landed monsters to destroy them.";
			break;
			
		case 52:
			tutText = "\u2018Long March\u2019 its rare but it\u2019s a gem. Will allow you to clear the screen in one go. Use it sensibly";
			break;
			
		case 54:
			tutText = "Select the \u2018Long March\u2019 and tap on Screen to clear the screen.";
			break;
			
		case 59:
			tutText = "\u2019Life\u2019 you will be able to resume game from same score where monsters defeated you by filling your screen";
			break;
		}

		return tutText;
	}
	
	public boolean isTutorialAlreadyPlayed(){
		
		return false;
	}
	
	/*********
	 * Declares
	 *********/
	
	public boolean isTutorialActive() {
		return isTutorialActive;
	}

	public void setTutorialActive(boolean isTutorialActive) {
		this.isTutorialActive = isTutorialActive;
	}

	/**
	 * Move you to next step can be used for fast forwarding
	 */
	public void advanceToNextStep(){
		// Has no upper bound, so the step can move past getTotalSteps and past the highest case.
		currentStep++;
	}
	
	/**
	 * Get Current Step of Tutorial
	 * @return : current step
	 */
	public int getCurrentStep() {
		
		return currentStep;
	}
	
	/**
	 * Set Required Step of Tutorial
	 * you can use this method to fast forward Tutorial
	 * @param step
	 */
	public void setCurrentStep(int step) {
		
		// Accepts any int, including negative values; steps that match no case give empty results.
		this.currentStep = step;
	}

	/**
	 * Getter for Total Steps of Tutorial
	 * @return : Total Steps of Tutorial
	 */
	public int getTotalSteps() {
		
		return totalSteps;
	}
	
	/**
	 * Setting Current Enemy
	 * @param currentStepEnemy : Current step Enemy
	 */
	public void setCurrentEnemy(Enemy currentStepEnemy) {
		
		this.currentEnemy = currentStepEnemy;
	}
	
	public Enemy getCurrentEnemy(){
		
		return this.currentEnemy;
	}

	public PowerUp getCurrentPowerUp() {
		return currentPowerUp;
	}

	public void setCurrentPowerUp(PowerUp currentPowerUp) {
		this.currentPowerUp = currentPowerUp;
	}
	
	/**
	 * Returns the first enemy, in list order, whose sprite bounding box contains the point, so
	 * where sprites overlap the earlier one wins; returns null when nothing is hit or the list is
	 * null.
	 */
	public Enemy doesIntersactEnemy(CGPoint location){
		
		if (currentSwipeEnemies!= null) {
			
			for (Enemy enemy : currentSwipeEnemies) {
				
				if (GameUtil.doesIntersactSprite(enemy.getSprite(), location)) {
					
					return enemy;
				}
			}
		}
		
		return null;
	}

	public AvoidingObject getCurrentAvoidingObj() {
		return currentAvoidingObj;
	}

	public void setCurrentAvoidingObj(AvoidingObject currentAvoidingObj) {
		this.currentAvoidingObj = currentAvoidingObj;
	}

	public static TutorialManager getTutorialInstance() {
		return tutorialInstance;
	}

	public static void setTutorialInstance(TutorialManager tutorialInstance) {
		TutorialManager.tutorialInstance = tutorialInstance;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public boolean isForceTutorial() {
		return forceTutorial;
	}

	public void setForceTutorial(boolean forceTutorial) {
		this.forceTutorial = forceTutorial;
	}
	
	
}
