/*
 * Carries one game command: what holds a command code such as a GameCmd value, and any payload
 * goes in jaData, intData, strData or data; toString labels it through ActionToString.
 */
package game.frame.mgrAction;

import org.json.JSONArray;

public class Action {
	public int what;
	public String name;
	public String describe;
	public int type = 2;
	public int level = 1;
	public JSONArray jaData;
	public int intData;
	public String strData;
	public Object data;

	public static int Type_local = 1;
	public static int Type_fromServer = 2;

	// 打印时是否附带描述
	boolean toStringNeedDescribe = false;

	public Action(int what) {
		this.what = what;
	}

	public Action(int what, String name) {
		this(what);
		this.name = name;
	}

	public Action(int what, String name, String describe) {
		this(what, name);
		this.describe = describe;
	}

	@Override
	public String toString() {
		// The label is looked up from what and ignores the name field; a null jaData is printed as
		// null.
		String to = what + " name:" + ActionToString.getNameByWhat(what) + jaData;
		if (this.toStringNeedDescribe) {
			to += "   describe:" + ActionToString.getDescribeByWhat(what);
		}
		return to;
	}
}
