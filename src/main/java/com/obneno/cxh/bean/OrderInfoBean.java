/*
 * Order payload filled by Gson. It has a type and three payment forms: aliDatas as a raw string,
 * datas as WeixinPayBean fields and umPay as UmfBean fields.
 */
package com.obneno.cxh.bean;

public class OrderInfoBean {

    private String type;
    private String aliDatas;
    private WeixinPayBean datas;
    private UmfBean umPay;

    public String getType() {
        return type;
    }

    public String getAliDatas() {
        return aliDatas;
    }

    public void setAliDatas(String aliDatas) {
        this.aliDatas = aliDatas;
    }

    public WeixinPayBean getDatas() {
        return datas;
    }

    public UmfBean getUmPay() {
        return umPay;
    }
}
