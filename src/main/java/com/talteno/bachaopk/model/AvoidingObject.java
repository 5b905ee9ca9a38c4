/*
 * Holds one avoiding object's data: its type, an int state, an image name, its sprite, a point
 * value and a group-drop count. It has plain getters and setters and no logic or checks between
 * the fields.
 */
package com.talteno.bachaopk.model;

import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.nodes.CCSprite;

public class AvoidingObject {

	private GameUtil.AvoidingObjType type;
	private int state;
	private String name;
	private CCSprite sprite;
	private int points;
	private int groupEnemyDrops;

	/**
	 * The imgName argument is stored as name, and the sprite is kept by reference, not copied.
	 */
	public AvoidingObject(GameUtil.AvoidingObjType type, int state, String imgName,CCSprite sp,int points,int groupEnemeyDrops){
		this.type = type;
		this.state = state;
		this.name = imgName;
		this.sprite = sp;
		this.points = points;
		this.groupEnemyDrops = groupEnemeyDrops;

	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public GameUtil.AvoidingObjType getType() {
		return type;
	}

	public void setType(GameUtil.AvoidingObjType type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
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

	public int getGroupEnemyDrops() {
		return groupEnemyDrops;
	}

	public void setGroupEnemyDrops(int groupEnemyDrops) {
		this.groupEnemyDrops = groupEnemyDrops;
	}
}
