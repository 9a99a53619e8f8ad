/*
 * Holds a 4×5 grid of card ids, scrolls its columns during a spin and scores the grid once it
 * settles. ProcessSlot is called repeatedly while spinning; it moves each active column by its
 * step. Each time a column has moved one row spacing, it shifts the column down and draws a new
 * top card, using random rolls to thin out special symbols. Once isStopAllSlots reports every
 * column stopped, CompareCards scores the paylines in nArrRules, applies m_nMultGame, picks one
 * m_specialReward, grants free spins and writes its results into Global. Row 0 is the incoming
 * row: paylines and symbol tallies only read rows 1 to 3.
 */
package com.belrovan.android.xmas_casino_slots;

import java.util.Vector;

import org.cocos2d.utils.javolution.MathLib;

public class Engine {
	public static final int ROW_=4;
	public static final int COL_=5;
	public static final int CARD_COUNT=6+6;
	public static final int RULE_LINE_COUNT=20;
	/**
	 * Ids 0 to 7 are plain cards paid through rows 0 to 7 of nCardsScore; these four are the
	 * special symbols.
	 */
	public static final int BONUS_CARD=6+4, SCATTER_CARD=6+3, JOKER_CARD=6+2, DIAM_5_CARD=6+5;
	
	private static final String TAG = "Engine";
	
	/**
	 * A drawn special card survives only when random(0, chance) gives 0, so larger values make it
	 * rarer; chance_JOKER_CARD is rewritten before every draw.
	 */
	int chance_JOKER_CARD=3;
	int chance_SCATTER_CARD=2;
	int chance_BONUS_CARD=40;
	int chance_DIAM_5_CARD=15;
	int chance_DRAG=40;
	int chance_MULTI=90;
	int chance_MULTI_FREESPIN=18;
	
	/**
	 * Each flag lets a single bonus or five-diamond card through the draw filter; this class sets
	 * them but never clears them.
	 */
	boolean isBonusFound = false;
	boolean isDiam5Found = false;
	/**
	 * Lifetime tallies that CompareCards updates and nothing in this class reads.
	 */
	int scatterEver=0;
	int bonusEver=0;
	int jokerEver=0;
	int gamesEver=0;
	int freeEver=0;
	int rfree5Ever=0;
	int rfree10Ever=0;
	int rfree15Ever=0;
	int rfree40Ever=0;
	int multi5Ever=0;
	int multi3Ever=0;
	int multi2Ever=0;
	int cornerEver=0;
	int rbonus=0;
	int diamever=0;
	
	/**
	 * Indexed [row][col], with row 0 at the top.
	 */
	public int m_nArrCards[][];
	Vector<GAMERESULT_> m_vecGameResult = new Vector<GAMERESULT_>();
	/**
	 * Row spacing; a column shifts one row each time its offset reaches this value.
	 */
	float m_fBetweenY;
	float m_fMovingY[] = new float[COL_];
	float m_fMovingYGap[] = new float[COL_];
	boolean m_bSloting[] = new boolean[COL_];
	
	public static int nArrRules[][][] = {
		{{2,0},{2,1},{2,2},{2,3},{2,4}},
		{{1,0},{1,1},{1,2},{1,3},{1,4}},
		{{3,0},{3,1},{3,2},{3,3},{3,4}},
		{{1,0},{2,1},{3,2},{2,3},{1,4}},
		{{3,0},{2,1},{1,2},{2,3},{3,4}},
		{{1,0},{1,1},{2,2},{1,3},{1,4}},
		{{3,0},{3,1},{2,2},{3,3},{3,4}},
		{{2,0},{1,1},{1,2},{1,3},{2,4}},
		{{2,0},{3,1},{3,2},{3,3},{2,4}},
		{{2,0},{3,1},{2,2},{1,3},{2,4}},
		
		{{2,4},{3,3},{2,2},{1,1},{2,0}},
		{{3,4},{3,3},{2,2},{1,1},{1,0}},
		{{1,4},{1,3},{2,2},{3,1},{3,0}},
		{{3,4},{2,3},{2,2},{2,1},{3,0}},
		{{1,4},{2,3},{2,2},{2,1},{1,0}},
		{{3,4},{2,3},{3,2},{2,1},{3,0}},
		{{1,4},{2,3},{1,2},{2,1},{1,0}},
		{{2,4},{2,3},{1,2},{2,1},{2,0}},
		{{2,4},{2,3},{3,2},{2,1},{2,0}},
		{{2,4},{1,3},{2,2},{1,1},{2,0}}
	};
	
	
	
