/*
 * Checks the settings screen's cache size and clearing, and the about screens reached from it.
 * Before each test the backend is started and the AndroidViewModelFactory's static instance is
 * reset by reflection. That way each test's activities get a factory for the current Application.
 * The cache test writes a file through a first instance and reads the size from a second, because
 * the size is shown as the screen starts.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.MineScreens.assertStarted;
import static com.sollerex.shanzhiwang.MineScreens.click;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** 我的设置: cache size and 清除缓存; 关于闪职 with its version, 关于我们, 检查更新 and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void backend() throws Exception {
        TestBackend.start();
        // the ViewModel factory keeps the first test's Application in a static; on a device there is one
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        // The first instance only supplies the cache directory; the file is written before the
        // second launch so that launch measures it.
        SettingActivity probe = launch(SettingActivity.class);
        File cached = new File(probe.getCacheDir(), "images/cached.jpg");
        cached.getParentFile().mkdirs();
        // 3 * 1024 * 1024 / 2 is 1572864 bytes, exactly 1.5 MB, which the screen must show as
        // 1.50MB.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024 / 2]);

        SettingActivity setting = launch(SettingActivity.class);
        assertEquals("1.50MB", text(setting, R.id.tv_cache_size));
        click(setting, R.id.rl_qingchuhuancun);
        awaitToast("清除成功");
        // After clearing, the size text reads 0K and the written file no longer exists.
        assertEquals("0K", text(setting, R.id.tv_cache_size));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndItsPages() {
        SettingActivity setting = launch(SettingActivity.class);
        assertNull(setting.findViewById(R.id.it_xiugaimima)); // 数智汇's
        click(setting, R.id.rl_guanyuwomen);
        assertStarted(AboutSZActivity.class);

        AboutSZActivity about = launch(AboutSZActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_version));
        click(about, R.id.tv_about_us);
        assertStarted(AboutUsActivity.class);
        assertEquals("关于我们", text(launch(AboutUsActivity.class), R.id.tv_tab_center));

        // the server offers version 2, this is version 1: open its download
        click(about, R.id.tv_check_update);
        // The update check answers with a view intent on the download address, handing the
        // download to whatever app opens it.
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.app.example/download/shanzhiwang.apk", download.getDataString());

        click(about, R.id.tv_privacy);
        Intent web = nextStarted();
        // The privacy row starts WebActivity; that intent is passed to the launch so the page gets
        // the same extras and shows the agreement title.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户服务协议与隐私政策", text(launch(WebActivity.class, web), R.id.tv_tab_center));
    }
}
