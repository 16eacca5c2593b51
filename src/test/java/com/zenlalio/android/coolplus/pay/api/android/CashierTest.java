/*
 * Drives the cashier through PayProxy under Robolectric: each test builds a bare host Activity,
 * calls init with an app id and then startpay with an order string, and collects the result codes
 * the callback reports into one list. startpay is expected to throw a LinkageError, so most tests
 * carry on from there by reaching into PayActivity's singleton, its tab and its charge handlers,
 * or by ordering and polling directly. PayServer and TelemetryServer are started only by the tests
 * that need an answer, and both are stopped after every test, after the proxy's onDestroy. Tests
 * that end in a dialog wait by advancing the main looper in one-second steps until the expected
 * text shows.
 */
package com.zenlalio.android.coolplus.pay.api.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge.AGaoYangChargeHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge.AInputChargeHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_frame;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.APayBankList;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.LApay_hub;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.Lapay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PricingMessageResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.paycash.PayServer;
import stubs.paycash.TelemetryServer;

/**
 * The cashier as a host starts it: PayProxy init, then startpay with the order string, to its failed or
 * unpaid end. The first test is the example the README names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierTest {
    /**
     * Result codes passed to startpay's callback, in the order they arrive; tests compare it with
     * a list of PayActivity codes, or expect it empty when nothing may be reported.
     */
    private final List<Integer> results = new ArrayList<>();
    /**
     * The host of the current test, replaced on each startCashier call; its isFinishing shows
     * whether the cashier closed it.
     */
    private Activity host;
    /**
     * Stays null if a test never builds a proxy, which is why finishHost checks it before calling
     * onDestroy.
     */
    private PayProxy proxy;

    /** The host's onDestroy reaches the cashier, which lets the next payment start. */
    @After
    public void finishHost() {
        if (proxy != null) {
            proxy.onDestroy();
        }
        // Both servers are stopped after every test, so a server started by one test cannot answer
        // the next test's requests.
        PayServer.stop();
        TelemetryServer.stop();
    }

    /** Example: init and startpay; the session's key exchange needs the native litedes, which is absent. */
    @Test
    public void startpayStopsAtTheKeyExchangeWithoutLitedes() {
        startCashier();
        // PayConnect's CALL_FLAG is expected to hold 2 once init and startpay have run this far.
        assertEquals(2, PayConnect.CALL_FLAG);
        // The cashier singleton is bound to this test's host, so later calls to
        // PayActivity.getInstance act on the same Activity.
        assertTrue(PayActivity.getInstance().mActivity == host);
        // The LinkageError ends startpay before any result is reported, so the callback has not
        // run.
        assertTrue(results.isEmpty());
    }

    /** The order's signature keeps its base64 padding. */
    @Test
    public void signValueKeepsItsBase64Padding() {
        // The value ends in "==", the same character that separates key from value in the order
        // string, and the cashier must keep both characters.
        startCashier("waresid=300008&exorderno=A1&price=100&signvalue=c2lnbg==");
        assertEquals("c2lnbg==", PayActivity.getInstance().signValue);
    }

    /**
     * With an empty app id, startpay returns normally instead of throwing, reports -1 once, and
     * shows the pay_warsid_error text in its dialog.
     */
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
        // PayServer is not started here, so the order gets no answer and its success callback must
        // never run.
        new PayOrder().order(PayActivity.getInstance(), order(), response -> fail("ordered"));
        Dialog busy = waitForDialog("系统忙,请稍后再试!");
        // dlg_sure is the dialog's confirm button; this click is what reports PAY_FAIL and
        // finishes the host.
        busy.findViewById(UiUtils.getId("dlg_sure")).performClick();
        assertEquals(List.of(PayActivity.PAY_FAIL), results);
        assertTrue(host.isFinishing());
    }

    /** The pay server stand-in answers unpaid: the order stops at its message and nothing is reported paid. */
    @Test
    public void orderAnsweredUnpaidShowsTheServerMessage() throws Exception {
        // Started before the cashier, so the server is already up when the order is posted.
        PayServer.start();
        startCashier();
        new PayOrder().order(PayActivity.getInstance(), order(), response -> fail("ordered"));
        Dialog unpaid = waitForDialog("未支付：支付服务在此不可用");
        // Unlike the busy case, confirming the unpaid message reports no result code.
        unpaid.findViewById(UiUtils.getId("dlg_sure")).performClick();
        assertTrue(results.isEmpty());
    }

    /** Init records the app's channel with the pay server once, and keeps the channel it was given. */
    @Test
    public void initRecordsTheChannelTheServerGives() throws Exception {
        PayServer.start();
        startCashier();
        // The channel file appears only after the server answers, so the test polls for it before
        // reading it.
        waitFor(() -> StatictiscManager.isAcidFileExist(host));
        assertEquals("general", StatictiscManager.readAcidFromFile(host));
    }

    /** Back leaves a cashier that shows nothing to go back in: the payment is cancelled. */
    @Test
    public void backKeyCancelsThePayment() {
        startCashier();
        // onKeyDown returns true, meaning the key was consumed, and the list must then hold
        // PAY_CANCEL exactly once.
        assertTrue(proxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of(PayActivity.PAY_CANCEL), results);
        assertTrue(host.isFinishing());
    }

    /** The result poll retries an unanswered query three times, then asks whether to go on. */
    @Test
    public void pollWithoutAnAnswerEndsInTheTimeoutQuestion() {
        startCashier();
        PayActivity cashier = PayActivity.getInstance();
        // An empty pricing answer is set so the poll has a response object to work with.
        cashier.mPricingMessageResponse = new PricingMessageResponse();
        new QueryPayResult(cashier).queryPayResult(1, "T1", null, 0);
        // waitFor gives each retry up to a second of looper time and stops once the timeout
        // question shows; no result is reported before the user answers it.
        waitForDialog(UiUtils.getStringRes("pay_query_payresult_time_out"));
        assertTrue(results.isEmpty());
    }

    /** Init sends the terminal's hardware, its apps and the app's start to the collector, which keeps them. */
    @Test
    public void initLeavesItsTelemetryAtTheCollector() throws Exception {
        TelemetryServer.start();
        startCashier();
        // At least three messages are expected, one each for msgtype 0, 1 and 2; more may arrive,
        // so the loop checks every one.
        waitFor(() -> TelemetryServer.received().size() >= 3);
        List<Integer> types = new ArrayList<>();
        for (TelemetryServer.Received r : TelemetryServer.received()) {
            assertEquals("collector.example /useractive", r.host() + " " + r.path());
            assertTrue(r.body().getString("terminalid").length() > 0);
            types.add(r.body().getInt("msgtype"));
        }
        // The collected types double as the failure message, so a missing type shows what did
        // arrive.
        assertTrue(types.toString(), types.containsAll(List.of(0, 1, 2)));
        // indexOf(2) picks the first message of type 2, which must carry the waresid 300008 from
        // the order string startCashier passes.
        assertEquals("300008", TelemetryServer.received().get(types.indexOf(2)).body().getString("waresid"));
    }

    /** The pay-method list shows each method's image, and its title bar the back arrow. */
    @Test
    public void payMethodsAndTheBackArrowShowImages() throws Exception {
        startCashier();
        View list = showPayMethods();
        List<View> images = new ArrayList<>();
        // collect walks the whole window, so the count of 2 is one pay_btn_img for each of the two
        // pay types in showPayMethods' pricing answer.
        collect(list, UiUtils.getId("pay_btn_img"), images);
        assertEquals(2, images.size());
        for (View image : images) {
            assertTrue(((ImageView) image).getDrawable() != null);
        }
        assertTrue(((ImageView) list.findViewById(UiUtils.getId("pay_logo"))).getDrawable() != null);
    }

    /** A free item (unit price 0) keeps its confirm button when the cashier refreshes. */
    @Test
    public void freeItemKeepsItsConfirmButtonOnRefresh() throws Exception {
        startCashier("waresid=300008&exorderno=A1&price=0");
        View main = showPayMethods();
        // initRefresh rebuilds the tab; with a unit price of 0, the confirm button must still read
        // pay_btn_sure and be shown afterwards.
        PayActivity.getInstance().tab.initRefresh();
        TextView confirm = main.findViewById(LApay_hub.ID_KUPA_BTN);
        assertEquals(UiUtils.getString("pay_btn_sure"), confirm.getText().toString());
        assertTrue(confirm.isShown());
    }

    /** Choosing 神州付 opens its card form, its title bar with the back arrow; paying with a card stops at the card cipher (litedes): nothing is paid. */
    @Test
    public void shenzhoufuOpensItsCardFormAndPaysNothing() throws Exception {
        PayServer.start();
        startCashier();
        View list = showPayMethods();
        List<View> names = new ArrayList<>();
        collect(list, UiUtils.getId("pay_btn_text"), names);
        // The item is found by its label rather than by position; get() fails the test if no label
        // matches.
        View item = names.stream().filter(v -> "神州付".equals(((TextView) v).getText().toString())).findFirst().get();
        // Climbs from the label to its enclosing pay_btn row, the view that takes the click.
        while (item.getId() != UiUtils.getId("pay_btn")) {
            item = (View) item.getParent();
        }
        item.performClick();
        View form = host.getWindow().getDecorView();
        assertTrue(((ImageView) form.findViewById(UiUtils.getId("pay_logo"))).getDrawable() != null);
        assertEquals("卡类型：", label(form, "card_type", "tv"));
        assertEquals("移动充值卡", label(form, "card_type", "spr"));
        ((TextView) form.findViewById(UiUtils.getId("card_num")).findViewById(UiUtils.getId("et")))
                .setText("12345678901234567");
        ((TextView) form.findViewById(UiUtils.getId("card_pwd")).findViewById(UiUtils.getId("et")))
                .setText("123456789012345678");
        // The card fields are filled first so the pay click gets past the form and reaches the
        // card cipher.
        View pay = form.findViewById(UiUtils.getId("pay_btn"));
        // The click itself throws, so nothing after the cipher runs and no result is reported.
        assertThrows(LinkageError.class, pay::performClick);
        assertTrue(results.isEmpty());
    }

    /** With no bill-pay or WeChat price list stored, no channel matches a fee. */
    @Test
    public void noStoredPriceListMatchesNoChannel() {
        // No cashier is started and nothing stores a price list, so a lookup for a fee of 100 must
        // find no matching channel.
        PayConfigHelper config = PayConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        assertNull(config.getMatchBillPayConfig(100));
        assertNull(config.getMatchWiPayConfig(100));
    }

    /** The card top-up charges the denomination it shows (in fen), the first one and the one the user picks. */
    @Test
    public void cardTopUpChargesTheDenominationShown() throws Exception {
        startCashier();
        // gaoyang_denomination lists amounts in fen separated by ':', gaoyang_cardnum gives the
        // number of card types, and each gaoyang_cardtype_N holds one type as ':'-separated
        // fields.
        new PreferencesHelper(host).putConfigData(Map.of("gaoyang_denomination", "1000:5000", "gaoyang_cardnum", "1",
                "gaoyang_cardtype_1", "P1:M1:移动卡"));
        AGaoYangChargeHandler charge = new AGaoYangChargeHandler(PayActivity.getInstance().tab, "充值卡",
                Lapay_type_szf.getView(host));
        charge.init();
        View form = charge.mViewBean.view;
        TextView tip = form.findViewById(UiUtils.getId("pay_tip"));
        // The first denomination, 1000 fen, is shown as 10元 and is also the price charged.
        assertEquals("余额将存入账户10元 1000", tip.getText() + " " + price(charge));
        // card_deno opens a list dialog of the denominations; the latest dialog is that list.
        form.findViewById(Id_List.card_deno).performClick();
        ListView denos = ShadowDialog.getLatestDialog().findViewById(APayBankList.ID_LIST);
        // Index 1 is 5000 fen, so the tip moves to 50元 and the price to 5000.
        Shadows.shadowOf(denos).performItemClick(1);
        assertEquals("余额将存入账户50元 5000", tip.getText() + " " + price(charge));
    }

    /** The slim cashier's card top-up charges the denomination it highlights, also after another card type is picked. */
    @Test
    public void slimCardTopUpChargesTheHighlightedDenomination() throws Exception {
        startCashier();
        new PreferencesHelper(host).putConfigData(Map.of("gaoyang_denomination", "1000:5000", "gaoyang_cardnum", "2",
                "gaoyang_cardtype_1", "P1:M1:移动卡", "gaoyang_cardtype_2", "P2:M2:联通卡"));
        // IS_LANDSCAPE_SLIM is a global flag; the finally block resets it so later tests get the
        // portrait form again.
        Constants.IS_LANDSCAPE_SLIM = true;
        try {
            AGaoYangChargeHandler charge = new AGaoYangChargeHandler(PayActivity.getInstance().tab, "充值卡",
                    Apay_type_frame.getView(host));
            charge.init();
            View form = charge.mViewBean.view;
            // Measured and laid out at 1280×720 so the grid and the card-type row have laid-out
            // children to click.
            form.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            form.layout(0, 0, 1280, 720);
            // Idling runs posted work, such as the initial highlight, before the first price is
            // read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1000, price(charge));
            Shadows.shadowOf((GridView) form.findViewById(UiUtils.getId("deno_grid"))).performItemClick(1);
            assertEquals(5000, price(charge));
            ViewGroup cardTypes = form.findViewById(UiUtils.getId("index_ly"));
            // A touch down on the second card type's item switches the type, and the price returns
            // to the first denomination, 1000, instead of keeping 5000.
            cardTypes.getChildAt(1).findViewById(UiUtils.getId("item"))
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1000, price(charge));
        } finally {
            Constants.IS_LANDSCAPE_SLIM = false;
        }
    }

    /** The top-up by amount labels only the denominations it can charge; with none, it starts with nothing chosen. */
    @Test
    public void inputTopUpLabelsOnlyItsDenominations() throws Exception {
        startCashier();
        // In "10:x:50" the entry "x" is not a number, so only 10 and 50 are labelled; that gives
        // two grid items, with 50元 at index 1.
        View form = inputTopUp("10:x:50");
        GridView grid = form.findViewById(UiUtils.getId("grid"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("50元", grid.getAdapter().getItem(1));
        Shadows.shadowOf(grid).performItemClick(1);
        assertEquals("余额将存入账户50元", ((TextView) form.findViewById(Id_List.pay_charge_tip)).getText().toString());
        // An empty list and a list holding only a non-number both start with nothing chosen, shown
        // as 0元, and pressing the charge button then reports no result.
        for (String denos : new String[] {"", "x"}) {
            form = inputTopUp(denos);
            assertEquals("余额将存入账户0元", ((TextView) form.findViewById(Id_List.pay_charge_tip)).getText().toString());
            form.findViewById(UiUtils.getId("pay_charge_btn")).performClick();
        }
        assertTrue(results.isEmpty());
    }

    /**
     * Stores the denomination list, then builds and initializes a new Alipay amount top-up handler
     * on the cashier's tab, and returns its view after the main looper has run posted work.
     */
    private View inputTopUp(String denos) {
        new PreferencesHelper(host).putConfigData(Map.of("charge_input_deno_array", denos));
        AInputChargeHandler charge = new AInputChargeHandler(PayActivity.getInstance().tab, "支付宝",
                AInputChargeHandler.ALIPAY_CHARGE);
        charge.init();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return charge.mViewBean.view;
    }

    /**
     * Reads the handler's private price field by reflection, the amount in fen it would charge;
     * getDeclaredField throws if the field is ever renamed.
     */
    private static int price(AGaoYangChargeHandler charge) throws Exception {
        java.lang.reflect.Field price = AGaoYangChargeHandler.class.getDeclaredField("price");
        price.setAccessible(true);
        return price.getInt(charge);
    }

    /** The cashier's main tab as the pricing answer lists two pay methods and the config the card values. */
    private View showPayMethods() throws Exception {
        // shenzhoufu_pay_szx holds the card values that the 神州付 form offers.
        new PreferencesHelper(host).putConfigData(Map.of("shenzhoufu_pay_szx", "100#1000"));
        PricingMessageResponse pricing = new PricingMessageResponse();
        // One fee of price 100 and two pay types, 支付宝 and 神州付; the tests that count images or
        // search labels depend on exactly these two.
        pricing.parseJson("{\"CommandID\":33026,\"RetCode\":0,\"Body\":{\"TransID\":\"T1\",\"WaresName\":\"主题\","
                + "\"FeeinfoList\":[{\"FeeID\":\"F1\",\"FeeType\":0,\"Price\":100}],\"PaytypeList\":["
                + "{\"PayAccount\":1,\"PayAccountDesc\":\"支付宝\",\"Discount\":100,\"IfPrimary\":0},"
                + "{\"PayAccount\":2,\"PayAccountDesc\":\"神州付\",\"Discount\":100,\"IfSplit\":0,\"IfPrimary\":0}]}}");
        PayActivity cashier = PayActivity.getInstance();
        cashier.mPricingMessageResponse = pricing;
        // show builds the pay list from mPricingMessageResponse, so that field must be set before
        // this call.
        cashier.tab.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return host.getWindow().getDecorView();
    }

    /**
     * Returns the text of view id inside row; when that view is not a TextView, as with the
     * card_type spr field, its android.R.id.text1 child holds the text.
     */
    private static String label(View form, String row, String id) {
        View view = form.findViewById(UiUtils.getId(row)).findViewById(UiUtils.getId(id));
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        return text.getText().toString();
    }

    /**
     * A depth-first walk: the view itself is added when its id matches, then each child in turn,
     * so matches come out in layout order.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * The default order is for ware 300008 at price 100, quantity 1.
     */
    private void startCashier() {
        startCashier("waresid=300008&exorderno=A1&price=100&quantity=1");
    }

    private void startCashier(String order) {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        proxy = new PayProxy();
        proxy.init(host, "300008");
        // startpay is expected to throw here; assertThrows makes that throw the normal end and
        // fails the test if startpay ever returns.
        assertThrows(LinkageError.class, () -> proxy.startpay(host, true, order, new Handler(Looper.getMainLooper()),
                (code, sign, info) -> results.add(code)));
    }

    /**
     * TransID T1 and Fee 100 match the pricing answer that showPayMethods uses.
     */
    private static OrderMsgRequest order() {
        OrderMsgRequest request = new OrderMsgRequest();
        request.TransID = "T1";
        request.PayAccount = 1;
        request.Fee = 100;
        return request;
    }

    /**
     * A dialog without a dlg_tv view makes this throw, which is why waitForDialog checks for that
     * view before calling it.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(UiUtils.getId("dlg_tv"))).getText().toString();
    }

    /**
     * Returns the latest dialog once it is showing with exactly this text; the dialog is fetched
     * again after the wait, so a dialog opened in between would be returned instead.
     */
    private static Dialog waitForDialog(String text) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(UiUtils.getId("dlg_tv")) != null
                    && text.equals(message(d));
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls done for up to 30 seconds of wall-clock time; each round advances the main looper's
     * clock by one second, which runs delayed tasks such as poll retries, then sleeps 20 ms so
     * other threads can answer.
     */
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
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
