/*
 * Reports game events to the MobclickAgent analytics service, each as a named event with string
 * attributes taken from the arguments. Init must run first, because every method passes the stored
 * penguin activity as context. String inputs are dash-separated fields read by position, so an
 * input with too few fields throws ArrayIndexOutOfBoundsException.
 */
package com.torlarex.penguin;

import android.util.Log;

import com.valtaren.analytics.MobclickAgent;

import java.util.HashMap;

public class Valtaren {
	public static penguin fishtycoon;

	private static final String TAG = "Valtaren";

	public static void Init(penguin ft) {
		fishtycoon = ft;
		MobclickAgent.onRegister(fishtycoon);
	}

	public static void LoginRk(int gb) {
		Log.i(TAG, "gggggggg");
		
		// The coin count is sent as its decimal string.
		String strgb = String.valueOf(gb);
		Log.i(TAG, strgb);
		HashMap<String,String> map = new HashMap<String ,String>();
		map.put("coin",strgb);
	
		  MobclickAgent.onEvent(fishtycoon, "qedfj_login", map);
		Log.i(TAG, "sendEvent over");

	}

	public static void onRegisterS() {
		
Log.i(TAG, "gggggggg register");
		// Each call records one new-player event with the fixed value 1.
		String str = "1";
		HashMap<String,String> map = new HashMap<String ,String>();
		map.put("newplayer",str);
			
		  MobclickAgent.onEvent(fishtycoon, "qedfj_newplayer", map);
		Log.i(TAG, "sendEvent over");
		
	}

	  public static void buyItemss(String input){
		
		    // Expects rmb-id-num, such as "30-5-2", stored under gold, id and num.
		    String[] array = input.split("-");
		    	String rmb = array[0] ;
		    String id = array[1] ;//道具id
		    String num = array[2] ;//道具数量

		    	HashMap<String,String> map = new HashMap<String ,String>();
		    	map.put("gold",rmb);
		    	map.put( "id",id);
		    	map.put("num",num);
		      // Uses the same qedfj_buy event name as buyItem, but with different attribute keys.
		      MobclickAgent.onEvent(fishtycoon, "qedfj_buy", map);
			
		}
	    public static void useItemss(String input){
			
		    	// Expects id-num, as in "7-3".
		    	String[] array = input.split("-");
		    	
			    String id = array[0] ;//道具id
			    String num = array[1] ;//道具数量
          		HashMap<String,String> map = new HashMap<String ,String>();
          		map.put("id",id);
          		map.put("num",num);
		    		MobclickAgent.onEvent(fishtycoon, "qedfj_use", map);
			
	      }
	    public static void payItemss(int id,int num){

        		HashMap<String,String> map = new HashMap<String ,String>();
        		map.put("id",String.valueOf(id));
        		map.put("num",String.valueOf(num));
		  		MobclickAgent.onEvent(fishtycoon, "qedfj_payItem", map);
		
    }

	/**
	 * Expects rmb-gold, such as "6-60": the event gets rmb 6 and Gold 60, and onPayFor records
	 * 6.0. A non-integer amount makes parseInt throw after the event is already sent.
	 */
	public static void pays(String input) {

		Log.i(TAG, "gggggggg pay");
		Log.i(TAG, input);
		String[] array = input.split("-");
		String strRmb = array[0];
		String strBuyZSnum = array[1];

		Log.i(TAG, strRmb);
		Log.i(TAG, strBuyZSnum);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rmb", strRmb);
		map.put("Gold", strBuyZSnum);

		 MobclickAgent.onEvent(fishtycoon, "qedfj_pay", map);
		float amount = Integer.parseInt(strRmb);
		MobclickAgent.onPayFor(fishtycoon, amount);
	}

	public static void task(int taskid) {
		Log.i(TAG, "gggggggg task");
		String strtaskid = String.valueOf(taskid);

		Log.i(TAG, strtaskid);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("taskId", strtaskid);
		  // Task ids are recorded under the qedfj_lock event.
		  MobclickAgent.onEvent(fishtycoon, "qedfj_lock", map);

	}

	/**
	 * Takes the same gold-id-num input as buyItemss, but stores it under BuyItemId, BuyItemNum and
	 * NeedGold.
	 */
	public static void buyItem(String input) {// 玩家通过花费元宝购买道具时调用

		Log.i(TAG, "gggggggg buyItem");
		Log.i(TAG, input);
		String[] array = input.split("-");
		String strpayZSnum = array[0]; // 所需元宝
		String strpropID = array[1]; // 道具id
		String strpropNum = array[2]; // 道具数量

		Log.i(TAG, strpayZSnum);
		Log.i(TAG, strpropID);
		Log.i(TAG, strpropNum);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BuyItemId", strpropID);
		map.put("BuyItemNum", strpropNum);
		map.put("NeedGold", strpayZSnum);
		MobclickAgent.onEvent(fishtycoon, "qedfj_buy", map);

	}

	public static void useItem(String input) {// 玩家使用道具
		Log.i(TAG, "gggggggg useItem");
		Log.i(TAG, input);
		String[] array = input.split("-");
		String strUseItemId = array[0]; // 道具id
		String strUseItemNum = array[1]; // 道具数量

		Log.i(TAG, strUseItemId);
		Log.i(TAG, strUseItemNum);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UseItemId", strUseItemId);
		map.put("UseItemNum", strUseItemNum);
		  // Uses the same qedfj_use event name as useItemss, but with UseItemId and UseItemNum
		  // keys.
		  MobclickAgent.onEvent(fishtycoon,
		  "qedfj_use", map);
	}

}
