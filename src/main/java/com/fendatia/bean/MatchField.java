/*
 * Describes one match field by id, entry money range and base score. Fields are ordered by
 * maxMoney alone, so a list sorts from the lowest ceiling to the highest.
 */
package com.fendatia.bean;

/**
 * 服务器传回来的场次信息
 */
public class MatchField implements Comparable<MatchField> {
    // 进场最小现金
    private float minMoney;
    // 进场最大现金
    private float maxMoney;
    // 场次的底分
    private int base;
    // 场次的id
    private String fieldId;

    /**
     * Leaves every field at 0 or null for the setters to fill.
     */
    public MatchField() {

    }

    public MatchField(String fieldId, float minMoney, float maxMoney, int base) {
        this.fieldId = fieldId;
        this.minMoney = minMoney;
        this.maxMoney = maxMoney;
        this.base = base;
    }

    public float getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(float minMoney) {
        this.minMoney = minMoney;
    }


    public float getMaxMoney() {
        return maxMoney;
    }


    public void setMaxMoney(float maxMoney) {
        this.maxMoney = maxMoney;
    }


    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }


    /**
     * Sorts ascending by maxMoney; equal maxima compare as 0.
     */
    @Override
    public int compareTo(MatchField o) {
       // Example: this.maxMoney 100 and o.maxMoney 500 give 400 > 0, so the result is -1 and this
       // sorts first. minMoney, base and fieldId play no part, so a stable sort such as
       // Collections.sort keeps tied fields in input order.
       int temp;
       if((o.getMaxMoney() - getMaxMoney())>0){
          temp = -1;
       }else if((o.getMaxMoney() - getMaxMoney())<0){
          temp = 1;
       }else{
          temp = 0;
       }
       return temp;
    }


    @Override
    public String toString() {
        return "MatchField [fieldId=" + fieldId + ", minMoney=" + minMoney + ", maxMoney=" + maxMoney
                + ", base=" + base + "]";
    }

}
