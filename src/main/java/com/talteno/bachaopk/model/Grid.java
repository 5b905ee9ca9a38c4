/*
 * Holds the list of cells; 64 is only the starting capacity, so the list starts empty and can
 * grow.
 */
package com.talteno.bachaopk.model;

import java.util.ArrayList;

public class Grid {

	ArrayList<Cell> gameCells =   new ArrayList<Cell>(64);
	
	
	public ArrayList<Cell> getGameCells() {
		return gameCells;
	}

	public void setGameCells(ArrayList<Cell> gameCells) {
		this.gameCells = gameCells;
	}
	
	
}
