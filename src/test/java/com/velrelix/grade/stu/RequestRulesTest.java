/*
 * Checks the shared request path of HttpRequest.HttpPost. send posts a fixed parameter map from
 * the login screen, and sentUrls reads back the URLs still waiting in the shared Volley queue by
 * walking it with cancelAll and a filter that cancels nothing. md5Hex rebuilds the expected
 * signature independently, so whole URLs can be compared. The callback test posts to the test
 * server and to a dead port and records which callback each answer runs. The last test types into
 * the login fields and checks the button after each change.
 */
package com.velrelix.grade.stu;

import android.view.View;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.ui.UserLogin;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules under every request (signature, URL encoding, token) and the login button's enabling. */
public class RequestRulesTest extends AppTestBase {

    private static void send(UserLogin screen, Map<String, String> params) {
        // Method 0 with tag applyAdd; the callbacks do nothing because only the queued URL is
        // inspected.
        HttpRequest.HttpPost(screen, "http://127.0.0.1:8686", "/school_erp/Apply/add", 0, "applyAdd", params,
                new HttpRequest.HttpCallback() {
                    public void httpSuccess(String response) {
                    }

                    public void httpFail(String response) {
                    }

                    public void httpErrorResponse(VolleyError error) {
                    }
                });
    }

    /** The URLs of the requests in flight (they stay in the queue until the main looper runs). */
    private static Set<String> sentUrls() {
        final Set<String> urls = new HashSet<String>();
        // cancelAll calls the filter for every queued request, and returning false keeps each one,
        // so this only reads the queue.
        HttpRequest.requestQueue.cancelAll(r -> {
            urls.add(r.getUrl());
            return false;
        });
        return urls;
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        // This produces uppercase hex of the MD5 of the UTF-8 bytes. `b & 0xFF` lifts negative
        // bytes into 0–255, for example byte -1 becomes 255 and is written "FF".
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    @Test
    public void requestIsSignedOverSortedRawParamsAndEncoded() throws Exception {
        UserLogin screen = open(UserLogin.class);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("leave_type", "事假");
        params.put("cause", "回家 a&b=c");
        params.put("days", "1");
        // The signature is the secret, then the tag, then each key followed by its raw value in
        // key order (cause, days, leave_type), then the secret again. The values are signed before
        // any URL encoding.
        String sign = md5Hex("SIGN_SECRET_PLACEHOLDER" + "applyAdd"
                + "cause回家 a&b=c" + "days1" + "leave_type事假" + "SIGN_SECRET_PLACEHOLDER");
        // The query keeps the map's insertion order and form-encodes the values: a space becomes
        // "+", "&" becomes %26, "=" becomes %3D, and Chinese text becomes UTF-8 percent bytes. The
        // signature goes last as secret_key.
        String query = "http://127.0.0.1:8686/school_erp/Apply/add?leave_type=%E4%BA%8B%E5%81%87"
                + "&cause=%E5%9B%9E%E5%AE%B6+a%26b%3Dc&days=1&secret_key=" + sign;
        send(screen, params);
        // The first send, made with no token stored, carries an empty token. The second carries
        // the stored token. The URLs are compared as a set, so their order is not checked.
        UserInfoKeeper.updToken("t0k3n");
        send(screen, params);
        assertEquals(new HashSet<String>(Arrays.asList(query + "&token=", query + "&token=t0k3n")), sentUrls());
    }

    /** Each answer reaches the caller once: a JSON reply as success, any other reply as failure, an error as error. */
    @Test
    public void eachAnswerRunsOneCallback() throws Exception {
        UserLogin screen = open(UserLogin.class);
        final StringBuilder calls = new StringBuilder();
        HttpRequest.HttpCallback record = new HttpRequest.HttpCallback() {
            public void httpSuccess(String response) {
                calls.append("success;");
            }

            public void httpFail(String response) {
                calls.append("fail;");
            }

            public void httpErrorResponse(VolleyError error) {
                calls.append("error;");
            }
        };
        // The update-check path answers with JSON and should give success; the image path answers
        // with something else and should give fail.
        String[] steps = {"/school_erp/AppVersion/chkUpdate", "/files/course_plan.png"};
        // The expected strings are cumulative because `calls` is never cleared between steps.
        String[] expected = {"success;", "success;fail;"};
        for (int i = 0; i < steps.length; i++) {
            HttpRequest.HttpPost(screen, "http://127.0.0.1:8686", steps[i], 0, "chkUpdate",
                    new HashMap<String, String>(), record);
            final String want = expected[i];
            // The test waits until the expected length is reached, then settles and compares
            // exactly, so a second callback for the same answer would show up as extra text.
            waitFor(() -> calls.length() >= want.length());
            settle();
            assertEquals(want, calls.toString());
        }
        // Port 1 on the loopback address gives a network error, so only the error callback should
        // run.
        HttpRequest.HttpPost(screen, "http://127.0.0.1:1", "/school_erp/Apply/add", 1, "applyAdd",
                new HashMap<String, String>(), record);
        waitFor(() -> calls.toString().endsWith("error;"));
        assertEquals("success;fail;error;", calls.toString());
    }

    @Test
    public void loginButtonEnabledOnlyWhileBothFieldsHaveText() {
        // The button must follow every transition: off with one field, on with both, and off again
        // as soon as either field is emptied.
        UserLogin login = open(UserLogin.class);
        View button = login.findViewById(R.id.tv_login);
        type(login, R.id.et_userName, USER);
        assertFalse(button.isEnabled());
        type(login, R.id.et_userPwd, PASSWORD);
        assertTrue(button.isEnabled());
        type(login, R.id.et_userName, "");
        assertFalse(button.isEnabled());
        type(login, R.id.et_userName, USER);
        assertTrue(button.isEnabled());
        type(login, R.id.et_userPwd, "");
        assertFalse(button.isEnabled());
    }
}
