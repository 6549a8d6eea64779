/*
 * Shop item bean that fastjson fills from the server's shop list; its getters and setters map to
 * the JSON keys _id and icon.
 */
package in.dalvino.mj.platform.bean;

/** 商城商品 */
public class Commodity {
	private String _id;
	private String icon;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
