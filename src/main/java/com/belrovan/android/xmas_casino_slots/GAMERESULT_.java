/*
 * Records one winning payline: its index in nArrRules and its run length.
 */
package com.belrovan.android.xmas_casino_slots;

class GAMERESULT_ {
	int nRuleLineIndex;
	int nEqualCount;
}
