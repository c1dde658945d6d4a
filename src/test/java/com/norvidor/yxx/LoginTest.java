package com.norvidor.yxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.norvidor.yxx.activity.LoginActivity;
import com.norvidor.yxx.activity.MainActivity;
import com.norvidor.yxx.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void logsInStoresTheUserAndOpensTheMainScreen() {
        LoginActivity activity = login("zhangsan", "123456");
        waitFor(activity::isFinishing);
        assertEquals("1", PreferenceUtils.getInstance().getUserInfo().getDat().getUid());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        login("zhangsan", "wrong");
        waitForToast("账号或密码错误");
        assertNull(PreferenceUtils.getInstance().getUserInfo());
    }

    @Test
    public void aStoredUserGoesStraightToTheMainScreen() {
        login();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
