/*
 * Checks the pay protocol's JSON messages under Robolectric, which supplies Android's org.json.
 * Requests are serialized with toJson or getJSONObject and read back field by field. Responses are
 * fed server-shaped JSON through parseJson and read through their getters. The tests pin down
 * which fields a response fills on success and on failure, and which inputs make parseJson or
 * parseJsonArray throw ParseJsonException.
 */
package com.zenlalio.android.coolplus.pay.mobile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.SubSyncSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryResultMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BegSessionMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryResultMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.SMSPayConfigMessageResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay protocol's envelopes: a request as posted, and each kind of response as the server answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseParseTest {

    @Test
    public void requestWritesHeaderAndBody() throws Exception {
        QueryResultMessageRequest query = new QueryResultMessageRequest();
        query.setPayTransID("T42");
        query.setTokenId("tok");
        JSONObject json = new JSONObject(query.toJson());
        // CommandID comes from the request type itself; the test never sets it.
        assertEquals(0x208, json.getInt("CommandID"));
        assertEquals("tok", json.getString("TokenID"));
        assertEquals("T42", json.getJSONObject("Body").getString("PayTransID"));

        // The body schema writes each field it was given under the same name.
        SubSyncSchema sync = new SubSyncSchema();
        sync.Price = 200;
        sync.PayAccount = 1;
        sync.ChargePoint = 3;
        sync.Quantity = 2;
        JSONObject body = sync.getJSONObject();
        assertEquals(200, body.getInt("Price"));
        assertEquals(1, body.getInt("PayAccount"));
        assertEquals(3, body.getInt("ChargePoint"));
        assertEquals(2, body.getInt("Quantity"));
    }

    @Test
    public void bodyResponseReadsFieldsOnlyOnSuccess() throws Exception {
        BegSessionMessageResponse ok = new BegSessionMessageResponse();
        // With RetCode 0, the body's UserID and IfMust are read.
        ok.parseJson("{\"CommandID\":32769,\"RetCode\":0,\"Body\":{\"UserID\":\"u1\",\"IfMust\":1,\"CfgVersion\":\"2\"}}");
        assertEquals("u1", ok.getUserID());
        assertEquals(1, ok.IfMust);

        BegSessionMessageResponse failed = new BegSessionMessageResponse();
        // With a nonzero RetCode the body is skipped, so UserID stays null while RetCode and
        // ErrorMsg are still kept.
        failed.parseJson("{\"CommandID\":32768,\"RetCode\":9,\"ErrorMsg\":\"old session\",\"Body\":{\"UserID\":\"u1\"}}");
        assertEquals(9, failed.getRetCode());
        assertEquals("old session", failed.getErrorMsg());
        assertNull(failed.getUserID());

        try {
            // A success with no Body throws, rather than leaving the fields empty.
            new BegSessionMessageResponse().parseJson("{\"RetCode\":0}");
            fail("success without a body");
        } catch (ParseJsonException expected) {
        }
        try {
            new BaseResponse().parseJson("");
            fail("empty answer");
        } catch (ParseJsonException expected) {
        }
        // an answer that never said RetCode is never read as success
        BaseResponse noCode = new BaseResponse();
        noCode.parseJson("{\"CommandID\":33288}");
        assertEquals(BaseResponse.RETCODE_NETWORK_EXCEPTION, noCode.getRetCode());
    }

    @Test
    public void pollResponseKeepsErrorMessageOnFailure() throws Exception {
        QueryResultMessageResponse resp = new QueryResultMessageResponse();
        // A status outside the usual range, such as 99, is still returned as given.
        resp.parseJson("{\"CommandID\":33288,\"RetCode\":0,\"Body\":{\"OrderStatus\":99}}");
        assertEquals(99, resp.getOrderStatus());

        QueryResultMessageResponse failed = new QueryResultMessageResponse();
        // Unlike the session response, the poll response reads OrderStatus and the body's ErrorMsg
        // even when RetCode is 1.
        failed.parseJson("{\"CommandID\":33288,\"RetCode\":1,\"Body\":{\"OrderStatus\":0,\"ErrorMsg\":\"unpaid\"}}");
        assertEquals(0, failed.getOrderStatus());
        assertEquals("unpaid", failed.getErrormsg());
    }

    @Test
    public void listResponseMapsParamList() throws Exception {
        SMSPayConfigMessageResponse resp = new SMSPayConfigMessageResponse();
        // Two entries share ParamName "a": the later value "2" wins in the map, while ParamNum
        // reports the declared count of 2.
        resp.parseJson("{\"RetCode\":0,\"Body\":{\"ParamNum\":2,\"ParamList\":["
                + "{\"ParamName\":\"a\",\"ParamValue\":\"1\"},{\"ParamName\":\"a\",\"ParamValue\":\"2\"}]}}");
        assertEquals(2, resp.getParamNum());
        assertEquals("2", resp.getParamList().get("a"));
        try {
            // A null array is rejected with ParseJsonException.
            resp.parseJsonArray(null);
            fail("null list");
        } catch (ParseJsonException expected) {
        }
    }
}
