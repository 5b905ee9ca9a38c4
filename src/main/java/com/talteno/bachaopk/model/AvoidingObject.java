package com.talteno.bachaopk.model;

import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.nodes.CCSprite;

/**
 * Data holder for one avoiding object: its type, an int state, image name, sprite, point value and
 * group enemy drop count.
 */
public class AvoidingObject {

	private GameUtil.AvoidingObjType type;
	private int in;
	private String name;
	private CCSprite sprite;
	private int points;
	private int groupEnemyDrops;

	public AvoidingObject(GameUtil.AvoidingObjType type, int in, String imgName,CCSprite sp,int ptrs,int groupEnemeyDrops){
		this.type = type;
		this.in = in;
		this.name = imgName;
		this.sprite = sp;
		this.points = ptrs;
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

	/**
	 * The state accessors read and write the field named in.
	 */
	public int getState() {
		return in;
	}

	public void setState(int in) {
		this.in = in;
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
