/*
 * Collects static helpers for the game client: storage path setup, name and number formatting,
 * stream-to-string and HTTP download into a byte buffer, vibration and sound playback gated by
 * MySettings switches, Preferences copying, and image work that turns downloaded or existing
 * images into libGDX Textures, including a circular crop through Android Bitmap and Canvas. The
 * methods share no state except sdPath, which init rewrites on desktop.
 */
package com.fendatia.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.player.MySettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class Util
{
	/**
	 * Default storage path; init replaces it only when running on the desktop backend.
	 */
	@SuppressLint("SdCardPath")
	private static String sdPath = "/sdcard/qhMahjong/";
	
	/**
	 * 获取正确的Sd卡路径  必须在主线程才有效
	 */
	public static void init() 
	{
		// On desktop, builds the path from the parent of an internal file handle and creates the
		// directory and its parents when missing; other backends keep the default.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) // Java 环境下处理
		{
			FileHandle fh = Gdx.files.internal("a");
			sdPath = fh.parent().file().getAbsolutePath()+"/bin/sdcard/qhOFC/ ";
		        
		        File file = new File(sdPath);
		        if ( !file.exists()) 
		        {
		            file.getParentFile().mkdirs();
		            file.mkdir();
		        }
		}
	}
	
	/**
	 * 转换短的名字
	 * @param name
	 * @return
	 */
	public static String getShortName(String name){
		String shortName = name;
		// Names longer than 7 characters keep the first and last two: "abcdefgh" becomes "ab**gh";
		// a null name throws.
		if(shortName.length() > 7){
			shortName = shortName.substring(0,2)+"**"+shortName.substring(shortName.length()-2, shortName.length());
		}
		return shortName;
	}
	
	public static String inStream2String(InputStream is){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = -1;
		byte[] buf = new byte[1024];
		try {
			// Reads until end of stream; on IOException returns what was read so far, decoded with
			// the platform default charset.
			while((len=is.read(buf)) != -1){
				baos.write(buf,0,len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(baos.toByteArray());
	}
	
	/**
	 * 震动
	 * @param time
	 */
	public static void vibrate(int time ){
		if(MySettings.vibrateEnabled){
			Gdx.input.vibrate(time);
		}
	}
	
	/**
	 * 循环震动
	 * @param time
	 * @param isRepeat
	 */
	public static void vibrate(long[] time,int isRepeat){
		if(MySettings.vibrateEnabled){
			Gdx.input.vibrate(time,isRepeat);
		}
	}
	/**
	 * 播放音效
	 * @param s
	 */
	public static void playSound(Sound s) 
	{
		if(MySettings.effectSoundEnable)
		{
			// effectSoundVolume is scaled from 0 to 100 down to 0 to 1, e.g. 50 gives 0.5.
			s.play(MySettings.effectSoundVolume / 100.0f);
		}
	}
	
	/**
	 * 播放音乐
	 * @param m
	 */
	public static void playMusic(Music m){
		if(MySettings.bgSoundEnabled){
			m.play();
			m.setLooping(true);
		}
	}
	
	/**
	 * 关闭音效
	 * @param s
	 */
	public static void stopSound(Sound s){
		s.stop();
	}
	
	/**
	 * 循环播放音效
	 * @param s
	 * @param value
	 */
	public static void loopSound(Sound s,float value){
		if(MySettings.bgSoundEnabled){
			s.loop(MySettings.bgSoundVolume);
		}
	}
	
	public static void dataToNewFile(String oldFileName,String newFileName){
		// Copies every entry of the old preferences file into the new one and flushes to persist
		// it; keys only in the new file stay.
		Preferences pre = Gdx.app.getPreferences(oldFileName);
		Map<String,?> map = pre.get();
		pre = Gdx.app.getPreferences(newFileName);
		pre.put(map);
		pre.flush();
	}
	
	public static void modifyUserInfo(Preferences userInfo,String newUserName,String newPwd){
		userInfo.putString("username", newUserName);
		userInfo.putString("pwd", newPwd);
		userInfo.flush();
	}
	
	public static String numberToShort(int number){
		String result = "";
		// Abbreviates with k or m: 999 gives "999", 2000 gives "2k", 1500 gives "1.5k", 1234567
		// gives "1.234567m"; negative values fall in the first branch unchanged.
		if(number < 1000){
			result = number + "";
		} else if(number>=1000 && number < 1000000){
			if(number % 1000 > 0){
				result = number / 1000.0 + "k";
			}else{
				result = number / 1000 + "k";
			}
		}else if(number >= 1000000){
			if(number % 1000000 > 0){
				result = number / 1000000.0 + "m";
			}else{
				result = number / 1000000 + "m";
			}
		}
		return result;
	}
	
	
	public static Texture toRoundCorner(Texture tr){
		Bitmap output = null;
		Texture texture = null;
		try{
			TextureData td = tr.getTextureData();
			// prepare then consumePixmap yields the pixel data; the pixmap is disposed here only
			// when the texture data reports that the caller owns it.
			td.prepare();
			Pixmap pixmap = td.consumePixmap();
			Bitmap bitmap = PNG.toBitmap(pixmap);
			if (td.disposePixmap()) pixmap.dispose();
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(output);
	 
	        final int color = 0xff424242;
	        final Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(color);
	        
	        // Paints an opaque disc centred in the image with radius half the width; SRC_IN below
	        // keeps the source pixels only inside it, leaving the rest transparent.
	        canvas.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);
	 
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, 0, 0, paint);
	        
	        
	        paint.setXfermode(null);
	        
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Round-trips through PNG bytes to turn the Android Bitmap back into a libGDX Pixmap
	        // and Texture; an IOException anywhere returns null.
	        output.compress(Bitmap.CompressFormat.PNG, 100, baos);
	        byte[] b = baos.toByteArray();
	        
	        Pixmap p = new Pixmap(b, 0, b.length);
	        texture = new Texture(p);
	        p.dispose();
	        
	        texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		}catch (IOException e) {
			e.printStackTrace();
			texture = null;
		}
        return texture;
	}
	
	
	/**
	 * 将头像压缩为PNG字节数组
	 * @param bitmap
	 * @return
	 */
	public static byte[] toPngBytes(Bitmap bitmap){
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	     bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
	     byte[] b = baos.toByteArray();
	        
	     try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return b;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		Date   curDate   = new Date(System.currentTimeMillis());//获取当前时间       
		String   str   =   formatter.format(curDate);
		// Raw offset in whole hours by integer division: 28,800,000 ms gives 8 and "(UTC+8)",
		// -18,000,000 gives "(UTC-5)", and a 5.5-hour zone truncates to 5; daylight saving is not
		// included.
		long timeOf = TimeZone.getDefault().getRawOffset() / (1000*60*60);
		str += "(UTC"+(timeOf > 0 ? "+"+timeOf : timeOf)+")";
		return str;
	}
	
	public static int download(byte[] out, String url)
	{
		InputStream in = null;
		HttpURLConnection conn = null;
		try 
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			conn.connect();
			in = conn.getInputStream();
			int readBytes = 0;
			// Fills the caller's buffer until it is full or the stream ends, so a 200-byte reply
			// into a 1024-byte buffer returns 200 and longer replies are cut at out.length; any
			// exception returns 0.
			while (readBytes < out.length) 
			{
				int length = in.read(out, readBytes, out.length - readBytes);
				if (length == -1) 
					break;
				readBytes += length;
			}
			conn.disconnect();
			return readBytes;
		} 
		catch (Exception e) 
		{
			if (conn != null) 
				conn.disconnect();
			return 0;
		} 
		finally 
		{
			if (in != null) 
			{
				try 
				{ 
					in.close(); 
				}
				catch (Exception e) {}
			}
		}
	}
	
	
	public static Texture  setImageDrawable(byte[] bytes,int numBytes,Image img)
	{
		Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
		int _width = pixmap.getWidth();
		int _height = pixmap.getHeight();
		System.out.println("_width:"+_width+",_height:"+_height);
				 //生成不小于120x120的材质
		 int width = 120;
		 int height = 120;
		 if(_width > 120){
			 width = _width;
		 }
		 if(_height > 120){
			 height = _height;
		 }
		 Pixmap potPixmap = new Pixmap(width ,height ,pixmap.getFormat());
		 potPixmap.drawPixmap(pixmap, 0, 0, 0,0 , pixmap.getWidth(), pixmap.getHeight());
         // Both pixmaps are disposed once copied; the returned Texture belongs to the caller, and
         // the drawable, if set, shares it.
         pixmap.dispose();
         Texture temp = new Texture(potPixmap);
         potPixmap.dispose();
         temp.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
         if(img != null)
         img.setDrawable(new TextureRegionDrawable(new TextureRegion(temp,0,0,width,height)));
		return temp;
	}
}
