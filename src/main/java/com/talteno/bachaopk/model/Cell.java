/*
 * Wraps one sprite with a getter and setter; Grid keeps a list of these cells.
 */
package com.talteno.bachaopk.model;

import org.cocos2d.nodes.CCSprite;

public class Cell {
	private CCSprite sprite;

	public Cell(CCSprite sprite){
		this.sprite = sprite;
	}

	public CCSprite getSprite() {
		return sprite;
	}

	public void setSprite(CCSprite sprite) {
		this.sprite = sprite;
	}
}
