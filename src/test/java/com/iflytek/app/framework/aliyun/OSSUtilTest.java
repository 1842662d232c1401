/*
 * Tests OSSUtil uploads against a stub server that plays both the credential service and the
 * storage endpoint. The credential JSON is encrypted with Rc4Utils and a fixed key and returned as
 * the result field, so the util has to decrypt it to learn where to upload. The test checks that a
 * synchronous upload PUTs the exact bytes and reports the relative path. It then checks that a
 * refused token request and an async upload for an app the util was not built for both yield -2.
 */
package com.iflytek.app.framework.aliyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.app.framework.aliyun.model.OSSAppId;
import com.iflytek.app.framework.aliyun.model.OSSPathType;
import com.iflytek.app.framework.aliyun.model.OSSUploadResult;
import com.iflytek.app.framework.utils.Rc4Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import stubserver.ServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OSSUtilTest {

    /**
     * Each reply call maps a host-plus-path to a response body, and request(path) returns what the
     * stub received for a path containing that text.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void fileGoesUpWithTheCredentialsTheServerHandsOut() {
        // The upload address is derived from these fields: endPoint host, then bucket, then path,
        // then the file name. That gives app.example/zxhw/yjzx/u1/answer.jpg, which is the exact
        // address given a reply on the next lines.
        String info = "{\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\",\"securityToken\":\"st\","
                + "\"expiration\":\"2099-01-01T00:00:00Z\",\"bucket\":\"zxhw\",\"endPoint\":\"http://app.example\",\"path\":\"yjzx/u1\"}";
        server.reply("www.edu-portal.example/container/app/oss/token",
                "{\"errorCode\":0,\"result\":\"" + Rc4Utils.encryptToHex(info, "536d7798b7c4e614a49d56680f71e0e020") + "\"}");
        server.reply("app.example/zxhw/yjzx/u1/answer.jpg", "{}");
        byte[] picture = "JPEG-BYTES".getBytes(StandardCharsets.UTF_8);

        // The util is built for ZXT_APP and YJZX. This same instance is reused for the mismatched
        // async call further down.
        OSSUtil oss = new OSSUtil(RuntimeEnvironment.getApplication(), OSSAppId.ZXT_APP, OSSPathType.YJZX, "sync");
        OSSUploadResult result = oss.synchPutObjectFromByteArray(OSSAppId.ZXT_APP, OSSPathType.YJZX, "answer.jpg", picture);

        assertEquals(0, result.getErrorCode());
        // The relative URL is the credential path plus "/" plus the file name, without the
        // endpoint or bucket.
        assertEquals("yjzx/u1/answer.jpg", result.getRelativeUrl());
        StubServer.Request token = server.request("container/app/oss/token");
        // The query is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(token.query, token.query.contains("appId=zxt_app") && token.query.contains("path=yjzx")
                && token.query.contains("sign="));
        StubServer.Request put = server.request("yjzx/u1/answer.jpg");
        assertEquals("PUT", put.method);
        assertArrayEquals(picture, put.bodyBytes);

        // the token server refuses: nothing is sent and the code's own error comes back
        server.reply("www.edu-portal.example/container/app/oss/token", "{\"errorCode\":1,\"errorInfo\":\"签名错误\"}");
        // This is a separate util for another app, and the token reply now carries errorCode 1, so
        // no PUT for b.jpg is expected.
        OSSUploadResult refused = new OSSUtil(RuntimeEnvironment.getApplication(), OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE,
                OSSPathType.ZX_MIDDLE_HOMEWORK, "sync").synchPutObjectFromByteArray(OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE,
                OSSPathType.ZX_MIDDLE_HOMEWORK, "b.jpg", picture);
        assertEquals(-2, refused.getErrorCode());

        // an async upload for an app this util was not set up for: the handler hears -2
        OSSUploadResult[] heard = new OSSUploadResult[1];
        oss.asyncPutObjectFromByteArray(OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE, OSSPathType.ZX_MIDDLE_HOMEWORK, "c.jpg", picture,
                r -> heard[0] = r);
        // The async result is posted to the main looper, so it must be idled before heard[0] is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, heard[0].getErrorCode());
    }
}
