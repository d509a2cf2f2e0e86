/*
 * Reuses the parent's intent handling but replaces onResp. Only pay responses produce an event;
 * other responses are ignored.
 */
package com.obneno.cxh.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调: "pay_success" / "pay_fail"
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK gives "pay_success"; every other code, including a cancel, gives "pay_fail".
            EventBus.getDefault().post(resp.errCode == BaseResp.ErrCode.ERR_OK ? "pay_success" : "pay_fail");
        }
        finish();
    }
}
