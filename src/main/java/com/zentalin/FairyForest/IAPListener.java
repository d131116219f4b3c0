/*
 * Receives purchase SDK callbacks for FairyForest and turns billing results into the shared Var
 * fields that getBuyStatus reports. onBillingFinish clears Var.isFinishBuy and sets Var.buyStatus
 * to 2 for status 102 or 104, and to 3 otherwise. It then dismisses the activity's wait dialog and
 * sets isFinishBuy back to true only after the status is final. Init results go to the IAPHandler
 * as an INIT_FINISH message, while query and unsubscribe results are only printed.
 */
package com.zentalin.FairyForest;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "IAPListener";
    private IAPHandler iapHandler;
    private FairyForest context;
    public IAPListener(Context context, IAPHandler iapHandler){
        // The cast requires a FairyForest; any other Context throws ClassCastException.
        this.context = (FairyForest)context;
        this.iapHandler = iapHandler;
    }
    /**
     * The download and apply callbacks need no action.
     */
    @Override
    public void onAfterApply() {
    }

    @Override
    public void onAfterDownload() {
    }

    @Override
    public void onBeforeApply() {
    }

    @Override
    public void onBeforeDownload() {
    }

    @Override
    public void onBillingFinish(int statusCode, HashMap arg1) {
    	 Var.isFinishBuy = false ;
        Log.d(TAG, "billing finish, status code = " + statusCode);
        String result = "订购结果：订购成功";
        iapHandler.obtainMessage(10001);
        // 102、104 为订购成功
        if (statusCode != 102 && statusCode != 104) {
            result = "订购结果：" + Purchase.getReason(statusCode);
            Var.buyStatus = 3;
        } else {
            // Optional fields are appended only when present and not blank, and a null map still
            // counts as success.
            if (arg1 != null) {
                // Example: LeftDay "30" and OrderId "A1" give "订购结果：订购成功,剩余时间 ： 30,OrderID ： A1".
                String tmp = (String) arg1.get("LeftDay");
                if (tmp != null && tmp.trim().length() != 0) {
                	result += ",剩余时间 ： " + tmp;
                }
                tmp = (String) arg1.get("OrderId");
                if (tmp != null && tmp.trim().length() != 0){
                	result += ",OrderID ： " + tmp;
                }
                tmp = (String) arg1.get("Paycode");
                if (tmp != null && tmp.trim().length() != 0){
                	result += ",Paycode:" + tmp;
                }
                tmp = (String) arg1.get("TradeID");
                if (tmp != null && tmp.trim().length() != 0){
                	result += ",tradeID:" + tmp;
                }
                tmp = (String) arg1.get("OrderType");
                if (tmp != null && tmp.trim().length() != 0){
                	result += ",ORDERTYPE:" + tmp;
                }
            }
            Var.buyStatus = 2;
        }
        context.dismissProgressDialog();
        System.out.println(result);
        System.out.println("cccccccc----"+Var.buyStatus);
        Var.isFinishBuy = true;
    }

    @Override
    public void onInitFinish(int statusCode) {
        Log.d(TAG, "Init finish, status code = " + statusCode);
        // sendToTarget queues the message on the handler's looper instead of handling it in this
        // callback.
        Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
        message.obj = "初始化结果：" + Purchase.getReason(statusCode);
        message.sendToTarget();
    }

    @Override
    public void onQueryFinish(int statusCode, HashMap arg1) {
        Log.d(TAG, "license finish, status code = " + statusCode);
        iapHandler.obtainMessage(10002);
        // Only status 101 reads the map, appending LeftDay, OrderId and Paycode when they are not
        // blank.
        String result = "查询成功,该商品已购买";
        // 101 为商品已购买
        if (statusCode != 101) {
            result = "查询结果：" + Purchase.getReason(statusCode);
        } else if (arg1 != null) {
            String tmp = (String) arg1.get("LeftDay");
            if (tmp != null && tmp.trim().length() != 0){
            	result += ",剩余时间 ： " + tmp;
            }
            tmp = (String) arg1.get("OrderId");
            if (tmp != null && tmp.trim().length() != 0) {
            	result += ",OrderID ： " + tmp;
            }
            tmp = (String) arg1.get("Paycode");
            if (tmp != null && tmp.trim().length() != 0){
            	result += ",Paycode:" + tmp;
            }
        }
        System.out.println(result);
        context.dismissProgressDialog();
    }

    @Override
    public void onUnsubscribeFinish(int statusCode) {
        String result = "退订结果：" + Purchase.getReason(statusCode);
        System.out.println(result);
        // The call does nothing if no dialog is showing, because dismissProgressDialog checks
        // isShowing.
        context.dismissProgressDialog();
    }

}
