package com.talteno.bachaopk.model;

import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.nodes.CCSprite;

/**
 * Data holder for one power-up: its type, an int state, name and sprite.
 */
public class PowerUp {

	private GameUtil.PowerupType type;
	private int state;
	private String name;
	private CCSprite sprite;

	public PowerUp(GameUtil.PowerupType type, int state, String name, CCSprite sp){
		this.type = type;
		this.state = state;
		this.name = name;
		this.sprite = sp;

	}

	public GameUtil.PowerupType getType() {
		return type;
	}

	public CCSprite getSprite() {
		return sprite;
	}

	public void setSprite(CCSprite sprite) {
		this.sprite = sprite;
	}
}
