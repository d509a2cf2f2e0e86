package com.obneno.cxh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obneno.cxh.wxapi.WXEntryActivity;
import com.obneno.cxh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PaymentTest extends AppTest {

    private static final String Q = "\\u0022";

    @Test
    public void alipayAnswerReachesThePageWithTheOrderLessItsAliDatas() throws Exception {
        page("{\"nativefunction\":\"setPayment\",\"datas\":{\"type\":\"0\",\"aliDatas\":\"app_id=1&biz_content=x\"}}");
        assertEquals("javascript:YouJueManager.getInstance().youjuePaymentFinishInfo('0','1','{" + Q + "type" + Q + ":"
                        + Q + "0" + Q + "," + Q + "aliDatas" + Q + ":" + Q + Q + "}')",
                awaitLoad("youjuePaymentFinishInfo"));
    }

    @Test
    public void wechatPayBuildsTheRequestAndItsAnswerReachesThePage() throws Exception {
        page("{\"nativefunction\":\"setPayment\",\"datas\":{\"type\":\"1\",\"datas\":{\"appid\":\"wxpay1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}}");
        assertEquals("wxpay1", Constants.WEIXIN_APP_ID);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        wechatAnswers(resp, WXPayEntryActivity.class, "wxpay1");
        String load = awaitLoad("youjuePaymentFinishInfo('1','0',");
        assertTrue(load, load.contains(Q + "prepayid" + Q + ":" + Q + "pp" + Q));
    }

    @Test
    public void umfPaymentWithAnUnknownTypeToasts() throws Exception {
        page("{\"nativefunction\":\"setUMPayment\",\"datas\":{\"umPay\":{\"type\":\"3\"}}}");
        assertTrue(awaitToast("支付方式有误"));
    }

    @Test
    public void dsPayLinkThatNoAppOpensToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page("{\"nativefunction\":\"dsPay\",\"datas\":\"nosuchpay://order?id=1\"}");
        assertTrue(awaitToast("未检测到支付客户端"));
    }

    @Test
    public void miniProgramAnswerReachesThePageOnResume() throws Exception {
        page("{\"nativefunction\":\"ds_mp_pay\",\"datas\":{\"app_id\":\"wxmp\",\"mp_id\":\"gh_1\",\"path\":\"pay?id=1\"}}");
        controller.pause().stop();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "true";
        wechatAnswers(resp, WXEntryActivity.class, "wxmp");
        controller.restart().resume();
        assertEquals("javascript:YouJueManager.getInstance().youjueEnterGround(true)", awaitLoad("youjueEnterGround"));
    }
}