	public Engine(){
		for (int col_i = 0; col_i < COL_; col_i++) {
			InitCardStartPosY(col_i);
			m_bSloting[col_i] = false;
			m_fMovingYGap[col_i] = Global.iDevPixelY(- 4);
		}
		m_nArrCards = new int[ROW_][];
		for (int row_i = 0; row_i < ROW_; row_i++) {
			m_nArrCards[row_i] = new int[COL_];
			// Starting ids go up to CARD_COUNT-4 (8), so bonus, scatter and five-diamond cards
			// cannot appear before the first spin.
			for (int col_i = 0; col_i < COL_; col_i++)
				m_nArrCards[row_i][col_i] = MathLib.random(0, CARD_COUNT-4);
		}
	}
	
	void SetCardBetweenY(final float fBetweenY){
		m_fBetweenY = fBetweenY;
	}
	
	void InitCardStartPosY(final int nColIndex){
		m_fMovingY[nColIndex] = 0;
	}
	
	void ProcessSlot()
	{
		for(int i=0; i<COL_; i++)
		{
			// The non-zero offset test keeps a column moving after its flag is cleared, until the
			// row step finishes and InitCardStartPosY zeroes the offset.
			if(m_fMovingY[i]!=0 || m_bSloting[i])
			{
				m_fMovingY[i] += m_fMovingYGap[i];
				if(m_fMovingY[i] >= m_fBetweenY){
					// shift the column down one row and draw a new top card
					for(int j=ROW_-2; j>=0; j--)
						m_nArrCards[j+1][i] = m_nArrCards[j][i];
					// Only ALL mode can draw up to 11 (DIAM_5_CARD); the other modes stop at 10
					// (BONUS_CARD).
					if(Global.extrasType==Global._BONUS_TYPES.ALL) 
					{
						m_nArrCards[0][i] = MathLib.random(0, CARD_COUNT-1);
					}
					else 
					m_nArrCards[0][i] = MathLib.random(0, CARD_COUNT-2);
					
					// The else binds to the inner if, so a bonus is kept only if none was kept
					// before and random(0, 40) rolls 0; otherwise it becomes an id from 0 to 8.
					if(m_nArrCards[0][i]==BONUS_CARD)
						if(!isBonusFound && MathLib.random(0, chance_BONUS_CARD)<=0)
							isBonusFound = true;
						else
							m_nArrCards[0][i]=MathLib.random(0, CARD_COUNT-4);
					if(m_nArrCards[0][i]==DIAM_5_CARD)
						if(!isDiam5Found && MathLib.random(0, chance_DIAM_5_CARD)<=0)
							isDiam5Found = true;
						else
							m_nArrCards[0][i]=MathLib.random(0, CARD_COUNT-4);
					
					// A scatter is kept only when random(0, 2) rolls 0.
					if(m_nArrCards[0][i]==SCATTER_CARD)
					{
						if(MathLib.random(0, chance_SCATTER_CARD)>0)
							m_nArrCards[0][i]=MathLib.random(0, CARD_COUNT-4);
					}
					
					
					// Joker odds depend on the mode and on whether free spins remain: 2 or 1 in
					// ALL mode, 3 or 1 otherwise.
					if( Global.extrasType==Global._BONUS_TYPES.ALL) {
				     	if(Global.g_freeSpins == 0)
					     chance_JOKER_CARD = 3-1;
				     	else
					     chance_JOKER_CARD = 2-1;
				    }
					else {
						if(Global.g_freeSpins == 0)
							chance_JOKER_CARD = 3;
						else
							chance_JOKER_CARD = 1;
					}
				
					// Rejected jokers are replaced by plain ids 0 to 7 only.
					if(m_nArrCards[0][i]==JOKER_CARD)
						if(MathLib.random(0, chance_JOKER_CARD)>0)
							m_nArrCards[0][i]=MathLib.random(0, CARD_COUNT-5);
					
				    // This roll runs after the filters and can force a joker; with
				    // g_chance_Add_JOKER at 5, any roll of 95 or more gives one.
				    int randomBet = MathLib.random(0, 100);
					if(randomBet>=(float)100-Global.g_chance_Add_JOKER)
						m_nArrCards[0][i] = JOKER_CARD;
					
					InitCardStartPosY(i);
				}
			}
		}
	}
	
