/*
 * Pins down the transport rules without a server: AESEncoder's encryption keyed by a numeric
 * signature, JsonUtil's mapping of plain classes and generic types, and decryption of a response's
 * data field with the signature sent beside it, both through parseData and through a response
 * bean's own getDataBean.
 */
package com.module.tools.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseGiftRankType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules every job rests on: the AES transport, JSON mapping and response decoding. */
@RunWith(RobolectricTestRunner.class)
public class TransportRulesTest {

    @Test
    public void aesRoundTripsUnderItsSignatureOnly() {
        // The non-ASCII character checks that text survives the round trip intact.
        String data = AESEncoder.encrypt(1700000000L, "{\"a\":\"é\"}");
        assertNotEquals("{\"a\":\"é\"}", data);
        assertEquals("{\"a\":\"é\"}", AESEncoder.decrypt(1700000000L, data));
        // A signature off by one yields null, not garbled text or an exception.
        assertNull(AESEncoder.decrypt(1700000001L, data));
        // encryptArgs is the same as encrypting under signature 0.
        assertEquals(AESEncoder.encrypt(0L, "x"), AESEncoder.encryptArgs("x"));
        // An empty string passes through unchanged, and null stays null.
        assertEquals("", AESEncoder.decrypt(5L, ""));
        assertNull(AESEncoder.decrypt(5L, null));
    }

    @Test
    public void jsonMapsClassesAndGenericTypes() {
        BaseHttpResponse r = JsonUtil.getBean("{\"code\":1010,\"msg\":\"m\",\"signature\":7}", BaseHttpResponse.class);
        assertEquals(1010, r.code);
        assertEquals(7L, r.signature);
        // The Type overload maps generic collections that a Class argument cannot express.
        List<Integer> list = JsonUtil.getBean("[1,2]", new TypeToken<List<Integer>>() {}.getType());
        assertEquals(2, (int) list.get(1));
        assertEquals("[1,2]", JsonUtil.getJson(list));
    }

    @Test
    public void responseDataIsDecryptedWithItsSignature() {
        String gifts = "[{\"giftId\":3,\"giftName\":\"rose\"}]";
        String body = "{\"code\":0,\"msg\":\"ok\",\"signature\":42,\"data\":\""
                + AESEncoder.encrypt(42L, gifts) + "\"}";
        // parseData replaces the encrypted data with its plaintext, here the gifts JSON.
        BaseHttpResponse parsed = HttpUtil.parseData(body, BaseHttpResponse.class);
        assertEquals(gifts, parsed.data);
        // Parsed straight from the body, the bean decrypts data itself in getDataBean, using
        // signature 42.
        HttpResponseGiftRankType encrypted = JsonUtil.getBean(body, HttpResponseGiftRankType.class);
        assertEquals("rose", encrypted.getDataBean().get(0).giftName);
        HttpResponseGiftRankType unsigned = JsonUtil.getBean("{\"code\":0,\"signature\":0,\"data\":\"[]\"}",
                HttpResponseGiftRankType.class);
        // With signature 0 and plain "[]" as data, getDataBean gives null, not an empty list.
        assertNull(unsigned.getDataBean());
    }
}
