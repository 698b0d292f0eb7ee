/*
 * One purchasable item: its sku and item name, icon resource, description text, hint, wand and
 * brush counts, theme name, sort sequence, and two prices. PayUtils fills instances from the
 * cached JSON through Gson, so the field names are what the JSON keys must match. It then copies
 * them into new instances for display. Sorting through compareTo looks only at sequence.
 */
package com.obtetro.coloringbynumber.pay;

public class PurchaseBean implements Comparable<PurchaseBean> {

    private String purchaseContent;
    private String purchaseItemName;
    private String purchaseSku;
    private String themeName;
    private int purchaseIconId,hintCount,sequence;
    /**
     * Public, so PayUtils reads and writes these directly instead of through accessors.
     */
    public int wandCount,brushCount;
    /**
     * In PayUtils the real price comes from the JSON, while the total price is computed by
     * getTotalPrice.
     */
    private double purchaseTotalPrice,purchaseRealPrice;

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getPurchaseContent() {
        return purchaseContent;
    }

    public void setPurchaseContent(String purchaseContent) {
        this.purchaseContent = purchaseContent;
    }

    public int getHintCount(){
        return hintCount;
    }

    public void setHintCount(int hintCount){
        this.hintCount = hintCount;
    }

    public String getPurchaseItemName() {
        return purchaseItemName;
    }

    public void setPurchaseItemName(String purchaseItemName) {
        this.purchaseItemName = purchaseItemName;
    }

    public int getPurchaseIconId() {
        return purchaseIconId;
    }

    public void setPurchaseIconId(int purchaseIconId) {
        this.purchaseIconId = purchaseIconId;
    }

    public double getPurchaseTotalPrice() {
        return purchaseTotalPrice;
    }

    public void setPurchaseTotalPrice(double purchaseTotalPrice) {
        this.purchaseTotalPrice = purchaseTotalPrice;
    }

    public double getPurchaseRealPrice() {
        return purchaseRealPrice;
    }

    public void setPurchaseRealPrice(double purchaseRealPrice) {
        this.purchaseRealPrice = purchaseRealPrice;
    }

    public String getPurchaseSku() {
        return purchaseSku;
    }

    public void setPurchaseSku(String purchaseSku) {
        this.purchaseSku = purchaseSku;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(PurchaseBean o) {
        if(o == null)
            return 0;
        if(o.getSequence()>getSequence()){
            return -1;
        }
        return 1;
    }
}
