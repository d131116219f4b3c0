/*
 * Hosts the Cocos2d-x game activity and drives in-app purchases through the purchase SDK's
 * Purchase singleton. onCreate publishes the activity in static fields and restores the saved
 * paycode and product count from the "data" preferences. It then registers an IAPListener with the
 * SDK and shows a wait dialog that the listener later dismisses. A purchase starts with buy, which
 * resets the shared Var fields and places the order; the listener stores the outcome in
 * Var.buyStatus, and getBuyStatus returns it while clearing Var.isBuying. showHM shows a one-time
 * agreement dialog whose acceptance is stored in the "eula" preferences.
 */
package com.zentalin.FairyForest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FairyForest extends Cocos2dxActivity {
	/**
	 * Set in onCreate so static code can reach the running activity; rtnActivity returns it.
	 */
	public static Activity actInstance;
	/**
	 * Shared SDK singleton; order depends on onCreate having assigned it first.
	 */
	public static Purchase purchase;
	/**
	 * 应用序列号, 标识应用的ID
	 */
	private static final String APPID = "YOUR_APP_ID";

	/**
	 * 应用密钥
	 */
	private static final String APPKEY = "YOUR_APP_KEY";

	private static final String LEASE_PAYCODE = "YOUR_PAYCODE_1";

	private static final String PAYCODE_1 = "YOUR_PAYCODE_1";

	private static final String PAYCODE_2 = "YOUR_PAYCODE_2";

	private static final String PAYCODE_3 = "YOUR_PAYCODE_3";

	/**
	 * Product choice from the last buy call: 1 to 3 select a fixed paycode, and any other value
	 * falls back to the saved mPaycode.
	 */
	private static int CurChooese = 0;

	public static Context STATIC_REF = null;

	/**
	 * paycode键常量 用于读取用户配置
	 */
	private static final String PAYCODE = "Paycode";
	/**
	 * 购买产品个数 键常量 用于读取用户设置
	 */
	private static final String PRODUCTNUM = "ProductNUM";
	private ProgressDialog mProgressDialog;
	private IAPListener mListener;
	private Context context;
	/**
	 * paycode 产品支付代码
	 */
	private String mPaycode;
	/**
	 * 一次购买产品的个数
	 */
	private int mProductNum = 1;
	/**
	 * 购买产品个数
	 */
	private static final int PRODUCT_NUM = 1;

	private SharedPreferences eula;
	private SharedPreferences.Editor eulaEditor;

	static {
		// Loads the native game library when the class is loaded, before a native method such as
		// sayHello can be called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actInstance = this;
		STATIC_REF = this;
		setTitle(getResources().getString(R.string.app_name) + "(APPID:"
				+ APPID + ")");
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");

		context = this;

		IAPHandler iapHandler = new IAPHandler(this);

		// These reads fall back to PAYCODE_1 and a count of 1 when nothing has been saved.
		mPaycode = readPaycode();
		mProductNum = readProductNUM();

		// The listener holds the activity so it can dismiss the wait dialog when billing finishes.
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		// A failure here is only logged, and init is still attempted.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			// If init throws, the method returns before the wait dialog is shown.
			return;

		}
		// Stays up until a billing, query or unsubscribe callback calls dismissProgressDialog.
		showProgressDialog();
	}

	public static Context getContext() {
		return STATIC_REF;
	}

	private void showProgressDialog() {
		// Recreates the dialog if it is null, and the isShowing check keeps a repeat call from
		// showing it twice.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 设置配置
	 * 
	 * @param paycode
	 */
	private void savePaycode(final String paycode) {
		// commit writes synchronously, so a later readPaycode sees the new value.
		final SharedPreferences.Editor sharedata = getSharedPreferences(
				"data", MODE_PRIVATE).edit();
		sharedata.putString(PAYCODE, paycode);
		sharedata.commit();
	}

	/**
	 * 读取paycode 用户配置
	 */
	private String readPaycode() {
		final SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		return sharedata.getString(PAYCODE, PAYCODE_1);
	}

	/**
	 * 保存购买产品个数
	 * 
	 * @param number
	 */
	private void saveProductNUM(final int number) {
		final SharedPreferences.Editor sharedata = getSharedPreferences(
				"data", MODE_PRIVATE).edit();
		sharedata.putInt(PRODUCTNUM, number);
		sharedata.commit();
	}

	/**
	 * 读取购买产品个数
	 */
	private int readProductNUM() {
		final SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		return sharedata.getInt(PRODUCTNUM, PRODUCT_NUM);
	}

	/**
	 * Resets buyStatus to 0 before ordering, so a result from an earlier purchase is not reported
	 * for this one.
	 */
	public void buy(int pay) {
		Var.isBuying = true;
		CurChooese = pay;
		Var.buyStatus = 0;
		order(this, mListener);
		Log.e("FalconBuy", "no static Function is OKBuy - By Falcon"
				+ CurChooese);
	}

	/**
	 * Example: CurChooese 2 orders PAYCODE_2 with mProductNum items, and CurChooese 0 orders the
	 * saved mPaycode; SDK exceptions are only logged.
	 */
	public void order(Context context, OnPurchaseListener listener) {
		try {
			switch (CurChooese) {
			case 1:// paycode1
				purchase.order(context, PAYCODE_1, mProductNum, listener);
				break;
			case 2:// paycode2
				purchase.order(context, PAYCODE_2, mProductNum, listener);
				break;
			case 3:// paycode3
				purchase.order(context, PAYCODE_3, mProductNum, listener);
				break;
			default:
				purchase.order(context, mPaycode, mProductNum, listener);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the last stored result (0 none, 2 success, 3 failure) and clears isBuying even if no
	 * result has arrived yet.
	 */
	public int getBuyStatus() {
		Log.e("FalconBuy", "no static Function is FinishBuy - By Falcon"
				+ Var.buyStatus);
		Var.isBuying = false;
		return Var.buyStatus;
	}

	public static Object rtnActivity() {
		return actInstance;
	}
	public void nostaticFun() {
		Log.e("Falcon", "no static Function is OK - By Falcon");
	}
	
	/**
	 * Implemented in the native library loaded by the static initializer.
	 */
	public native static void sayHello();
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Requests a 5-6-5 RGB colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public void showHM(){
	   // The flag lives under "shown" in the separate "eula" preferences, so the dialog keeps
	   // appearing until the player agrees.
	   eula = getSharedPreferences("eula", MODE_PRIVATE);
	   boolean eulaShown=eula.getBoolean("shown", false);
	       if(!eulaShown){
	        String title = getString(R.string.app_name);
	        String message = 
	        	"这是妖精之森1.0.0\n\n"+
	        	"使用说明\n\n"+
	        "        本游戏道具通过移动MM收费，将在游戏启动时发送申请短信，该短息不收取信息费用。\n" +
	        "        删除再重新安装游戏，关卡与道具将会重置。玩家积分依然存留在服务器积分榜中。\n" +
	        "(连接WIFI启动游戏时会自动检查更新)";

	        
	        // Not cancelable, so the player must choose; refusing finishes the activity without
	        // storing the flag, so the dialog appears again the next time showHM runs.
	        AlertDialog.Builder builder=new AlertDialog.Builder(this)
	        .setTitle(title)
	        .setCancelable(false)
	        .setMessage(message)
	        .setPositiveButton("同意", 
	            new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialogInterface,int i){
	                //Remember the acceptance and close the dialog
	            	eulaEditor = eula.edit();
	            	eulaEditor.putBoolean("shown",true);
	            	eulaEditor.commit();
	            	
	            dialogInterface.dismiss();
	            }
	        })
	        .setNegativeButton("拒绝", 
	        new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog,int i){
	                //Close the activity as they have declined the EULA
	            FairyForest.this.finish();
	            }
	        });
	        builder.create().show();
	       }
	}
}
