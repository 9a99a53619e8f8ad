/*
 * Holds one purchase as three strings that the constructor sets once and the getters return
 * unchanged; no method modifies them afterwards.
 */
package com.belrovan.android.xmas_casino_slots.FBase;

public class PurchaseOnline {

    private String id;
    private String sku;
    private String date;

    public PurchaseOnline(String id, String sku, String date)
    {
        this.id = id;
        this.sku = sku;
        this.date = date;
    }
    
    public String getID()
    {
        return this.id;
    }
    
    public String getSKU()
    {
        return this.sku;
    }
    
    public String getDate()
    {
        return this.date;
    }
}
