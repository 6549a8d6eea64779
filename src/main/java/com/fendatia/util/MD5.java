/*
 * Delegates to PlatformTools.md5 and adds nothing of its own.
 */
package com.fendatia.util;

import in.dalvino.mj.platform.PlatformTools;

/** 密码摘要：32位十六进制（大写），与 PlatformTools.md5 相同 */
public class MD5 {
	public static String md5(String s) {
		return PlatformTools.md5(s);
	}
}
