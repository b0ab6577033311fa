/*
 * Plain data holder with one int per named cost item and two lists of name-and-price pairs. Every
 * getter returns the stored field, and every setter overwrites it with no checks. Unset int fields
 * read as 0, so a missing item looks the same as one priced at zero. The lists start null until
 * set, so callers must null-check them before iterating.
 */
package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class Baoxian {

    /**
     * Amounts here are ints, while CarOrderDetail keeps fields with the same names as doubles. A
     * fractional amount can't be stored in this class.
     */
    private int jiaoQiangXian;
    private int cheSunXian;
    private int diSanZeRenXian;
    private int cheShangZuoWeiXian;
    private int buJiMianPeiXian;
    private int daoQiangXian;
    private int boLiXian;
    private int huaHenXian;
    private int ziRanXian;
    private int gouZhiShuiYuJi;
    private int cheChuanShui;
    private int shangPaiFeiYong;
    /**
     * The setter stores the caller's list reference as is. Later changes to that list show through
     * the getter.
     */
    private List<OtherServicesBean> otherServices;
    private List<FineServicesBean> fineServices;

    public int getJiaoQiangXian() {
        return jiaoQiangXian;
    }

    public void setJiaoQiangXian(int jiaoQiangXian) {
        this.jiaoQiangXian = jiaoQiangXian;
    }

    public int getCheSunXian() {
        return cheSunXian;
    }

    public void setCheSunXian(int cheSunXian) {
        this.cheSunXian = cheSunXian;
    }

    public int getDiSanZeRenXian() {
        return diSanZeRenXian;
    }

    public void setDiSanZeRenXian(int diSanZeRenXian) {
        this.diSanZeRenXian = diSanZeRenXian;
    }

    public int getCheShangZuoWeiXian() {
        return cheShangZuoWeiXian;
    }

    public void setCheShangZuoWeiXian(int cheShangZuoWeiXian) {
        this.cheShangZuoWeiXian = cheShangZuoWeiXian;
    }

    public int getBuJiMianPeiXian() {
        return buJiMianPeiXian;
    }

    public void setBuJiMianPeiXian(int buJiMianPeiXian) {
        this.buJiMianPeiXian = buJiMianPeiXian;
    }

    public int getDaoQiangXian() {
        return daoQiangXian;
    }

    public void setDaoQiangXian(int daoQiangXian) {
        this.daoQiangXian = daoQiangXian;
    }

    public int getBoLiXian() {
        return boLiXian;
    }

    public void setBoLiXian(int boLiXian) {
        this.boLiXian = boLiXian;
    }

    public int getHuaHenXian() {
        return huaHenXian;
    }

    public void setHuaHenXian(int huaHenXian) {
        this.huaHenXian = huaHenXian;
    }

    public int getZiRanXian() {
        return ziRanXian;
    }

    public void setZiRanXian(int ziRanXian) {
        this.ziRanXian = ziRanXian;
    }

    public int getGouZhiShuiYuJi() {
        return gouZhiShuiYuJi;
    }

    public void setGouZhiShuiYuJi(int gouZhiShuiYuJi) {
        this.gouZhiShuiYuJi = gouZhiShuiYuJi;
    }

    public int getCheChuanShui() {
        return cheChuanShui;
    }

    public void setCheChuanShui(int cheChuanShui) {
        this.cheChuanShui = cheChuanShui;
    }

    public int getShangPaiFeiYong() {
        return shangPaiFeiYong;
    }

    public void setShangPaiFeiYong(int shangPaiFeiYong) {
        this.shangPaiFeiYong = shangPaiFeiYong;
    }

    public List<OtherServicesBean> getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(List<OtherServicesBean> otherServices) {
        this.otherServices = otherServices;
    }

    public List<FineServicesBean> getFineServices() {
        return fineServices;
    }

    public void setFineServices(List<FineServicesBean> fineServices) {
        this.fineServices = fineServices;
    }

    /**
     * OtherServicesBean and FineServicesBean have the same shape but are separate types, so a list
     * of one can't be assigned where the other is expected.
     */
    public static class OtherServicesBean {

        private String name;
        /**
         * A price defaults to 0 when never set. An entry with a name but no price therefore sums
         * as zero.
         */
        private int price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    public static class FineServicesBean {

        private String name;
        private int price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
