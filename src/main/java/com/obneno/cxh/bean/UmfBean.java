/*
 * Payment fields filled by Gson and exposed only through getters. amount is a String, so Gson
 * keeps the JSON text instead of converting it to a number.
 */
package com.obneno.cxh.bean;

public class UmfBean {

    private String type;
    private String mer_id;
    private String pay_trade_no;
    private String amount;
    private String pay_sign;

    public String getType() {
        return type;
    }

    public String getMer_id() {
        return mer_id;
    }

    public String getPay_trade_no() {
        return pay_trade_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_sign() {
        return pay_sign;
    }
}
