/*
 * Shared constants for enemy pool sizes, sprite variant counts, the reference screen size, screen
 * tags, display names, power-up weights and ad unit identifiers. As fields of an interface they
 * are all implicitly public static final.
 */
package com.talteno.bachaopk.utils;

public interface Constants {

	//All defined constants
	static final int TOTAL_ENEMY_COUNT = 100;

	static final int GHOST_COUNT = 30;
	/**
	 * The per-type ENEMIES_COUNT values set how many sprite variants exist: GameUtil passes them
	 * to nextInt, so 7 means files ghost_0 to ghost_6, 3 means swamp_0 to swamp_2, and so on.
	 */
	static final int GHOST_ENEMIES_COUNT = 7;
	
	static final int SWAMP_MONSTER_COUNT = 30;
	static final int SWAMP_ENEMIES_COUNT = 3;
	
	static final int DEMONS_COUNT = 30;
	static final int DEMON_ENEMIES_COUNT = 5;
	
	static final int GARGOYLE_COUNT = 10;
	static final int GARGOYLE_ENEMIES_COUNT = 4;

	
	/**
	 * ItemResizeUtil keeps its own float copies of 480 and 800, so changing these values does not
	 * change its scaling.
	 */
	static final int STANDARD_WIDTH = 480;
	static final int STANDARD_HEIGHT = 800;
	
	//Screen Names with Their values
	static final int SCREEN_TITLE_TAG = 1;
	static final int SCREEN_GAME_PLAY_TAG = 2;
	static final int SCREEN_BEGIN_TAG = 3;
	static final int SCREEN_GAMEOVER_TAG = 4;
	static final int SCREEN_SPLASH = 6;
	static final int SCREEN_INTRO = 7;
	
	//Enemy Names
	static final String ENEMY_GHOST_NAME = "Ghost";
	static final String ENEMY_SWAMP_MONSTER_NAME = "Swamp Monster";
	static final String ENEMY_DEMON_NAME = "Demon";
	static final String ENEMY_GARGOYLE_NAME = "Gargoyle";
	
	//Power Ups Names
	static final String POWERUP_HAMMER_NAME = "Hammer";
	static final String POWERUP_LASER_NAME = "Laser";
	static final String POWERUP_LIFE_NAME = "Life";
	static final String POWERUP_HOLYLIGHT_NAME = "Holy Light";
	
	//Avoiding Object Names
	static final String AVOIDING_OBJ_SKULL_NAME = "Skull";
	
	//Player alert INT
	static final int ALERT_LIVES = 5;

	/**
	 * The four weights add up to 60 + 20 + 10 + 10 = 100.
	 */
	static final int HAMMER_PORBABILITY 	= 60;
	static final int LASET_PORBABILITY 		= 20; 
	static final int HOLYLIGHT_PORBABILITY 	= 10;
	static final int LIFE_PORBABILITY		= 10;
	
	//Ad Units
	static final String BANNER_AD_ID = "YOUR_BANNER_AD_ID";
	static final String GAME_PLAY_AD = "YOUR_INTERSTITIAL_AD_ID";
	static final String GAME_OVER_AD = "YOUR_INTERSTITIAL_AD_ID";
}
