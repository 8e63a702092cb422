/*
 * Describes one product in the home page's full product list: identity, name and picture, current
 * and original prices, original and current stock, and several integer codes. All of these are
 * public fields behind plain accessors that check nothing.
 */
package com.example.littlebear.entity.home;

/**
 * 首页全部产品实体类
 *
 */

public class AllProduct {

    public String ID;
    public String Name;
    public String PicturePath;
    /**
     * Prices are strings while stock counts are ints, so price math needs parsing first but stock
     * values can be compared directly.
     */
    public String CurrentPrice;
    public String OriginalPrice;
    /**
     * Nothing keeps NowStock within 0..OriginalStock; both accept any int, and unset ones read as
     * 0.
     */
    public int OriginalStock;
    public int NowStock;
    /**
     * AreaType, SourceType, Sort and IsSellWell are plain ints whose meanings are not defined
     * here. IsSellWell is an int rather than a boolean, so callers compare it with a number.
     */
    public int AreaType;
    public int SourceType;
    public int Sort;
    public int IsSellWell;

    public int getAreaType() {
        return AreaType;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public String getID() {
        return ID;
    }

    public int getIsSellWell() {
        return IsSellWell;
    }

    public String getName() {
        return Name;
    }

    public int getNowStock() {
        return NowStock;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public int getOriginalStock() {
        return OriginalStock;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public int getSort() {
        return Sort;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setAreaType(int AreaType) {
        this.AreaType = AreaType;
    }

    public void setCurrentPrice(String CurrentPrice) {
        this.CurrentPrice = CurrentPrice;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsSellWell(int IsSellWell) {
        this.IsSellWell = IsSellWell;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNowStock(int NowStock) {
        this.NowStock = NowStock;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public void setOriginalStock(int OriginalStock) {
        this.OriginalStock = OriginalStock;
    }

    public void setPicturePath(String PicturePath) {
        this.PicturePath = PicturePath;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

}
