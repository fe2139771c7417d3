/*
 * Robolectric checks of the order screen's quantity limits, discount codes, customer-field
 * validation and unpaid-order result page. Each test gets a fresh order screen from an
 * OrderJobsTest instance used as a fixture, and tears it down through the same instance. The
 * helpers write into the screen's fields, tap its buttons and then wait on the shown text. The
 * worked totals assume a unit price of 180,000: the total shown at count 1 before any code is
 * applied.
 */
package com.ixlevel.app.order;

import static com.ixlevel.app.order.OrderJobsTest.awaitTop;
import static com.ixlevel.app.order.OrderJobsTest.tap;
import static com.ixlevel.app.order.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.components.cEditText.CEditText;
import com.ixlevel.app.components.cEditText.CEditTextProperties;
import com.ixlevel.app.payment.ReceiptFragment;
import com.ixlevel.app.purchase.PurchaseFragment;
import com.ixlevel.app.switchmap.payment.TicketBoughtFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The order screen's rules (J25): count bounds, discount codes, name and mobile checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * The whole order flow lives in this fixture, so up and down must go through it and not build
     * their own host.
     */
    private OrderJobsTest app;
    private FragmentActivity main;
    private PurchaseFragment buy;
    private View v;

    @Before
    public void up() throws Exception {
        // The order screen is reached through the fixture's main activity, so main is kept for the
        // fragment lookups that follow a purchase.
        app = new OrderJobsTest();
        app.up();
        main = app.main();
        buy = app.order(main);
        v = buy.requireView();
    }

    @After
    public void down() {
        app.down();
    }

    private String total() {
        return text(v, ViewIds.totalPriceTv);
    }

    /** The code is typed and sent with the check button (or the keyboard's Done), then the answer awaited. */
    private void check(String code, boolean viaDone) throws InterruptedException {
        EditText field = v.findViewById(ViewIds.codeEdt);
        field.setText(code);
        if (viaDone) field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        else tap(buy, ViewIds.codeCheckBtn);
        // The check is done only when the code's sub text is no longer empty, so this call blocks
        // on the server's answer rather than on the tap.
        assertTrue(AppHost.await(() -> !text(v, ViewIds.codeSubTextTv).isEmpty()));
    }

    /** Fills the customer fields and taps buy (its button takes one tap per 1.5 s). */
    private void buyAs(String name, String mobile) throws InterruptedException {
        CEditTextProperties.INSTANCE.setInputText(v.findViewById(ViewIds.nameEdt), name);
        CEditTextProperties.INSTANCE.setInputText(v.findViewById(ViewIds.mobileEdt), mobile);
        tap(buy, ViewIds.buyBtn);
        // The receipt wait is not asserted, so a purchase the validation rejects still returns
        // here and the caller can read the field errors.
        AppHost.await(() -> OrderJobsTest.top(main, ReceiptFragment.class) != null);
        // Idling 1,600 ms on the main looper outlasts the buy button's 1.5 s lock, so the next
        // buyAs tap is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private String error(int field) {
        // Each customer field shows its error in its own sub text view, so the lookup starts from
        // the field's view and not from the screen.
        return text(v.findViewById(field), ViewIds.subTextTv);
    }

    @Test
    public void countStaysBetweenMinAndMax() {
        // Minus at count 1 leaves the count at 1 and disables the button, so the lower bound is 1.
        tap(buy, ViewIds.minusBtn);
        assertEquals("1", text(v, ViewIds.countTv));
        assertFalse(v.findViewById(ViewIds.minusBtn).isEnabled());
        // From 1, four taps reach 5, so the fifth tap must have no effect for the count to stop at
        // 5.
        for (int i = 0; i < 5; i++) tap(buy, ViewIds.plusBtn);
        assertEquals("5", text(v, ViewIds.countTv));
        assertFalse(v.findViewById(ViewIds.plusBtn).isEnabled());
        assertEquals("تعداد مجاز در هر خرید 5 عدد است", text(v, ViewIds.hintCountTv));
        tap(buy, ViewIds.minusBtn);
        assertEquals("4", text(v, ViewIds.countTv));
        // At count 4 the total is 4 × 180,000 = 720,000.
        assertEquals("720,000 تومان ", total());
        assertTrue(v.findViewById(ViewIds.plusBtn).isEnabled());
        assertEquals("", text(v, ViewIds.hintCountTv));
    }

    @Test
    public void aCodeTheDataHoldsChangesTheServerTotalAndAWrongOneIsRefused() throws Exception {
        // The code field is hidden until this label is tapped.
        tap(buy, ViewIds.codeStaticTv);
        assertEquals(View.VISIBLE, v.findViewById(ViewIds.codeEdt).getVisibility());
        check("NOPE", false);
        assertEquals("کد تخفیف معتبر نیست", text(v, ViewIds.codeSubTextTv));
        // This code is known to the server but belongs to another experience, so it is refused and
        // the total stays at 180,000.
        check("POTTERY15", false);
        assertEquals("این کد تخفیف برای این تجربه نیست", text(v, ViewIds.codeSubTextTv));
        assertEquals("180,000 تومان ", total());

        // A 20% code gives 180,000 × 0.8 = 144,000. The lowercase form is accepted here and the
        // uppercase form further down.
        check("bahar20", false);
        assertEquals("144,000 تومان ", total());
        assertEquals("حذف", text(v, ViewIds.codeCheckBtn));
        // Once a code is applied the check button acts as remove: the field is cleared and the
        // full price comes back.
        tap(buy, ViewIds.codeCheckBtn);
        assertEquals("", text(v, ViewIds.codeEdt));
        assertEquals("180,000 تومان ", total());

        check("BAHAR20", true);
        tap(buy, ViewIds.plusBtn);
        // At count 2 the discounted total is 360,000 × 0.8 = 288,000. It comes from the server, so
        // it is awaited.
        assertTrue(AppHost.await(() -> total().equals("288,000 تومان ")));
        buyAs("سارا احمدی", "09121111111");
        ReceiptFragment receipt = awaitTop(main, ReceiptFragment.class);
        // The receipt shows the saving: 360,000 − 288,000 = 72,000.
        assertEquals("72,000 تومان ", text(receipt.requireView(), ViewIds.discountPriceTv));
    }

    @Test
    public void nameAndMobileAreCheckedBeforeTheOrderIsSent() throws Exception {
        // A name that is only a space counts as empty.
        buyAs(" ", "09121111111");
        assertEquals("لطفا نام خود را نمایید", error(ViewIds.nameEdt));
        buyAs("س", "09121111111");
        assertEquals("نام حداقل ۲ کاراکتر می باشد", error(ViewIds.nameEdt));
        buyAs("سارا", "");
        assertEquals("لطفا شماره موبایل را وارد نمایید", error(ViewIds.mobileEdt));
        // None of the three rejected attempts may have reached a receipt.
        assertNull(OrderJobsTest.top(main, ReceiptFragment.class));

        // A mobile typed in Persian digits reaches the receipt in ASCII digits.
        buyAs("سارا", "۰۹۱۲۳۴۵۶۷۸۹");
        ReceiptFragment receipt = awaitTop(main, ReceiptFragment.class);
        assertEquals("09123456789", text(receipt.requireView(), ViewIds.mobileTv));
    }

    /** An order not yet paid reads as failed on its result page, and a mobile with "98" inside it stays as typed. */
    @Test
    public void anUnpaidOrderShowsAsFailedWithItsMobile() throws Exception {
        buyAs("سارا", "09129876543");
        // The result page is opened through the splash from an orders deep link built from the
        // order id that the presenter kept after the purchase.
        TicketBoughtFragment result = awaitTop(app.viaSplash(OrderJobsTest.link("ixlevel://app/orders/" + buy.getPresenter().orderId)), TicketBoughtFragment.class);
        assertTrue(AppHost.await(() -> text(result.requireView(), ViewIds.statusTv).equals("پرداخت ناموفق")));
        assertEquals("09129876543", text(result.requireView(), ViewIds.mobileTv));
    }
}
