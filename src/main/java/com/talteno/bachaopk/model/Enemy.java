/*
 * Holds one enemy's data: its sprite, type, taps required, taps done so far, state and image name.
 * Getters and setters do no checks, so tapsDone is never compared to tapsRequired here and callers
 * must do any counting or limits.
 */
package com.talteno.bachaopk.model;

import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.nodes.CCSprite;

public class Enemy {

	private CCSprite sprite  ;
	private GameUtil.EnemyType type ;
	private int tapsRequired;
	private int tapsDone;
	private GameUtil.EnemyState state;
	private String name;
	
	/**
	 * The caller supplies tapsDone, so an enemy can start partly tapped; imgName is stored as
	 * name.
	 */
	public Enemy(GameUtil.EnemyType type, int tapsRequired, int tapsDone, GameUtil.EnemyState state,String imgName,CCSprite sp){
		this.sprite = sp;
		this.type = type;
		this.tapsRequired = tapsRequired;
		this.tapsDone = tapsDone;
		this.state = state;
		this.name = imgName;
		
	}
	
	public GameUtil.EnemyType getType() {
		return type;
	}
	public void setType(GameUtil.EnemyType type) {
		this.type = type;
	}
	public int getTapsRequired() {
		return tapsRequired;
	}
	public void setTapsRequired(int tapsRequired) {
		this.tapsRequired = tapsRequired;
	}
	public GameUtil.EnemyState getState() {
		return state;
	}
	public void setState(GameUtil.EnemyState state) {
		this.state = state;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public CCSprite getSprite() {
		return sprite;
	}
	public void setSprite(CCSprite sprite) {
		this.sprite = sprite;
	}

	public int getTapsDone() {
		return tapsDone;
	}

	public void setTapsDone(int tapsDone) {
		this.tapsDone = tapsDone;
	} 
}
