/*
 * Covers three screens. 联系我们 shows a contact fetched from the server and dials it. 邀请好友 opens a
 * share dialog that sends the server's title, text and link through ShareSDK. 推荐奖励 answers its
 * button with a toast. The backend is started before every test, but TestBackend.start creates the
 * server and sets app.server only on its first call in the process.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.MineScreens.click;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.login;
import static com.sollerex.shanzhiwang.MineScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** 联系我们 (the server's contact, a call), 邀请好友 (the server's share text through the share dialog), 推荐奖励. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndShareTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    @Test
    public void contactUsShowsTheServersContactAndCalls() {
        login("13900000641");
        // CALL_PHONE is granted before the tap, so the test covers the path where the permission
        // is already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactUsActivity contact = launch(ContactUsActivity.class);
        // Matches the whole label, prefix included. The wait is needed because the contact is
        // filled in only after the server answers.
        await(() -> text(contact, R.id.tv_phone).equals("联系电话：4008000000"));
        assertEquals("联系人：闪职网客服", text(contact, R.id.tv_kefu));
        assertEquals("微信号码：shanzhiwang_kf", text(contact, R.id.tv_weixin));
        click(contact, R.id.tv_call_me);
        // A call intent built from an action and a tel: URI has no component, so nextStarted skips
        // its manifest check and just returns it.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008000000", call.getDataString());
    }

    @Test
    public void inviteFriendsSharesTheServersText() {
        login("13900000642");
        InviteFriendsActivity invite = launch(InviteFriendsActivity.class);
        click(invite, R.id.tv_lijiyaoqing);
        // The share dialog appears after the tap; the test polls until the latest dialog exists
        // and is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(com.quadevan.shuzhihui.R.id.tv_weixin).performClick();
        awaitToast("分享成功");
        // The last share parameters and platform read back what the tap sent.
        Platform.ShareParams sent = ShareSDK.getLastShareParams();
        assertEquals(Wechat.NAME, ShareSDK.getLastSharePlatform().getName());
        assertEquals("闪职网：找工作，上闪职", sent.getTitle());
        assertEquals("小时工、日结、周结好工作，快来闪职网看看", sent.getText());
        assertEquals("https://www.app.example/share.html", sent.getUrl());

        // Only the platform is checked for the moments target; the content is the same as the
        // earlier share.
        share.findViewById(R.id.tv_pengyouquan).performClick();
        assertEquals(WechatMoments.NAME, ShareSDK.getLastSharePlatform().getName());
        share.findViewById(R.id.tv_cancle).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void referralRewardAnswersItsButton() {
        // No login and no server reply is needed; the button answers with a toast.
        ReferralRewardActivity reward = launch(ReferralRewardActivity.class);
        click(reward, R.id.button);
        awaitToast("推荐奖励");
    }
}
