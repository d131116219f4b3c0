/*
 * Robolectric checks of the game activity's startup and its one-time usage notice. They cover the
 * title and content view, the progress dialog closing once the main looper runs the init result,
 * the notice's buttons and what they store, and the static accessors.
 */
package com.zentalin.FairyForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FairyForestTest {

	@Test
	public void launchShowsEngineViewAndInitHidesDialog() {
		FairyForest game = Robolectric.setupActivity(FairyForest.class);
		assertEquals("妖精之森(APPID:YOUR_APP_ID)", game.getTitle().toString());
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The init result reaches the dialog only through the main looper, so the looper is idled
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}

	@Test
	public void usageNoticeAcceptedIsStoredAndNotShownAgain() {
		FairyForest game = Robolectric.setupActivity(FairyForest.class);
		game.showHM();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// Back cannot dismiss the notice; only its buttons close it.
		assertFalse(shadowOf(notice).isCancelable());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		assertTrue(game.getSharedPreferences("eula", 0).getBoolean("shown", false));
		// After the reset, null below means the second call showed nothing, because "shown" is now
		// stored in the eula preferences.
		ShadowAlertDialog.reset();
		game.showHM();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void usageNoticeRefusedFinishesActivity() {
		FairyForest game = Robolectric.setupActivity(FairyForest.class);
		game.showHM();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		// Refusing stores nothing, so the notice appears again next time.
		assertFalse(game.getSharedPreferences("eula", 0).getBoolean("shown", false));
	}

	@Test
	public void bridgesReturnLatestActivity() {
		Robolectric.setupActivity(FairyForest.class);
		FairyForest latest = Robolectric.setupActivity(FairyForest.class);
		// Both accessors return the newest instance, not the first.
		assertSame(latest, FairyForest.rtnActivity());
		assertSame(latest, FairyForest.getContext());
		latest.nostaticFun();
	}
}
