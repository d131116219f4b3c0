/*
 * Robolectric checks of the activity's buy flow, with the billing entry point swapped through the
 * static FairyForest.purchase field. Each test calls buy and lets the replacement answer through
 * the listener it is given. It then checks the paycode and count ordered, the status polled with
 * getBuyStatus, the Var flags, the text printed to System.out and the progress dialog. Shop
 * answers inside order, so every result is in place when buy returns.
 */
package com.zentalin.FairyForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	/** Records each order and answers it with the given code and fields. */
	static class Shop extends Purchase {
		int code;
		HashMap<String, String> fields;
		String paycode;
		int count;
		OnPurchaseListener listener;

		Shop(int code, HashMap<String, String> fields) {
			this.code = code;
			this.fields = fields;
		}

		@Override
		public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
			this.paycode = paycode;
			this.count = count;
			this.listener = listener;
			// The callback runs before order returns; the saved listener lets a test fire further
			// callbacks by hand.
			listener.onBillingFinish(code, fields);
		}
	}

	private FairyForest launch() {
		FairyForest game = Robolectric.setupActivity(FairyForest.class);
		// Runs the messages queued during launch, such as the init result that hides the progress
		// dialog, so each test starts from a settled activity.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/**
	 * Swaps System.out for an autoflushing buffer and restores it in finally, even if the action
	 * throws, so only the action's output is captured.
	 */
	private String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void unpaidOrderEndsInFailureAndPollClearsBuying() {
		FairyForest game = launch();
		// Stale values are preset so the test shows that buy resets them; no replacement is set
		// here, and the stub entry point answers every order 401 (unpaid).
		Var.buyStatus = 2;
		Var.isFinishBuy = false;
		game.buy(1);
		assertTrue(Var.isBuying);
		assertTrue(Var.isFinishBuy);
		// The first poll after a finished unpaid order gives 3 (failure) and is expected to clear
		// isBuying.
		assertEquals(3, game.getBuyStatus());
		assertFalse(Var.isBuying);
	}

	@Test
	public void pendingOrderPollsZero() {
		FairyForest game = launch();
		// An order that never calls back leaves the result pending, so the poll gives 0, not the
		// preset 3.
		FairyForest.purchase = new Purchase() {
			@Override
			public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
			}
		};
		Var.buyStatus = 3;
		game.buy(2);
		assertEquals(0, game.getBuyStatus());
	}

	@Test
	public void paidOrderReportsPresentFieldsAndHidesDialog() {
		FairyForest game = launch();
		// The progress dialog was hidden by init, so it is shown again to prove that the billing
		// result hides it.
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.show();
		HashMap<String, String> fields = new HashMap<>();
		fields.put("OrderId", "A7");
		// A blank field such as this space-only Paycode is left out of the report, while OrderId
		// and TradeID appear; code 104 counts as success like 102.
		fields.put("Paycode", " ");
		fields.put("TradeID", "T9");
		FairyForest.purchase = new Shop(104, fields);
		String text = printed(() -> game.buy(3));
		assertTrue(text.contains("订购结果：订购成功,OrderID ： A7,tradeID:T9\n"));
		assertEquals(2, game.getBuyStatus());
		assertFalse(progress.isShowing());

		FairyForest.purchase = new Shop(102, null);
		assertTrue(printed(() -> game.buy(3)).contains("订购结果：订购成功\n"));
		assertEquals(2, game.getBuyStatus());
	}

	@Test
	public void choicesOneToThreeOrderFixedPaycodesOthersTheDefault() {
		FairyForest game = launch();
		Shop shop = new Shop(401, null);
		FairyForest.purchase = shop;
		// Choices 1 to 3 map to fixed paycodes; 7 falls back to the first one with a count of 1.
		for (int pay = 1; pay <= 3; pay++) {
			game.buy(pay);
			assertEquals("YOUR_PAYCODE_" + pay, shop.paycode);
		}
		game.buy(7);
		assertEquals("YOUR_PAYCODE_1", shop.paycode);
		assertEquals(1, shop.count);
	}

	@Test
	public void otherChoiceOrdersSavedPaycodeAndCount() {
		// Choice 0 is expected to order whatever is saved under Paycode and ProductNUM in the
		// "data" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
				.putString("Paycode", "SAVED").putInt("ProductNUM", 4).commit();
		FairyForest game = launch();
		Shop shop = new Shop(401, null);
		FairyForest.purchase = shop;
		game.buy(0);
		assertEquals("SAVED", shop.paycode);
		assertEquals(4, shop.count);
	}

	@Test
	public void queryAndUnsubscribeResultsReportAndHideDialog() {
		FairyForest game = launch();
		Dialog progress = ShadowDialog.getLatestDialog();
		Shop shop = new Shop(401, null);
		FairyForest.purchase = shop;
		game.buy(1);
		OnPurchaseListener listener = shop.listener;
		HashMap<String, String> fields = new HashMap<>();
		fields.put("LeftDay", "30");
		// The empty OrderId is left out, and a successful query (101) reports the days left and
		// the paycode.
		fields.put("OrderId", "");
		fields.put("Paycode", "P1");

		progress.show();
		assertTrue(printed(() -> listener.onQueryFinish(101, fields))
				.contains("查询成功,该商品已购买,剩余时间 ： 30,Paycode:P1\n"));
		assertFalse(progress.isShowing());

		progress.show();
		// Failed query and unsubscribe results print the text from Purchase.getReason, here the
		// stub's text for 401.
		assertTrue(printed(() -> listener.onQueryFinish(401, fields))
				.contains("查询结果：" + Purchase.getReason(401) + "\n"));
		assertFalse(progress.isShowing());

		progress.show();
		assertTrue(printed(() -> listener.onUnsubscribeFinish(401))
				.contains("退订结果：" + Purchase.getReason(401) + "\n"));
		assertFalse(progress.isShowing());
	}
}
