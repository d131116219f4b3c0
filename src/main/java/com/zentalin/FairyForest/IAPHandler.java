/*
 * Handler on the main looper that, for INIT_FINISH, prints the message payload and closes the
 * activity's progress dialog; any other message code is ignored.
 */
package com.zentalin.FairyForest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the billing init result from IAPListener to the main thread.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private FairyForest context;

	public IAPHandler(FairyForest context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
			System.out.println(msg.obj);
			context.dismissProgressDialog();
			break;
		}
	}
}
