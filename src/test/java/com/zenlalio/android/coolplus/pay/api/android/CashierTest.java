package com.zenlalio.android.coolplus.pay.api.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PricingMessageResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.paycash.PayServer;

/**
 * The cashier as a host starts it: PayProxy init, then startpay with the order string, to its failed or
 * unpaid end. The first test is the example the README names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierTest {
    private final List<Integer> results = new ArrayList<>();
    private Activity host;
    private PayProxy proxy;

    /** The host's onDestroy reaches the cashier, which lets the next payment start. */
    @After
    public void finishHost() {
        if (proxy != null) {
            proxy.onDestroy();
        }
        PayServer.stop();
    }

    /** Example: init and startpay; the session's key exchange needs the native litedes, which is absent. */
    @Test
    public void startpayStopsAtTheKeyExchangeWithoutLitedes() {
        startCashier();
        assertEquals(2, PayConnect.CALL_FLAG);
        assertTrue(PayActivity.getInstance().mActivity == host);
        assertTrue(results.isEmpty());
    }

    @Test
    public void initWithoutAppIdAnswersFailed() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        proxy = new PayProxy();
        proxy.init(host, "");
        proxy.startpay(host, true, "waresid=1&exorderno=A1&price=100", new Handler(Looper.getMainLooper()),
                (code, sign, info) -> results.add(code));
        assertEquals(List.of(-1), results);
        assertEquals(UiUtils.getStringRes("pay_warsid_error"), message(ShadowDialog.getLatestDialog()));
    }

    /** No answer from the pay server is "system busy": confirming it ends the payment with payFail. */
    @Test
    public void orderWithoutAnAnswerEndsInPayFail() {
        startCashier();
        new PayOrder().order(PayActivity.getInstance(), order(), response -> fail("ordered"));
        Dialog busy = waitForDialog("系统忙,请稍后再试!");
        busy.findViewById(UiUtils.getId("dlg_sure")).performClick();
        assertEquals(List.of(PayActivity.PAY_FAIL), results);
        assertTrue(host.isFinishing());
    }

    /** The pay server stand-in answers unpaid: the order stops at its message and nothing is reported paid. */
    @Test
    public void orderAnsweredUnpaidShowsTheServerMessage() throws Exception {
        PayServer.start();
        startCashier();
        new PayOrder().order(PayActivity.getInstance(), order(), response -> fail("ordered"));
        Dialog unpaid = waitForDialog("未支付：支付服务在此不可用");
        unpaid.findViewById(UiUtils.getId("dlg_sure")).performClick();
        assertTrue(results.isEmpty());
    }

    /** Init records the app's channel with the pay server once, and keeps the channel it was given. */
    @Test
    public void initRecordsTheChannelTheServerGives() throws Exception {
        PayServer.start();
        startCashier();
        waitFor(() -> StatictiscManager.isAcidFileExist(host));
        assertEquals("general", StatictiscManager.readAcidFromFile(host));
    }

    /** Back leaves a cashier that shows nothing to go back in: the payment is cancelled. */
    @Test
    public void backKeyCancelsThePayment() {
        startCashier();
        assertTrue(proxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of(PayActivity.PAY_CANCEL), results);
        assertTrue(host.isFinishing());
    }

    /** The result poll retries an unanswered query three times, then asks whether to go on. */
    @Test
    public void pollWithoutAnAnswerEndsInTheTimeoutQuestion() {
        startCashier();
        PayActivity cashier = PayActivity.getInstance();
        cashier.mPricingMessageResponse = new PricingMessageResponse();
        new QueryPayResult(cashier).queryPayResult(1, "T1", null, 0);
        waitForDialog(UiUtils.getStringRes("pay_query_payresult_time_out"));
        assertTrue(results.isEmpty());
    }

    private void startCashier() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        proxy = new PayProxy();
        proxy.init(host, "300008");
        assertThrows(LinkageError.class, () -> proxy.startpay(host, true,
                "waresid=300008&exorderno=A1&price=100&quantity=1", new Handler(Looper.getMainLooper()),
                (code, sign, info) -> results.add(code)));
    }

    private static OrderMsgRequest order() {
        OrderMsgRequest request = new OrderMsgRequest();
        request.TransID = "T1";
        request.PayAccount = 1;
        request.Fee = 100;
        return request;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(UiUtils.getId("dlg_tv"))).getText().toString();
    }

    private static Dialog waitForDialog(String text) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(UiUtils.getId("dlg_tv")) != null
                    && text.equals(message(d));
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
