/*
 * Tests how BaseNetworkOperation.postRequest turns a reply envelope into callbacks. errorCode 0
 * goes to onSuccess with the result object as text. A non-zero errorCode goes to onFailed with
 * that code and errorInfo. A non-JSON body gives -1 with ResultCode's message. A path with no
 * reply gives HTTP_ERROR and a server-error message. It also checks that the request carries the
 * given parameter and the logged-in user's token.
 */
package com.iflytek.app.framework.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BaseNetworkOperationTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final BaseNetworkOperation api = new BaseNetworkOperation();

    /**
     * Reply records whichever callback fires, and done lets the await loop stop on either one.
     */
    static class Reply implements BaseResponseHandler.CommonHandler {
        boolean done;
        Object result;
        int code;
        String message;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            code = errorCode;
            message = errorMessage;
            done = true;
        }
    }

    /**
     * The token placed in the global login result is the one expected in the outgoing request.
     */
    static void login(String token) throws JSONException {
        GlobalVariables.setLoginResult(LoginResult.parseJson(
                new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"" + token + "\"}}")));
    }

    private Reply post(String path) {
        RequestParams params = new RequestParams();
        params.put("classId", "c1");
        final Reply reply = new Reply();
        // postRequest returns before the reply arrives, so the caller polls done.
        api.postRequest("http://api.example/" + path, params, reply);
        ServerRule.await(() -> reply.done);
        return reply;
    }

    private String sent(String path) {
        // The query and body are joined so the checks pass whether a parameter travels in the URL
        // or in the form body.
        return server.request(path).query + "&" + server.request(path).body;
    }

    @Test
    public void replyEnvelopeGoesToOnSuccessOrOnFailed() throws Exception {
        login("t1");
        server.reply("api.example/t/ok", "{\"errorCode\":0,\"errorInfo\":\"\",\"result\":{\"n\":1}}");
        server.reply("api.example/t/refused", "{\"errorCode\":1013,\"errorInfo\":\"账号已冻结\"}");
        server.reply("api.example/t/garbled", "<html>busy</html>");

        Reply ok = post("t/ok");
        // The result arrives as the JSON text of the result object, not as a parsed object.
        assertEquals("{\"n\":1}", ok.result);
        String sent = sent("t/ok");
        assertTrue(sent, sent.contains("classId=c1") && sent.contains("token=t1"));

        Reply refused = post("t/refused");
        assertEquals(1013, refused.code);
        assertEquals("账号已冻结", refused.message);

        Reply garbled = post("t/garbled");
        // A body that is not JSON maps to code -1, and its message is taken from ResultCode, not
        // from the reply.
        assertEquals(-1, garbled.code);
        assertEquals(ResultCode.getErrorMessage(-1), garbled.message);

        // No reply is registered for this path, so the request fails at the HTTP level and the
        // envelope is never read.
        Reply missing = post("t/missing");
        assertEquals(ResultCode.HTTP_ERROR, missing.code);
        assertEquals("服务器异常，请稍后重试", missing.message);
    }
}
