package com.obneno.cxh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obneno.cxh.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;

public class WeixinLoginTest extends AppTest {

    private void login(int errCode) throws Exception {
        page("{\"nativefunction\":\"wxLogin\",\"datas\":{\"appid\":\"wxapp1\",\"appsecret\":\"secret1\"}}");
        assertTrue(awaitToast("您未安装微信客户端"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code1";
        wechatAnswers(resp, WXEntryActivity.class, "wxapp1");
    }

    @Test
    public void codeIsExchangedAndThePageGetsOpenidAndUnionid() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"t\",\"openid\":\"o1\",\"unionid\":\"u1\"}"));
        login(0);
        String load = awaitLoad("youjueWXLoginSuccess('',");
        assertEquals("/sns/oauth2/access_token?appid=wxapp1&secret=secret1&code=code1&grant_type=authorization_code",
                server.takeRequest().getPath());
        for (String field : new String[]{"appid\\u0022:\\u0022wxapp1", "openid\\u0022:\\u0022o1", "unionid\\u0022:\\u0022u1"}) {
            assertTrue(load, load.contains(field));
        }
    }

    @Test
    public void refusedLoginSendsNothing() throws Exception {
        login(-4);
        Host.settle(1000, () -> false);
        assertEquals(0, server.getRequestCount());
        assertFalse(Host.LOADS.stream().anyMatch(l -> l.contains("youjueWXLoginSuccess")));
    }
}
