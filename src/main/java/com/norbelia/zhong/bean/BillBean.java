/*
 * A LitePal model: extending DataSupport gives it save(), and lets
 * DataSupport.where(...).find(BillBean.class) load rows. year and month repeat parts of date and
 * have setters only. Code that builds a bill fills them along with date, as the test helper save
 * does.
 */
package com.norbelia.zhong.bean;

import org.litepal.crud.DataSupport;

/**
 * One day's spending on one tag. date is "yyyy-MM-dd", month runs 1 to 12, money is in yuan.
 */
public class BillBean extends DataSupport {

    private String date;
    private String keyName;
    private int keyPic;
    private int year;
    private int month;
    /**
     * Kept as a whole-number int, so an amount cannot hold fractions of a yuan.
     */
    private int money;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getKeyPic() {
        return keyPic;
    }

    public void setKeyPic(int keyPic) {
        this.keyPic = keyPic;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
