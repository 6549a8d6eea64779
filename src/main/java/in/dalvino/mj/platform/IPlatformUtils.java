/*
 * Storage queries, plus a callback type that hands over bytes together with their length.
 */
package in.dalvino.mj.platform;

/**
 * 平台基础工具
 */
public interface IPlatformUtils {
	boolean isSDcardExist();

	/** 以路径分隔符结尾 */
	String getExternalStorageDirectory();

	/** 字节数据回调，失败时为 (null, 0) */
	interface IByteDataCallBack {
		void readyBytes(byte[] bytes, int length);
	}
}
