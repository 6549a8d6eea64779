/*
 * Keeps one shared list of MatchField entries, filled by addMatchField and emptied by clearConfig,
 * and checks a money amount against each field's min and max bounds, both inclusive.
 */
package com.fendatia.util;

import com.fendatia.bean.MatchField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchFieldConfig {
	
	
	private static MatchFieldConfig instance = null;
	/**
	 * Static, so every caller of instantiation works on the same list.
	 */
	private static List<MatchField>list = new ArrayList<MatchField>();
	
	
	private MatchFieldConfig(){}
	public static MatchFieldConfig instantiation(){
		if(instance == null){
			instance = new MatchFieldConfig();
		}
		return instance;
	}
	
	public void clearConfig(){
		list.clear();
	}
	
	public void addMatchField(MatchField matchField){
		list.add(matchField);
	}
	
	public List<MatchField>getAllMatchFields(){
		
		// Sorts the shared list in place, so later index lookups follow the sorted order.
		Collections.sort(list);
		return list;
	}
	
	public boolean isCanComeField(float money,int index){
		boolean flag = false;
		MatchField matchField = list.get(index);
		float maxMoney = matchField.getMaxMoney();
		float minMoney = matchField.getMinMoney();
	    if(money >= minMoney && money <= maxMoney ){
	    	flag = true;
	    }
		return flag;
	}
	
	//判断是不是破产的人
	public boolean isPoCan(float money){
		// An empty list returns false and leaves GlobalData.isPoCan unchanged; otherwise the
		// result is true only when money lies outside every field.
		boolean flag = false;
		MatchField matchField;
		float maxMoney = 0f;
		float minMoney = 0f;
		for(int i =0;i < list.size();i++){
			matchField = list.get(i);
			maxMoney = matchField.getMaxMoney();
			minMoney = matchField.getMinMoney();
			if(money >= minMoney && money <= maxMoney ){
		    	flag = false;
		    	GlobalData.isPoCan = false;
		    	break;
		    } else{
		    	flag = true;
		    	GlobalData.isPoCan = true;
		    }
		}
		return flag;
	}
}
