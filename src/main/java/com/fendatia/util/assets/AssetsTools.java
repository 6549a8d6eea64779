/*
 * Turns TrueType font files into BitmapFonts that hold only the glyphs a given text needs. A
 * lazily created single instance serves both generating methods. quick goes through the method
 * that opens AssetsUse.fontFileHandle anew on each call and disposes its generator afterwards.
 * Both methods strip repeated characters from the text first, so each glyph is rendered once, and
 * a character missing from the text has no glyph in the result.
 */
package com.fendatia.util.assets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;

public class AssetsTools {
    /**
     * Created on the first instantiation call and reused afterwards.
     */
    private static AssetsTools assetsTools = null;
    public static BitmapFont winbf = new BitmapFont();
    /**
     * Used only by the file-handle overload and built from the first handle it receives.
     */
    private FreeTypeFontGenerator generator;

    private AssetsTools() {

    }

    public static AssetsTools instantiation() {
        if (assetsTools == null) {
            assetsTools = new AssetsTools();
        }
        return assetsTools;
    }

    public static BitmapFont quick(String str, int size) {
        return instantiation().getBitmapFontByExternalFont(str, size, false);
    }

    //获取指定ttf字体文件的字体，生成器只在首次调用时创建
    public BitmapFont getBitmapFontByExternalFont(FileHandle fontFileHandle, String str, int size, boolean is_flip) {
        // Later calls reuse this generator even when given another file handle, so every font from
        // this overload is drawn from the first file.
        if (generator == null)
            generator = new FreeTypeFontGenerator(fontFileHandle);
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.characters = getFontStrByNoRepeat(str);
        param.size = size;
        param.flip = is_flip;
        FreeTypeFontGenerator.FreeTypeBitmapFontData generateData = generator.generateData(param);
        com.badlogic.gdx.graphics.g2d.BitmapFont bf = new com.badlogic.gdx.graphics.g2d.BitmapFont(generateData, generateData.regions, false);
        return bf;
    }

    //    获取外部ttf字体
    public BitmapFont getBitmapFontByExternalFont(String str, int size, boolean is_flip) {

        // Unlike the cached overload, this creates a fresh generator each time and frees it once the font is made.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(AssetsUse.fontFileHandle);
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.characters = getFontStrByNoRepeat(str);
        param.size = size;
        param.flip = is_flip;
        FreeTypeFontGenerator.FreeTypeBitmapFontData generateData = generator.generateData(param);
        com.badlogic.gdx.graphics.g2d.BitmapFont bf = new com.badlogic.gdx.graphics.g2d.BitmapFont(generateData, generateData.regions, false);
        generator.dispose();
        return bf;
    }

    /**
     * Keeps the first occurrence of each char in order: "aabca" gives "abc". An empty string gives
     * an empty result, and null throws NullPointerException at length(). Chars are compared one
     * UTF-16 unit at a time.
     */
    public String getFontStrByNoRepeat(String str) {
        ArrayList<String> tmpList = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (tmpList.indexOf(String.valueOf(c)) == -1) {
                tmpList.add(String.valueOf(c));
                sb.append(String.valueOf(c));
            }
        }
        return sb.toString();
    }
}
