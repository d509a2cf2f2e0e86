package com.obneno.cxh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obneno.cxh.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PageTest extends AppTest {

    private static final String CALL = "javascript:YouJueManager.getInstance().";

    @Test
    public void loginKeepsTheUsersFields() throws Exception {
        page("{\"nativefunction\":\"login\",\"datas\":{\"member_id\":\"42\",\"member_name\":\"小明\",\"token\":\"tk\"}}");
        String saved = activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_info", "");
        assertTrue(saved, saved.contains("\"member_id\":\"42\"") && saved.contains("\"member_name\":\"小明\"")
                && saved.contains("\"token\":\"tk\""));
    }

    @Test
    public void optionMenuShowsTitleAndBadge_andClicksSendTheirTags() throws Exception {
        page("{\"nativefunction\":\"setOptionMenu\",\"datas\":[{\"menu_src\":\"\",\"menu_title\":\"分享\","
                + "\"menu_tag\":\"share\",\"badge_value\":\"3\"},{\"menu_src\":\"\",\"menu_tag\":\"cart\"}]}");
        TextView badge = activity.findViewById(R.id.tv_right_badge);
        assertEquals("分享", ((TextView) activity.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(CALL + "youjueButtonOptionMenuClik('share')", Host.lastLoad());
        activity.findViewById(R.id.iv_right2).performClick();
        assertEquals(CALL + "youjueButtonOptionMenuClik('cart')", Host.lastLoad());

        page("{\"nativefunction\":\"setOptionMenu\",\"datas\":[{\"menu_src\":\"\",\"menu_title\":\"购物车\","
                + "\"menu_tag\":\"cart2\",\"badge_value\":\"x\"}]}");
        assertEquals("购物车", ((TextView) activity.findViewById(R.id.tv_right)).getText().toString());
        activity.findViewById(R.id.rl_right).performClick();
        assertEquals(CALL + "youjueButtonOptionMenuClik('cart2')", Host.lastLoad());
    }

    @Test
    public void searchBarShowsThePlaceholder_typingAndTheSearchKeyCallThePage() throws Exception {
        page("{\"nativefunction\":\"setTitleSearchBar\",\"datas\":{\"placeholder\":\"搜索商品\"}}");
        EditText search = activity.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("搜索商品", search.getHint().toString());
        shadowOf(activity).setCurrentFocus(search);
        search.setText("鞋'");
        assertEquals(CALL + "youjueSearchBarTextDidEndEditing('鞋\\u0027')", Host.lastLoad());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(CALL + "youjueSearchBarSearchButtonClicked('鞋\\u0027')", Host.lastLoad());
    }

    @Test
    public void hintToasts_andOpenNewWebViewStartsWebActivityWhichLoadsTheUrl() throws Exception {
        page("{\"nativefunction\":\"showHint\",\"datas\":\"已收藏\"}");
        assertTrue(awaitToast("已收藏"));
        page("{\"nativefunction\":\"setOpenNewWebView\",\"datas\":\"https://app.example/goods/1\"}");
        Intent intent = awaitStarted(WebActivity.class.getName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://app.example/goods/1", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void telLinkNeedsThePhonePermission() throws Exception {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertTrue(awaitToast("需要电话权限"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
        assertEquals("tel:10086", awaitStarted(Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void linksOffTheSiteOpenInWebActivity_siteLinksStay() throws Exception {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/pay"));
        assertEquals("https://other.example/pay", awaitStarted(WebActivity.class.getName()).getStringExtra("url"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://app.example/chao/index.html#/goods"));
    }

    @Test
    public void backOnAHomeTabAsksTwice_elsewhereGoesBackInHistory() throws Exception {
        shadowOf(webView).setCanGoBack(true);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://app.example/chao/index.html#/goods");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://app.example/chao/index.html#/home");
        activity.onBackPressed();
        assertTrue(awaitToast("再按一次退出程序"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
