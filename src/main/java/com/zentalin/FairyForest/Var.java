package com.zentalin.FairyForest;

/**
 * Static flags written by IAPListener and read through FairyForest.
 */
public class Var {
	/**
	 * 是否正在购买 true 正在购买
	 */
	public static boolean isBuying = false;
	/**
	 * 是否完成购买 true 购买结束
	 */
	public static boolean isFinishBuy = false;
	public static boolean isBuySuccessOrFail = true;
	public static int buyStatus = 0; // 0 默认 , 2 成功 , 3 失败
}
