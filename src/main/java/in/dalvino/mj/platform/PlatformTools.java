/*
 * Caches avatar images on external storage and fetches them over HTTP when no cached copy exists.
 * getLocalImage looks for a file named by the MD5 hex of the URL. On a miss, or with no SD card,
 * getImageFromNet downloads the image on a new thread, hands the bytes to the callback, then has
 * writeFileToExternalStorage save them under that same name. The callback always runs on a
 * background thread and gets null with length 0 when reading or downloading fails.
 */
package in.dalvino.mj.platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * java实现的平台基础工具类
 */

public class PlatformTools {
	/** 本地存储的目录 */
	public static final String appSaveDirName = "qhmj";

	/**
	 * 存储文件到本地
	 */
	public static void writeFileToExternalStorage(final String fileName, final byte[] datas, final int length) {
		// Without external storage nothing is written and no thread is started.
		if (Constant.platformUtils.isSDcardExist()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The storage root is joined to the folder name without a separator, so
						// the folder sits inside the root only if that string already ends in one.
						String path = Constant.platformUtils.getExternalStorageDirectory() + appSaveDirName;
						File dir = new File(path);
						File dest = new File(path + File.separator + fileName);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// An existing file is left as it is, so a cached image is written once and
						// later downloads under the same name do not replace it.
						if (!dest.exists()) {
							dest.createNewFile();
							try (FileOutputStream out = new FileOutputStream(dest)) {
								// Only the first length bytes of datas are written.
								out.write(datas, 0, length);
							}
						}
					} catch (Exception e) {
						// Failures are only printed; the caller is not told.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * 如果有sdcard的话，读取本地图片，本地没有（或没有sdcard）则从网络获取
	 */
	public static void getLocalImage(final String avatarUrl,
			final IPlatformUtils.IByteDataCallBack byteDataCallBack) {
		if (Constant.platformUtils.isSDcardExist()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String path = Constant.platformUtils.getExternalStorageDirectory() + appSaveDirName;
					// This is the same name getImageFromNet saves under, so an image downloaded
					// once is found here on the next call.
					File dest = new File(path + File.separator + md5(avatarUrl));
					if (dest.exists()) {
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(dest);
							byte[] buffer = readInputStream(fis);
							byteDataCallBack.readyBytes(buffer, buffer.length);

						} catch (Exception e) {
							// A failed read is reported as null with length 0 and does not fall
							// back to the network.
							byteDataCallBack.readyBytes(null, 0);
							e.printStackTrace();
						}finally{
							if(null!=fis){
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// This call is already on a worker thread and starts yet another one for
						// the download.
						getImageFromNet(avatarUrl, byteDataCallBack);
					}
				}
			}).start();
		} else {
			getImageFromNet(avatarUrl, byteDataCallBack);
		}
	}
	
	public static String md5(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the same URL hashes the same only
			// where that charset is the same.
			mDigest.update(key.getBytes());
			cacheKey = byteToHexString(mDigest.digest());
		} catch (Exception e) {
			// If MD5 is unavailable, the raw key itself becomes the cache name.
			cacheKey = key;
		}
		return cacheKey;
	}
	
	public static String byteToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking stops sign extension: byte -1 becomes 255, giving "ff", and byte 10 gives
			// "a", padded to "0A". Every byte yields two upper case digits, so an MD5 digest gives
			// 32 characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}
	
	
	/**
	 * 从网络请求头像
	 */
	private static void getImageFromNet(final String avatarUrl, final IPlatformUtils.IByteDataCallBack avatarRev) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] buffer = download(avatarUrl);
				// A null or empty download counts as a failure and nothing is cached.
				if (null == buffer || buffer.length <= 0) {
					avatarRev.readyBytes(null, 0);
				} else {
					avatarRev.readyBytes(buffer, buffer.length);
					// The callback gets the bytes before caching, and the write runs on a further
					// thread.
					writeFileToExternalStorage(md5(avatarUrl), buffer, buffer.length);
				}
			}
		}).start();
	}

	/** 执行一个HttpGet请求，返回请求响应的图片字节信息 */
	private static byte[] download(String url) {
		// A URL not starting with "http" is taken as a path under the mj.avatar base, so "a.png"
		// becomes base + "/newavatar/a.png".
		if (url.indexOf("http") != 0) {
			url = System.getProperty("mj.avatar", "http://cdn.avatars.example") + "/newavatar/" + url;
		}
		URL connectUrl;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		byte[] dataByte;
		try {
			connectUrl = new URL(url);
			conn = (HttpURLConnection) connectUrl.openConnection();
			conn.setDoInput(true); // 允许输入流，即允许用户从服务器获取数据。
			conn.setDoOutput(false);// 允许输出流，即允许用户向服务器输出数据。
			conn.setUseCaches(true); // 指定是否使用缓存。
			conn.connect(); // 启动连接
			inputStream = conn.getInputStream();
			dataByte = readInputStream(inputStream);
			conn.disconnect();
		} catch (Exception e) {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (Exception ei) {
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
			// Any exception, including an error response that makes getInputStream throw, yields
			// null.
			return null;
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (Exception ei) {
				}
			}
		}
		return dataByte;
	}

	/** 流转转为字节数组；读取中断时抛出异常，不把不完整的数据当作完整的 */
	private static byte[] readInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			// Reads at most 1024 bytes at a time until the stream ends.
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			baos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		byte[] dataByte = baos.toByteArray();
		try {
			// The caller's stream is closed here as well, so a caller's own close runs on a stream
			// that is already closed.
			is.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataByte;
	}
}
