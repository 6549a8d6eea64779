/*
 * Collects static helpers for a mahjong client: list grouping and sorting, JSON-array conversion,
 * a cached MD5 device identifier, tile-code conversion and naming, remaining-tile counting, view
 * lookup, button cleanup, a small HTTP-to-file download and password checks. All tile codes follow
 * one scheme: 1–9 with suffix "t", 101–108 with "a" and 111–117 with "b". cardIntToCode and
 * getEatCardsGroup produce these codes, and sortMajiang, getCardName and getCardResidueCount
 * consume them. Several helpers read or change shared UI state through GlobalData.roomView and
 * MainScreen.CURRENT_VIEW, so they only work once those views exist. downloadToFile chains
 * download and then writeFile; the other methods stand alone.
 */
package com.fendatia.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.screen.MainScreen;
import com.fendatia.view.HallView;

import in.dalvino.mj.MainActivity;
import in.dalvino.mj.platform.bean.Commodity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilTools {

    /** 按照指定个数分组 **/
    public static List<List<Commodity>> groupingListByNum(List<Commodity> targetList, int groupNum) {
    	// 分组后list
        List<List<Commodity>> tempList = new ArrayList<List<Commodity>>();
        // A new group is started whenever the index is a multiple of groupNum, and it is added to
        // the result at that moment; later items reach it through the shared reference. Example
        // with 5 items and groupNum 2: the groups are [0,1], [2,3] and [4]. groupNum must be
        // positive, because i % 0 throws ArithmeticException. An empty input yields an empty
        // result.
        ArrayList<Commodity> gArrayList = new ArrayList<Commodity>();
        for (int i = 0; i < targetList.size(); i++) {
            if (i % groupNum == 0) {
                // 每次达到groupNum，生成分组arraylist
                gArrayList = new ArrayList<Commodity>();
            }
            gArrayList.add(targetList.get(i));
            // 新分组生成时加入结果list
            if (i%groupNum == 0 && i!=0) {
                tempList.add(gArrayList);
            } else if (i == 0) {
                tempList.add(gArrayList);
            }
        }
        return tempList;
    }

    /**
     * Caches the identifier for the rest of the process; once it is set, getPhoneOnlyTagNum
     * returns it without touching any system service.
     */
    public static String m_szUniqueID = null;
    public  static String getPhoneOnlyTagNum() {


        // The first call needs MainActivity.mainActivity to be set, because every system service
        // below is reached through it.
        if (m_szUniqueID == null) {

            final MainActivity mainActivity = MainActivity.mainActivity;
            final TelephonyManager TelephonyMgr = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String m_szImei = TelephonyMgr.getDeviceId();
            // Builds a 15-character string: "35" followed by 13 digits, each being the last digit
            // of a Build field's length. Example: a MODEL of length 12 contributes the digit 2.
            String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
            String m_szAndroidID = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            WifiManager wm = (WifiManager) mainActivity.getSystemService(Context.WIFI_SERVICE);
            String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // Local Bluetooth adapter
            String m_szBTMAC = m_BluetoothAdapter == null ? null : m_BluetoothAdapter.getAddress();
            // Any null part, such as a missing Bluetooth adapter, is concatenated as the text
            // "null", so the hash is still computed.
            String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;

            MessageDigest m = null;
            try {
                m = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {

                e.printStackTrace();
            }
            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
            byte p_md5Data[] = m.digest();

            m_szUniqueID = new String();

            for (int i = 0; i < p_md5Data.length; i++) {
                int b = (0xFF & p_md5Data[i]);
                // Pads bytes below 0x10 with a leading zero so that each of the 16 digest bytes
                // yields exactly two hex characters, giving 32 in total. Example: byte 0x0A
                // becomes "0a" here and "0A" after upper-casing.
                if (b <= 0xF) m_szUniqueID += "0";
                m_szUniqueID += Integer.toHexString(b);
            }

            m_szUniqueID = m_szUniqueID.toUpperCase();


            return m_szUniqueID;
        } else {

            return m_szUniqueID;
        }
    }
    //sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2))/400*0.3  = 时间
	   public static float getTwoPointDistanceForTime(float x1,float y1,float x2,float y2){
		   
		   // The absolute differences on each axis feed a Euclidean distance, which is scaled by
		   // 0.3 per 400 units. Example: (0,0) to (300,400) is 500 units, so the result is 500 /
		   // 400 * 0.3 = 0.375.
		   float temp_A=0.0f;
		   if (x1>x2) {
			   temp_A=x1-x2;
		   }else {
			  temp_A= x2-x1;
		   }float temp_B=0.0f;
		   if (y1>y2) {
			   temp_B=y1-y2;
		   }else {
			  temp_B= y2-y1;
		   }
		   
		   float temp = (float) (Math.sqrt(temp_A*temp_A+temp_B*temp_B)/400.0*0.3f);
		   System.out.println(temp);
		   return temp;
	   }
       /**
        * 获取当前所在View
        * @return Group
        */
       public static Group getCurrentView() {
   		Group group = null;
   		// Maps the current view constant to that view's root group. Any unmatched value leaves the
   		// result null, so callers must handle a null return.
   		switch (MainScreen.CURRENT_VIEW) {
   		case MainScreen.VIEW_ENTRANCE:
   			group = GlobalData.entranceView.getShow();
   			break;
   		case MainScreen.VIEW_ONLINE:
   			group = GlobalData.roomView.getShow();
   			break;
   		case MainScreen.VIEW_HALL:
   			group = HallView.getShow();
   			break;
   		case MainScreen.VIEW_HELP:
   			group = GlobalData.helpView.getShow();
   			break;
   		case MainScreen.VIEW_PLAYERMSG:
   			group = GlobalData.playerView.getShow();
   			break;

   		default:
   			break;
   		}
   		return group;
       }
    //数字转 整数字符串
    private static final NumberFormat nf=new DecimalFormat("#");public static String toWholeNumber(String number){double f=Double.valueOf(number);return nf.format(f);}

    /**
     * 将JSONArray字符串转换成对应的ArrayList
     * @param arrayStr
     */
    public  static ArrayList<String> jsonArrayStrToArrayList(String arrayStr){
        ArrayList<String> arrayList=new ArrayList<String>();
        // A malformed string is logged and yields an empty list. Every element must be a JSON
        // string; any other element makes the cast throw ClassCastException, which is not caught
        // here.
        try {
            JSONArray array=new JSONArray(arrayStr);
            for (int i = 0; i < array.length(); i++) {
                arrayList.add((String)array.get(i));
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
    /**
     * 将JSONArray转换成对应的ArrayList
     * @param array
     */
    public static ArrayList<String> jsonArrayToArrayList(JSONArray array){
        ArrayList<String> arrayList=new ArrayList<String>();
        try {
            // Elements must be strings. If get fails, the JSONException is logged and the elements
            // added up to that point are returned.
            for (int i = 0; i < array.length(); i++) {
                arrayList.add((String)array.get(i));
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
    /**
     * 指定数字升序排序
     * @param list 被排序的list
     */
    public static void sort(List<Integer> list){
        int tempNum;
        // Bubble sort in place, in ascending order. After pass i the largest i+1 values sit at the
        // end, so the inner bound shrinks by one on each pass. Values are compared after unboxing,
        // so a null element throws NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size()-1-i; j++) {
                if (list.get(j)>list.get(j+1)) {
                    tempNum=list.get(j);
                    list.set(j, list.get(j+1));
                    list.set(j+1, tempNum);
                }
            }
        }
    }
    
    /**
     * 对麻将牌按照顺序进行排序
     * @param arrayList ArrayList<String> 指定麻将牌
     * @return List<String> 排序后list
     * 
     */
    public static List<String> sortMajiang(List<String> arrayList){
    	// Reference order for all tile codes: the "t" tiles 1–9, then 111b–117b, then 101a–108a.
    	List<String> arrayListAllMajiang  = new ArrayList<String>();
    	arrayListAllMajiang.add("1t");
    	arrayListAllMajiang.add("2t");
    	arrayListAllMajiang.add("3t");
    	arrayListAllMajiang.add("4t");
    	arrayListAllMajiang.add("5t");
    	arrayListAllMajiang.add("6t");
    	arrayListAllMajiang.add("7t");
    	arrayListAllMajiang.add("8t");
    	arrayListAllMajiang.add("9t");
    	arrayListAllMajiang.add("111b");
    	arrayListAllMajiang.add("112b");
    	arrayListAllMajiang.add("113b");
    	arrayListAllMajiang.add("114b");
    	arrayListAllMajiang.add("115b");
    	arrayListAllMajiang.add("116b");
    	arrayListAllMajiang.add("117b");
    	arrayListAllMajiang.add("101a");
    	arrayListAllMajiang.add("102a");
    	arrayListAllMajiang.add("103a");
    	arrayListAllMajiang.add("104a");
    	arrayListAllMajiang.add("105a");
    	arrayListAllMajiang.add("106a");
    	arrayListAllMajiang.add("107a");
    	arrayListAllMajiang.add("108a");
    	List<String> arrayList_result = new ArrayList<String>();
    	// Walks the reference order in the outer loop and the input in the inner loop. All
    	// duplicates are therefore kept, and codes missing from the reference list are dropped.
    	// Example: [101a, 3t, 111b, 3t] becomes [3t, 3t, 111b, 101a].
    	for(int i=0,endFor1=arrayListAllMajiang.size();i<endFor1;i++){
    		for(int j=0;j<arrayList.size();j++){
    			if(arrayListAllMajiang.get(i).equals(arrayList.get(j))){
    				arrayList_result.add(arrayList.get(j));
    			}
    		}
    	}
    	return arrayList_result;
    }
    
    
    
    
    /**
     * 获取当前时间 按照秒数 偶数变换
     * 
     */
	public static String getCurrentTime(){

    	SimpleDateFormat DateFormat1= new SimpleDateFormat("HH:mm");
    	SimpleDateFormat DateFormat2= new SimpleDateFormat("HH mm");
    	Calendar calendar = Calendar.getInstance();
    	Date date = calendar.getTime();
    	
    	String currentTime = "";
    	// Even seconds show a colon and odd seconds a space, so calling this once per second makes
    	// the separator blink: "12:05", then "12 05".
    	if(calendar.get(Calendar.SECOND)%2==0){
    		currentTime = DateFormat1.format(date);
    	}else{
    		currentTime = DateFormat2.format(date);
    	}
    	
    	
    	return currentTime;
    }
    
    
    public static String getCardName(String cardStr){
    	 // Builds the name map afresh on every call; an unknown code returns null.
    	 Map<String, String> map = getCardNameMap();
    	 map.get(cardStr);
    	return map.get(cardStr);
    }
    
	/**
     * 解析json数组，获得可以吃的牌
     * @param array
     * @throws JSONException 
     */
    public static List<List<String>> getEatCardsGroup(JSONArray array) throws JSONException{
    	List<List<String>> list_eatCards = new ArrayList<List<String>>();
    	// Index 1 of the array carries the operation data. JSONArray.isNull also returns true when
    	// that index is past the end, so a short array yields an empty list.
    	if(array.isNull(1)){
    		return list_eatCards;
    	}
    	JSONObject jobj = array.getJSONObject(1);
    	if(jobj.has("operations" )){
    		JSONObject operations = jobj.getJSONObject("operations");
    		// Key "7" holds a list of eat options, each a list of ints that are turned into "t"
    		// codes. Example: [[1,2,3],[2,3,4]] becomes [[1t,2t,3t],[2t,3t,4t]]. A non-object at
    		// index 1, or entries that are not arrays, throw JSONException to the caller.
    		if(operations.has("7")){
    			JSONArray eatGroups = operations.getJSONArray("7");
    			for(int i=0,end = eatGroups.length();i<end;i++){
    				List<String> temp = new ArrayList<String>();
    				JSONArray eatGroup = eatGroups.getJSONArray(i);
    				for(int j = 0;j<eatGroup.length();j++){
    					temp.add(eatGroup.getInt(j)+"t");
    				}
    				list_eatCards.add(temp);
    			}
    		}
    	} 
    	return list_eatCards;
    }
    
    public static String cardIntToCode(int cardInt){
    	// Produces the same codes that sortMajiang and getCardNameMap use: 5 gives "5t", 103 gives
    	// "103a" and 115 gives "115b". Anything outside the three ranges, such as 0 or 10, gives
    	// null.
    	if(cardInt >=1 && cardInt <=9){
    		return cardInt+"t";
    	}else if(cardInt>=101&&cardInt<=108){
    		return cardInt+"a";
    	}else if(cardInt >= 111 && cardInt<=117){
    		return cardInt+"b";
    	}else{
    		return null;
    	}
    }
    
    
    /**
     * Returns a new mutable map on every call, covering exactly the 24 codes in sortMajiang's
     * reference list.
     */
    private static Map<String,String> getCardNameMap() {  
        Map<String, String> map = new HashMap<String, String>();  
        map.put("1t", "1条");  
        map.put("2t", "2条");  
        map.put("3t", "3条");  
        map.put("4t", "4条");  
        map.put("5t", "5条");  
        map.put("6t", "6条");  
        map.put("7t", "7条");  
        map.put("8t", "8条");  
        map.put("9t", "9条");  
        map.put("111b", "东风");  
        map.put("112b", "南风");  
        map.put("113b", "西风");  
        map.put("114b", "北风");  
        map.put("115b", "中风");  
        map.put("116b", "发财");  
        map.put("117b", "白板");  
        map.put("101a", "春");  
        map.put("102a", "夏");  
        map.put("103a", "秋");  
        map.put("104a", "冬");  
        map.put("105a", "梅");  
        map.put("106a", "兰");  
        map.put("107a", "竹");  
        map.put("108a", "菊");  
        return map;  
    } 
    /**
     * 计算出桌子上，指定牌的剩余张数
     * @param cardName
     */
    public static int getCardResidueCount(String cardName){
    	// Counts the visible copies of the tile and subtracts them from 4. Cards seen: own hand,
    	// both players' discards that were not taken, and both players' meld groups.
    	Cards beanCards = GlobalData.roomView.getBeanCards();
    	// Both beans come from GlobalData.roomView, so this works only after the room view has
    	// been created.
    	Cards beanEnemyCards =GlobalData.roomView.getBeanEnemyCards();
    	//----------我的----------//
    	List<String> listHandCard = beanCards.getListHandCards();
    	List<OutCards> listPutCard = beanCards.getListPutOutCards();
    	List<Map<String, List<String>>> list_operaCard = beanCards.getListOperaCards();
    	List<String> tempMyPutCard = new ArrayList<String>();
    	List<String> tempMyTakenCard = new ArrayList<String>();//被吃碰杠的牌
    	// Every own discard goes into the count, and the ones the opponent took are also recorded
    	// so they can be taken out again below.
    	for (OutCards outCards : listPutCard) {
    		tempMyPutCard.add(outCards.getCard());
			if (outCards.isOperaed()) {
				tempMyTakenCard.add(outCards.getCard());
			}
		}
    	//----------敌方----------//
    	List<OutCards> list_enemyPutCard = beanEnemyCards.getListPutOutCards();
    	List<Map<String, List<String>>> list_enemyOperaCard = beanEnemyCards.getListOperaCards();
    	List<String> tempEnemyPutCard = new ArrayList<String>();
    	for (OutCards outCards : list_enemyPutCard) {
    		// Only opponent discards that were not taken are counted, mirroring the removal of
    		// taken own discards below.
    		if(!outCards.isOperaed()){
    			tempEnemyPutCard.add(outCards.getCard());
    		}
		}
    	//统计
    	List<String> temp = new ArrayList<String>();
    	temp.addAll(listHandCard);
    	temp.addAll(tempMyPutCard);
    	// 被吃碰杠的牌已在对方的操作牌里
    	for (String card : tempMyTakenCard) {
    		// List.remove(Object) drops one occurrence per taken card, so two taken copies remove
    		// two entries.
    		temp.remove(card);
    	}
    	temp.addAll(tempEnemyPutCard);
    	
    	for (Map<String, List<String>> map : list_operaCard) {
			for (Map.Entry<String, List<String>> m : map.entrySet()) {
				temp.addAll(m.getValue());
			}
		}
    	for (Map<String, List<String>> map : list_enemyOperaCard) {
			for (Map.Entry<String, List<String>> m : map.entrySet()) {
				temp.addAll(m.getValue());
			}
		}
    	// Example: two copies in hand and one in the opponent's discards give 4 - 3 = 1. A count
    	// of 4 or more returns 0, so the result always stays within 0–4.
    	int frequency = Collections.frequency(temp, cardName);
    	return frequency>=4?0:(4-frequency);
    }
    
    /**
     * 从指定List中移除碰牌并返回被移除的碰牌，如果有的话
     * @param targetList 指定list
     * @param card 指定牌
     * @return List
     */
    public static List<String> getBackMGang(List<Map<String, List<String>>> targetList,String card){
    	// Finds the first group keyed "peng" whose list holds the card and removes it from
    	// targetList itself, then returns that group's list. The method returns right after the
    	// removal, so the shifted indices never matter. It returns null when no such group exists.
    	for (int i = 0; i < targetList.size(); i++) {
			Map<String, List<String>> hashMap = targetList.get(i);
			if(hashMap.containsKey("peng")){
				List<String> list = hashMap.get("peng");
				if(list.contains(card)){
					Map<String, List<String>> temp = targetList.remove(i);
					return temp.get("peng");
				}
			}
		}
    	return null;
    }
    
    /**
     * 解析出一个数值每一位
     * @param number 需要解析的数值
     */
    public static int[] resolveNumber(long number){
    	// Splits the decimal text into digits: 305 gives [3, 0, 5]. A negative number throws
    	// NumberFormatException, because "-" is not a digit.
    	String score = Long.toString(number);
		int [] indexScore = new int[score.toCharArray().length];
		for(int i=0;i<score.toCharArray().length;i++){
			indexScore[i]=Integer.valueOf(score.toCharArray()[i]+"");
		}
		return indexScore;
    }
    
    /**
     * 取消当前操作状态
     */
    public static void cancelOperate(){
    	// Resets the room view's temporary operation data, turns off the DianPao flag and blocks
    	// card play before UtilCmd.touchOneCard runs.
    	GlobalData.roomView.clearOperateTemp();
    	GlobalData.roomView.setAppearDianPao(false);
    	GlobalData.roomView.getActor_myHandCards().setCanPut(false);
	    UtilCmd.touchOneCard();
    }
    
    /**
	 * 过碰、吃、杠后，点击任一按钮后，其他按钮消失
	 * @param allActors
	 * @param targetActor
	 */
	public static void clickOperate(List<Actor> allActors,Actor targetActor){
		for (int i = 0; i < allActors.size(); i++) {
			Actor actor = allActors.get(i);
			// Compares actors by reference. Each other actor is detached from its parent through
			// scene2d's Actor.remove, while the list itself keeps all its entries.
			if(actor!=targetActor){
				allActors.get(i).remove();
			}
		}
	}
	public static void downloadToFile(final String url,final String filePath,final String fileName) throws IOException{
        // The fixed 51,200-byte buffer caps how much of the response is kept. Only the bytes
        // actually read are written to the file.
        final byte[] by=new byte[1024*50];
        int length=download(by,url);
        // A length of zero means the download failed or returned nothing; in that case no file is
        // created or replaced.
        if(length==0) {
            return;
        }
        writeFile(filePath, fileName, by,length);
        System.err.println("开始写入内存："+fileName);
    }
    private static int download(byte[] out,String url) {
        InputStream is=null;
        try {
            System.err.println("开始读取"+url);
            URL iu = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) iu.openConnection();
            // The 5000 ms limit applies only to the connect phase; reads use the connection's
            // default timeout.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(true);
            conn.connect();
            is = conn.getInputStream();
            int size = 0;
            int offset = 0;
            // 缓冲区写满后停止读取
            while (offset < out.length && (size = is.read(out, offset, out.length - offset)) != -1) {
                offset += size;
            }
            conn.disconnect();
            return offset;
        }catch (Exception e){
            return  0;
        }finally {
            if(is!=null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private static void writeFile(String filePath, String fileName, byte[] by,int length) throws IOException {
        File file = new File(filePath);
        // The path is joined by plain concatenation, so filePath must end with a separator: "dir/"
        // + "a.png" gives "dir/a.png".
        File myFile = new File(filePath+fileName);
        if (!file.exists()){
            Log.d("TestFile", "Create the path:" + filePath);
            // mkdir creates only the last directory level. If a parent is missing, it returns
            // false, and createNewFile below then throws IOException.
            file.mkdir();
        }
        // Any existing file is deleted first, so the new contents fully replace it.
        if(myFile.exists()){
            myFile.delete();
        }
        Log.d("TestFile", "Create the file:" + fileName);
        myFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(myFile);
        fos.write(by,0,length);
        fos.close();
    }
    
    /**
     * 隐藏密码
     * @param password
     */
    public static String hidePassword(String password,int startIndex){
    	StringBuffer buffer = new StringBuffer();
    	int psLength = password.length();
    	// Caps the count at the password length, and the result holds only asterisks. Example:
    	// "abcdef" with 4 gives "****", and "abc" with 5 gives "***". A negative startIndex gives
    	// an empty string.
    	startIndex = psLength<=startIndex?psLength:startIndex;
    	for (int i = 0; i < startIndex; i++) {
			buffer.append("*");
		}
    	return buffer.toString();
    }
    /**
     * 判断是否为简单密码：所有字符相同或纯数字
     * @param str
     */
    public static boolean isEasy(String str){  
    	boolean flag = true;
        char[] ch = str.toCharArray();  
        // Empty input uses 0 as the first character, so the loop is skipped. Because "[0-9]*" also
        // matches the empty string, "" counts as easy.
        char temp = ch.length == 0 ? 0 : ch[0];
        for(int i=0;i<ch.length;i++){
        	if(temp != ch[i]){
        		flag = false;
        		break;
        	}
        }
        Pattern pattern = Pattern.compile("[0-9]*"); 		//纯数字表达式                     
       Matcher isNum = pattern.matcher(str);     			//判断字符串是否为数字
       // The all-digits check overrides the same-character result: "1234" and "aaaa" are easy,
       // while "ab1" is not.
       if( isNum.matches() ){
    	   flag = true;
       }
        return flag;  
    }  
    
    
}
