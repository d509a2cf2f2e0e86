/*
 * Stand-in for UMF pay's SDK (billing, not served by any registry): the request that the app fills.
 */
package com.umf.pay.sdk;

public class UmfRequest {

    public String channel;
    public String merId;
    public String merCustId;
    public String tradeNo;
    public String amount;
    public String sign;
}
