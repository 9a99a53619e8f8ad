package com.belrovan.android.xmas_casino_slots;

/** Reel grids (rows 1 to 3 show) and a way to settle a spin that stopped on one. */
final class Outcomes {
	/** Three card 0 on line 1: 20 x bet. */
	static final int[][] WIN3 = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {0, 0, 0, 6, 7}, {4, 5, 6, 7, 1}};
	/** No line pays, no special card. */
	static final int[][] NONE = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {6, 7, 4, 5, 6}, {4, 5, 6, 7, 1}};
	/** Three scatters: 5 free spins. */
	static final int[][] FREE = {{0, 0, 0, 0, 0}, {1, 9, 3, 4, 5}, {6, 7, 9, 6, 7}, {4, 5, 6, 9, 1}};
	/** Five card 0 on line 1 (110 x bet in all). */
	static final int[][] FIVE = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {0, 0, 0, 0, 0}, {4, 5, 6, 7, 1}};
	/** Five jokers on line 1: the 5000 x bet jackpot, 5123 x bet in all. */
	static final int[][] JOKERS = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {8, 8, 8, 8, 8}, {4, 5, 6, 7, 1}};
	/** Card 0 in the bottom-left corner, nothing else. */
	static final int[][] CORNER = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {6, 7, 4, 5, 6}, {0, 5, 6, 7, 1}};
	static final int[][] DIAMOND = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {6, 7, 11, 5, 6}, {4, 5, 6, 7, 1}};
	static final int[][] BONUS = {{0, 0, 0, 0, 0}, {1, 2, 3, 4, 5}, {6, 7, 10, 5, 6}, {4, 5, 6, 7, 1}};

	/** The reels stopped on the grid with the multiplier drawn: the engine settles the spin. */
	static void settle(GameLayer game, int[][] grid, int multiplier) {
		for (int i = 0; i < grid.length; i++) game.m_Eng.m_nArrCards[i] = grid[i].clone();
		game.m_Eng.m_nMultGame = multiplier;
		game.m_Eng.m_bStartSlot = true;
		game.compareCards(0);
	}
}
