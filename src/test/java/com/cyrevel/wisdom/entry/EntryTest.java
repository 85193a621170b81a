/*
 * Drives the login, hot-word, SMS-code and registration entries directly and checks the result
 * codes and beans they hand to their listeners. Each test gets a new StandIn in start, which stop
 * shuts down afterwards. The listener callbacks write the shared fields code and user, and the
 * assertions read them once StandIn.until has seen a code arrive. login wraps one asynchronous
 * LoginEntry call in that reset, wait and read cycle. The last test sets the wisdom.server
 * property to a closed port, then to a page that is not JSON, and expects the failure code "-1"
 * both times.
 */
package com.cyrevel.wisdom.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    private StandIn standIn;

    @org.junit.Before
    public void start() throws Exception {
        standIn = new StandIn();
    }
    /**
     * Holds the result code last delivered by any listener, with null meaning still waiting. It
     * must be set back to null before each request, or the next wait returns at once on the
     * previous code.
     */
    private final AtomicReference<String> code = new AtomicReference<>();
    /**
     * Written only by onSuccess and never cleared, so the null check after a refused password
     * depends on JUnit building a new test instance for each test.
     */
    private final AtomicReference<UserModule> user = new AtomicReference<>();

    @After
    public void stop() {
        standIn.stop();
    }

    private final LoginEntry.UserLoginListener loginListener = new LoginEntry.UserLoginListener() {
        @Override
        public void onSuccess(String resultCode, String message, UserModule userModule) {
            user.set(userModule);
            code.set(resultCode);
        }

        @Override
        public void onFault(String resultCode, String message) {
            code.set(resultCode);
        }
    };

    /**
     * Returns the result code, "0" on success. On success it also leaves the user bean in user.
     */
    private String login(String account, String password) throws Exception {
        code.set(null);
        new LoginEntry(RuntimeEnvironment.getApplication(), loginListener).login(account, password);
        StandIn.until(() -> code.get() != null);
        return code.get();
    }

    @Test
    public void successIsParsedIntoBeans() throws Exception {
        AtomicReference<List<HotWordBean>> words = new AtomicReference<>();
        // GetHotWordListEntry is given an Activity built by Robolectric, while the other entries
        // here take the application.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new GetHotWordListEntry(activity, (resultCode, message, list) -> {
            code.set(resultCode);
            words.set(list);
        }).getHotWordlList();
        StandIn.until(() -> code.get() != null);

        assertEquals("0", code.get());
        assertFalse(words.get().isEmpty());
        assertFalse(words.get().get(0).getWord().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        // A wrong password may give any code except "0". onFault leaves user untouched, so it
        // stays null.
        assertNotEquals("0", login("13800000001", "654321"));
        assertEquals(null, user.get());

        assertEquals("0", login("13800000001", "123456"));
        assertEquals(1001, user.get().getUserId());
        // Beyond the listener's bean, the login must also mark the application-wide user module as
        // logged in.
        assertTrue(RuntimeEnvironment.getApplication() != null
                && com.cyrevel.wisdom.application.WisDomApplication.getInstance().getUserModule().isLogin());
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        AtomicReference<String> identifier = new AtomicReference<>();
        // The identifier returned with the SMS code is passed on to register, together with the
        // code that standIn.server holds for the same number.
        new GetSmsCodeEntry(RuntimeEnvironment.getApplication(), (resultCode, message, id) -> {
            code.set(resultCode);
            identifier.set(id);
        }).getRegistSmsCode("13900000009");
        StandIn.until(() -> code.get() != null);
        assertEquals("0", code.get());

        code.set(null);
        new UserRegisterEntry(RuntimeEnvironment.getApplication(), (resultCode, message) -> code.set(resultCode))
                .register("新同学", "13900000009", "abcdef", "", standIn.server.smsCode("13900000009"), identifier.get());
        StandIn.until(() -> code.get() != null);
        assertEquals("0", code.get());

        // The new account logs in with the password it registered with.
        assertEquals("0", login("13900000009", "abcdef"));
    }

    @Test
    public void failedRequestAndBodyThatIsNotJsonReachTheEntriesOwnBranch() throws Exception {
        // Nothing listens on a port just given back: the request fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        // Closing the socket frees the port while getLocalPort still reports it, so a connection
        // to that port is refused.
        closed.close();
        System.setProperty("wisdom.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        // A failed connection ends in onFault with code "-1".
        assertEquals("-1", login("13800000001", "123456"));

        // Port 0 asks the system for a free port, which is read back below with
        // getAddress().getPort().
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        page.start();
        try {
            System.setProperty("wisdom.server", "http://127.0.0.1:" + page.getAddress().getPort() + "/");
            // A 200 reply whose body is HTML must still end as "-1", not as success.
            assertEquals("-1", login("13800000001", "123456"));
        } finally {
            // Stopped in finally with no delay, so the port is freed even when the assertion
            // fails.
            page.stop(0);
        }
    }
}
