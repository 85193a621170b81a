/*
 * Checks how WisDomApplication.getUserModule and UserSharedPreferences work together on the saved
 * login. With nothing saved, the user is a not-logged-in module with id 0 and an empty stored JSON
 * string. A saved login reply becomes the user, even over a module the application had already
 * cached. Clearing brings back the empty user, and saving a changed UserModule object keeps the
 * login along with the change.
 */
package com.cyrevel.wisdom.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSharedPreferencesTest {
    /**
     * A login reply as JSON, whose userId 42, userType and userName are compared field by field
     * with the parsed module.
     */
    private static final String LoginReply = "{\"userId\":42,\"userType\":\"student\",\"userName\":\"amy\"}";

    private final WisDomApplication app = (WisDomApplication) RuntimeEnvironment.getApplication();

    @Test
    public void nobodySavedGivesAnEmptyUserThatIsNotLoggedIn() {
        UserModule user = app.getUserModule();

        assertNotNull(user);
        assertFalse(user.isLogin());
        assertEquals(0, user.getUserId());
        assertEquals("", UserSharedPreferences.getUserModuleJsonStr(app));
    }

    @Test
    public void savedLoginReplyIsTheUserUntilCleared() {
        // Read once as nobody, so the application holds a cached user that the save must replace.
        app.getUserModule();

        UserSharedPreferences.catchUserBean(app, LoginReply);
        UserModule user = app.getUserModule();
        assertTrue(user.isLogin());
        assertEquals(42, user.getUserId());
        assertEquals("student", user.getUserType());
        assertEquals("amy", user.getUserName());

        UserSharedPreferences.clearUserBean(app);
        // After clearUserBean the application must stop handing out the cached user 42 and fall
        // back to id 0.
        assertFalse(app.getUserModule().isLogin());
        assertEquals(0, app.getUserModule().getUserId());
    }

    @Test
    public void changedUserSavedAgainKeepsTheLoginWithTheChange() {
        UserSharedPreferences.catchUserBean(app, LoginReply);
        UserModule user = app.getUserModule();
        user.setUserType("teacher");

        // Saving the module object itself, rather than a JSON string, must keep isLogin true and
        // id 42 while storing the new type.
        UserSharedPreferences.catchUserBean(app, user);

        UserModule saved = UserSharedPreferences.getUserModule(app);
        assertTrue(saved.isLogin());
        assertEquals(42, saved.getUserId());
        assertEquals("teacher", saved.getUserType());
    }
}
