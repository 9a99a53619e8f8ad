/*
 * Holds a user's game progress, system-granted values and registration details as plain fields,
 * set only through the ten-argument constructor and read back through getters; nothing recomputes
 * or validates them.
 */
package com.belrovan.android.xmas_casino_slots.FBase;

public class User
{

    private String id;
    private float current_coins;
    private float current_level;
    private float current_stars;
    private float best_value;
    
    private float system_bonus_coins;
    private float system_level;
    
    private String regstration_date;
    private String retention;
    private String groupID;
    
    /**
     * Leaves every field at its Java default, so getters on such an instance return null strings
     * and 0.0f numbers.
     */
    public User() {
    }
    
    /**
     * Arguments are copied by position, and seven float parameters sit side by side, so two
     * swapped values still compile without error.
     */
    public User(String id,  float curr_coins, float curr_level, float curr_stars, float best_val,
                float system_bonus_coins, float system_level, String reg_date, String retention, String groupID)
    {
        this.id = id;
        this.current_coins = curr_coins;
        this.current_level = curr_level;
        this.current_stars = curr_stars;
        this.best_value = best_val;
        
        this.system_bonus_coins = system_bonus_coins;
        this.system_level = system_level;
        
        // The reg_date argument is stored in regstration_date, which getRegistrationDate returns.
        this.regstration_date = reg_date;
        this.retention = retention;
        this.groupID = groupID;
    }
    
    public float getBestValue () {
        return this.best_value;
    }    
    
    public float getCurrentCoins () {
        return this.current_coins;
    }    
    
    public float getCurrentLevel () {
        return this.current_level;
    }    
    
    public float getCurrentStars () {
        return this.current_stars;
    }

    public String getID () {
        return this.id;
    }
    
    public float getSystemBonusCoins () {
        return this.system_bonus_coins;
    }

    public float getSystemLevel () {
        return this.system_level;
    }

    public String getRegistrationDate () {
        return this.regstration_date;
    }

    public String getRetention () {
        return this.retention;
    }

    public String getGroupID () {
        return this.groupID;
    }

}