	/**
	 * Checks only the spinning flags, not the offsets.
	 */
	boolean isStopAllSlots() {
		boolean bIsStop = true;
		for(int i=0; i<COL_; i++)
			bIsStop &= !m_bSloting[i];
		return bIsStop;
	}
	
	/**
	 * Values 1, 2 and 3 multiply the spin's win by 2, 3 and 5; any other value leaves it
	 * unchanged.
	 */
	public int m_nMultGame;
	boolean m_bStartSlot = false;
	
	/**
	 * Indexed by the number of scatters in rows 1 to 3 (0 to 15): 3 gives 5 spins, 4 gives 10, and
	 * 5 or more give 15.
	 */
	int freeSpinsScore[] ={0, 0, 0, 5, 10, 15, 15, 15, 15, 15,15, 15,15,15,15, 15, 15};
	
	public Global._REWARDS m_specialReward = Global._REWARDS.NONE;
	
	/**
	 * nCardsScore[type][run-1] is the payout per bet unit; row 8 (JOKER_CARD) pays only the
	 * five-joker jackpot.
	 */
	int nCardsScore[][] ={	{0, 5, 20, 50, 100},{0, 4, 15, 40, 75},{0, 3, 12, 25, 50},{0, 3, 10, 20, 40},
							{0, 0, 5, 15, 30},{0, 0, 4, 10, 20},{0, 0, 3, 7, 10},{0, 0, 3, 6, 8},{0,0,0,0, 5000}};	
	int nCardsScore1[][] ={	{0, 5, 50, 250, 1000},{0, 4, 40, 200, 500},{0, 3, 30, 150, 300},{0, 3, 25, 100, 200},
							{0, 0, 20, 75, 150},{0, 0, 15, 50, 100},{0, 0, 10, 30, 80},{0, 0, 5, 20, 60},{0,0,0,0, 5000}};	
	
	
	void CompareCards() {			
		Global.g_fWinningCoin = 0;
		m_bStartSlot = false;
		m_specialReward = Global._REWARDS.NONE;
		
		for(int rule_line=0; rule_line<Global.g_nRuleLineCount; rule_line++)
		{
			int nCardType=-1;
			int nEqualCount = 1;
			
			// Walks the four adjacent pairs of a line: a bonus ends the line, and a scatter ends
			// it after its partner may have set the type. A joker matches anything. For example,
			// 3,3,J,3,5 sets type 3, counts 2, 3 and 4, then breaks on 3 versus 5.
			for (int j = 0; j < ROW_; j++) { 
				int nFirst = m_nArrCards[nArrRules[rule_line][j][0]][nArrRules[rule_line][j][1]];
				int nSecond = m_nArrCards[nArrRules[rule_line][j+1][0]][nArrRules[rule_line][j+1][1]];
				if(nFirst==BONUS_CARD || nSecond==BONUS_CARD) break;
	
				if(nCardType==-1 && nFirst!=JOKER_CARD)                         { nCardType=nFirst; }
				else if(nCardType==-1 && nSecond!=JOKER_CARD && nSecond!=SCATTER_CARD) { nCardType=nSecond; }
				
				if(nFirst==SCATTER_CARD || nSecond == SCATTER_CARD) break;
				
				if(nFirst==JOKER_CARD || nSecond == JOKER_CARD){ 
					if(nCardType==-1)  {
						if(nFirst!=JOKER_CARD)                                nCardType=nFirst;
						else if(nSecond!=JOKER_CARD)        nCardType=nSecond;
						nEqualCount++;
					}
					else {
						if(nSecond==JOKER_CARD || nSecond==nCardType){
						nEqualCount++; 
						}
						else break;
					}
				}
				else {
						if(nFirst!=nSecond)       break;
						else {nCardType=nFirst;    nEqualCount++;}
				}
			}
		
			// nCardType<SCATTER_CARD keeps scatter and five-diamond ids out of the payout table and
			// keeps the index within its 9 rows.
			if (nEqualCount>1 && nCardType<SCATTER_CARD && nCardType>-1 && nCardsScore[nCardType][nEqualCount-1]>0 )
			{
				GAMERESULT_ result = new GAMERESULT_();
				result.nRuleLineIndex=rule_line;
				result.nEqualCount=nEqualCount;
				m_vecGameResult.add(result);
				
				// In the example run of four 3s, the win adds nCardsScore[3][3] = 20 times
				// fBets[g_nBetIndex].
				Global.g_fWinningCoin += nCardsScore[nCardType][nEqualCount-1] * Global.fBets[Global.g_nBetIndex];
				
				// A five-card run records the hot card and its reward; a later line or a later
				// check in this method can override it.
				if (nEqualCount == 5) {  //ForHotGames
    				Global.g_hotCardInd = nCardType;
    				switch(Global.g_hotCardInd) {
	        		    case 0:  m_specialReward = Global._REWARDS.FIVERA; break;
	        		    case 1:  m_specialReward = Global._REWARDS.FIVERK; break;
	        		    case 2:  m_specialReward = Global._REWARDS.FIVERQ; break;
	        		    case 3:  m_specialReward = Global._REWARDS.FIVERJ; break;
	        		    case 4:  m_specialReward = Global._REWARDS.FIVER10; break;
	        		    case 5:  m_specialReward = Global._REWARDS.FIVER9; break;
	        		    case 6:  m_specialReward = Global._REWARDS.FIVER8; break;
	        		    case 7:  m_specialReward = Global._REWARDS.FIVER7; break;
	        		    
	        		    case JOKER_CARD:
	        		    	break; 
	        		    case SCATTER_CARD:
	        		    	break;
	    		}
				}
			}
			else if (nEqualCount==5 && nCardType==-1) {
				// A line of five jokers never sets the type, so it pays row JOKER_CARD: 5000 times
				// the bet.
				GAMERESULT_ result = new GAMERESULT_();
				result.nRuleLineIndex=rule_line;
				result.nEqualCount=nEqualCount;
				m_vecGameResult.add(result);
				Global.g_fWinningCoin += nCardsScore[JOKER_CARD][nEqualCount-1] * Global.fBets[Global.g_nBetIndex];
				m_specialReward = Global._REWARDS.JACKPOT;
			}
		}
		 
		// The multiplier applies to the whole spin total and replaces any line reward.
		if(m_nMultGame==3) {
		  Global.g_fWinningCoin *= 5;
		  m_specialReward = Global._REWARDS.MULTI5; 
		  multi5Ever++;
		} 
		if(m_nMultGame==2) { 
		  Global.g_fWinningCoin *= 3;
		  m_specialReward = Global._REWARDS.MULTI3;
		  multi3Ever++;
		} 
		if(m_nMultGame==1) {
		  Global.g_fWinningCoin *= 2;
		  m_specialReward = Global._REWARDS.MULTI2;
		  multi2Ever++;
		}
		
		Global.g_fCoin += Global.g_fWinningCoin;
		if(Global.g_freeSpinsActive)
			Global.g_freeSpinsCoinsAccumulate += Global.g_fWinningCoin;
		
		// A win of at least 150 times the bet, e.g. 150 on a bet of 1, overrides the reward with
		// BIGWIN.
		if(Global.g_fWinningCoin/Global.fBets[Global.g_nBetIndex]>=150) m_specialReward = Global._REWARDS.BIGWIN;
		
		if(Global.g_fWinningCoin/Global.fBets[Global.g_nBetIndex]>50)
			Global.playSystemEffect(Global._EFFECT_ID.E_MEDWIN);
		else if (Global.g_fWinningCoin > 0)
		    Global.playSystemEffect(Global._EFFECT_ID.E_SMALLWIN);
		 
		
		Global.mActivityContext.updatUserStats();
		
		int jokerCount=0;
		int bonusCnt=0;
		int scatterCount=0;
		int diamondsFiveCount=0;
		
		// Row 0 is skipped, so only the three visible rows are tallied.
		for(int i=1; i<ROW_; i++)
		 for(int j=0; j<COL_; j++)
		 {
			if(m_nArrCards[i][j] == SCATTER_CARD) scatterCount++;
			if(m_nArrCards[i][j] == BONUS_CARD)   bonusCnt++;
			if(m_nArrCards[i][j] == JOKER_CARD)   jokerCount++;
			
			if(m_nArrCards[i][j] == DIAM_5_CARD)   diamondsFiveCount++;
		 }
		
		 // Priority runs bonus, then scatters, then diamonds, and each overrides earlier rewards.
		 // Diamonds add to the target only when there is no bonus and fewer than 3 scatters.
		 if(bonusCnt>0) { m_specialReward = Global._REWARDS.BONUS; rbonus++; }
		 else if(scatterCount>=5) { m_specialReward = Global._REWARDS.FREE15;  rfree15Ever++;}
		 else if(scatterCount==4) { m_specialReward = Global._REWARDS.FREE10;  rfree10Ever++;}
		 else if(scatterCount==3) { m_specialReward = Global._REWARDS.FREE5; rfree5Ever++; }
		 else if(diamondsFiveCount>0) { m_specialReward = Global._REWARDS.DIAM5; addCoindToTarget(Global.PERCENT_PER_DIAM*diamondsFiveCount);  diamever++; }
		 
		
		 if(Global.extrasType==Global._BONUS_TYPES.ALL)
			{ 
					// count spins that end with card 0 in the bottom-left corner
					if(m_nArrCards[3][0]==0)
					{
						Global.g_champCnt1++;
						 // The counter is compared for equality and reset to 0 once the reward is
						 // paid.
						 if(Global.g_champCnt1 == Global.CHAMP_TARGET) {
                           Global.g_freeSpins += Global.CHAMP_REWARD;
                           Global.g_freeSpinsAccumulate += Global.CHAMP_REWARD;
						   Global.g_champCnt1 = 0;
                           m_specialReward = Global._REWARDS.FREE40;
						}
					}
				
			}
		 
		 // Scatter spins are added even when the bonus took the reward, e.g. 3 scatters plus a
		 // bonus still give 5 spins.
		 Global.g_freeSpins+=freeSpinsScore[scatterCount]; 
		 Global.g_freeSpinsAccumulate += freeSpinsScore[scatterCount];
		 if(Global.g_freeSpins>0)
			  Global.g_freeSpinsActive = true;
		 
		  scatterEver+=scatterCount;
		  bonusEver+=bonusCnt;
		  jokerEver+=jokerCount;
		  gamesEver++;
		  freeEver+=freeSpinsScore[scatterCount];
		 
		 
	}
	
	
	/**
	 * Adds coins worth the given percent of the current target, then caps g_fBettedCoin at that
	 * target.
	 */
	void addCoindToTarget(int percentToAdd){
		
		Global.g_fBettedCoin += Global.coinsTargetFromPercent(percentToAdd,Global.g_nEndGameCount);
		if(Global.g_fBettedCoin > Global.calculateTargetBettedCoin(Global.g_nEndGameCount)) 
		   Global.g_fBettedCoin = Global.calculateTargetBettedCoin(Global.g_nEndGameCount);
	}
	
}
