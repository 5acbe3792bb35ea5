/*
 * Checks three rules under Robolectric: IDCard.verify together with its last error message,
 * StringUtil.isMobile, and how AsyncHttpListener passes a failed or empty answer on to its
 * AsyncTaskListener. The HTTP cases call the listener's callbacks directly with chosen status
 * codes and bodies, so no request is sent; keeper collects the value passed on, and tipsOf turns
 * it into screen text.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.http.AsyncHttpListener;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.utils.IDCard;
import com.lorriza.nose.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** The rules sign-in rests on: ID number, mobile number, and what a request's answer gives a screen. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void idCardNamesTheRuleThatFails() {
        IDCard idCard = IDCard.getInstance();
        // With the GB 11643 weights, the first 17 digits sum to 167; 167 mod 11 is 2, and 2 maps
        // to the check character X. The lowercase x is expected to pass as well.
        assertTrue(idCard.verify("11010519491231002X"));
        assertTrue(idCard.verify("11010519491231002x"));
        assertTrue(idCard.verify("110101199003074477"));

        Set<String> errors = new HashSet<>();
        for (String wrong : new String[] {
                "1101051949123100", // length
                "11010519491231A02X", // digits
                "110105194902300020", // 30 February (check character right)
                "110105289912310021", // born in the future
                "000105194912310024", // province
                "110101199003074478"}) { // check character
            assertFalse(wrong, idCard.verify(wrong));
            // getCodeError is read on the shared instance straight after each failing verify, so
            // it holds the message for that input.
            errors.add(idCard.getCodeError());
        }
        assertEquals(5, errors.size()); // both birth dates give the same error
    }

    @Test
    public void mobileIsElevenDigitsFromThirteen() {
        assertTrue(StringUtil.isMobile("13800138000"));
        assertTrue(StringUtil.isMobile("19912345678"));
        // The leading digits decide here: 12 is refused while 13 and 19 pass.
        assertFalse(StringUtil.isMobile("12800138000"));
        assertFalse(StringUtil.isMobile("23800138000"));
        assertFalse(StringUtil.isMobile("1380013800"));
        assertFalse(StringUtil.isMobile("138001380001"));
        assertFalse(StringUtil.isMobile("1380013800a"));
        assertFalse(StringUtil.isMobile(null));
    }

    @Test
    public void failedRequestGivesNetParseOrServerTips() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty body and a null body both count as no network answer. A body that is not JSON
        // counts as a parse error, and a JSON body's msg is shown as it stands.
        assertEquals(context.getString(R.string.http_error_net), tipsOf(context, new byte[0]));
        assertEquals(context.getString(R.string.http_error_net), tipsOf(context, null));
        assertEquals(context.getString(R.string.http_error_parse), tipsOf(context, "<html>502</html>".getBytes()));
        assertEquals("验证码错误", tipsOf(context, "{\"code\":401,\"msg\":\"验证码错误\"}".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void successWithoutBodyIsASuccess() { // 204 No Content
        // The slot starts non-null, so null afterwards proves onSuccess ran with a null result
        // rather than never running.
        Object[] answer = {"none"};
        new AsyncHttpListener<Object>(RuntimeEnvironment.getApplication(), Object.class, keeper(answer))
                .onSuccess(204, null, null);
        assertNull(answer[0]);
    }

    /** What a screen shows for a failed answer with this body. */
    private static String tipsOf(Context context, byte[] body) {
        Object[] answer = new Object[1];
        // answer[0] is read right after onFailure returns, so the listener must hand over the
        // FailureBean within that call. Otherwise the cast yields null and getCode throws.
        new AsyncHttpListener<Object>(context, Object.class, keeper(answer)).onFailure(500, null, body, null);
        FailureBean failure = (FailureBean) answer[0];
        return FailureBean.getErrorTips(context, failure.getCode(), failure.getMsg());
    }

    /** A listener that keeps what it is given: the answer, or the FailureBean. */
    private static AsyncTaskListener<Object> keeper(Object[] answer) {
        // The one-element array is the slot the anonymous class writes into, because it can
        // capture only an effectively final reference.
        return new AsyncTaskListener<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                answer[0] = o;
            }

            @Override
            public void onFailure(FailureBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
