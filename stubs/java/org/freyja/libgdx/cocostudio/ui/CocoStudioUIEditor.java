/*
 * Stand-in for the CocoStudio UI reader of an outside libGDX extension (not available here): own code,
 * written from the views that call it and from the CocoStudio 1.x layout json format. It reads one
 * layout and builds scene2d widgets from its widget tree; only the members the views call.
 */
package org.freyja.libgdx.cocostudio.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import in.dalvino.common.ui.MyScrollPane;

public class CocoStudioUIEditor {
	private static final int[] H_ALIGN = { Align.left, Align.center, Align.right };
	private static final int[] V_ALIGN = { Align.top, Align.center, Align.bottom };

	private final FileHandle json;
	private final JsonValue tree;
	private final FileHandle defaultFont;
	private final Collection<TextureAtlas> atlases;
	private final Map<String, Actor> actors = new HashMap<String, Actor>();
	private final Map<Integer, BitmapFont> ttfFonts = new HashMap<Integer, BitmapFont>();
	private final Map<String, BitmapFont> fntFonts = new HashMap<String, BitmapFont>();
	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private FreeTypeFontGenerator generator;
	private TextureRegionDrawable white;

	/** ttfs and bitmapFonts (font name maps) are not used: every text takes defaultFont, or its .fnt file. */
	public CocoStudioUIEditor(FileHandle json, Map<String, FileHandle> ttfs, Map<String, BitmapFont> bitmapFonts,
			FileHandle defaultFont, Collection<TextureAtlas> atlases) {
		this.json = json;
		this.tree = new JsonReader().parse(json).get("widgetTree");
		this.defaultFont = defaultFont;
		this.atlases = atlases;
	}

	public Group createGroup() {
		return (Group) build(tree);
	}

	public Actor findActor(String name) {
		return actors.get(name);
	}

	/** Disposes the fonts and textures this reader made; the atlases stay with their owner. */
	public void dispose() {
		for (BitmapFont f : ttfFonts.values()) {
			((FreeTypeFontGenerator.FreeTypeBitmapFontData) f.getData()).dispose();
			f.dispose();
		}
		for (BitmapFont f : fntFonts.values())
			f.dispose();
		for (Texture t : textures.values())
			t.dispose();
		if (generator != null)
			generator.dispose();
	}

	private Actor build(JsonValue node) {
		JsonValue o = node.get("options");
		// Any classname other than the six handled here, including a missing one, is built as a
		// plain Panel and loses its own options; the library has its own builders for further
		// widget kinds.
		String kind = node.getString("classname", "Panel");
		float w = o.getFloat("width", 0), h = o.getFloat("height", 0);
		Group container = null;
		Actor a;
		if ("ImageView".equals(kind)) {
			a = new Image(drawable(o.get("fileNameData")));
		} else if ("Button".equals(kind)) {
			ImageButton.ImageButtonStyle s = new ImageButton.ImageButtonStyle();
			s.up = drawable(o.get("normalData"));
			s.down = drawable(o.get("pressedData"));
			ImageButton b = new ImageButton(s);
			String text = o.getString("text", "");
			if (text.length() > 0)
				b.add(new Label(text, new Label.LabelStyle(font(o.getInt("fontSize", 14), text), new Color(
						o.getInt("textColorR", 255) / 255f, o.getInt("textColorG", 255) / 255f, o.getInt("textColorB", 255) / 255f, 1))));
			b.setTransform(true);
			a = b;
		} else if ("CheckBox".equals(kind)) {
			CheckBox.CheckBoxStyle s = new CheckBox.CheckBoxStyle();
			s.checkboxOff = drawable(o.get("backGroundBoxData"));
			s.checkboxOn = layered(s.checkboxOff, drawable(o.get("frontCrossData")));
			s.font = font(20, "");
			CheckBox c = new CheckBox("", s);
			c.getImage().setScaling(Scaling.stretch);
			if (w > 0)
				c.getImageCell().size(w, h);
			c.setChecked(o.getBoolean("selectedState", false));
			a = c;
		} else if ("Label".equals(kind) || "LabelBMFont".equals(kind)) {
			String text = o.getString("text", "");
			BitmapFont f = "Label".equals(kind) ? font(o.getInt("fontSize", 20), text) : fnt(o.get("fileNameData"));
			Label l = new Label(text, new Label.LabelStyle(f, Color.WHITE));
			l.setAlignment(H_ALIGN[o.getInt("hAlignment", 0)] | V_ALIGN[o.getInt("vAlignment", 0)]);
			l.setWrap(o.getFloat("areaWidth", 0) > 0);
			a = l;
		} else if ("Slider".equals(kind)) {
			Slider.SliderStyle s = new Slider.SliderStyle(drawable(o.get("barFileNameData")), drawable(o.get("ballNormalData")));
			s.knobDown = drawable(o.get("ballPressedData"));
			s.knobBefore = drawable(o.get("progressBarData"));
			Slider sl = new Slider(0, 100, 1, false, s);
			sl.setValue(o.getFloat("percent", 0));
			a = sl;
		} else if ("ScrollView".equals(kind)) {
			container = new Group();
			container.setSize(o.getFloat("innerWidth", w), o.getFloat("innerHeight", h));
			ScrollPane.ScrollPaneStyle s = new ScrollPane.ScrollPaneStyle();
			s.background = background(o);
			MyScrollPane p = new MyScrollPane(container, s);
			int direction = o.getInt("direction", 1);
			p.setScrollingDisabled(direction == 1, direction == 2);
			boolean bounce = o.getBoolean("bounceEnable", false);
			p.setOverscroll(bounce, bounce);
			a = p;
		} else {
			Panel p = new Panel();
			p.background = background(o);
			a = container = p;
		}

		String name = o.getString("name", null);
		if (name != null) {
			a.setName(name);
			actors.put(name, a);
		}
		if (w == 0 && h == 0 && a instanceof Layout) {
			w = ((Layout) a).getPrefWidth();
			h = ((Layout) a).getPrefHeight();
		}
		float ax = o.getFloat("anchorPointX", container == null ? 0.5f : 0);
		float ay = o.getFloat("anchorPointY", container == null ? 0.5f : 0);
		a.setBounds(o.getFloat("x", 0) - ax * w, o.getFloat("y", 0) - ay * h, w, h);
		a.setOrigin(ax * w, ay * h);
		a.setScale(o.getFloat("scaleX", 1), o.getFloat("scaleY", 1));
		a.setRotation(-o.getFloat("rotation", 0));
		a.setVisible(o.getBoolean("visible", true));
		a.setColor(o.getInt("colorR", 255) / 255f, o.getInt("colorG", 255) / 255f, o.getInt("colorB", 255) / 255f,
				o.getInt("opacity", 255) / 255f);
		if (!o.getBoolean("touchAble", true))
			a.setTouchable(container != null ? Touchable.childrenOnly : Touchable.disabled);

		JsonValue children = node.get("children");
		if (children != null && children.size > 0) {
			Array<JsonValue> list = new Array<JsonValue>();
			for (JsonValue c : children)
				list.add(c);
			list.sort((p, q) -> p.get("options").getInt("ZOrder", 0) - q.get("options").getInt("ZOrder", 0));
			Group parent = container != null ? container : (Group) a;
			for (JsonValue c : list)
				parent.addActor(build(c));
		}
		return a;
	}

	/** An image reference: resourceType 1 is an atlas region named by the path without extension, 0 a file beside the layout. */
	private Drawable drawable(JsonValue d) {
		String path = d == null ? null : d.getString("path", null);
		if (path == null || path.isEmpty())
			return null;
		if (d.getInt("resourceType", 0) == 1) {
			int dot = path.lastIndexOf('.');
			String region = dot < 0 ? path : path.substring(0, dot);
			if (atlases != null)
				for (TextureAtlas atlas : atlases) {
					TextureRegion r = atlas.findRegion(region);
					if (r != null)
						return new TextureRegionDrawable(r);
				}
			throw new GdxRuntimeException("No atlas region " + region + " for " + json.path());
		}
		Texture t = textures.get(path);
		if (t == null)
			textures.put(path, t = new Texture(json.parent().child(path)));
		return new TextureRegionDrawable(new TextureRegion(t));
	}

	/** Panel and ScrollView background: its image, else a solid colour when colorType is 1. */
	private Drawable background(JsonValue o) {
		Drawable d = drawable(o.get("backGroundImageData"));
		if (d != null || o.getInt("colorType", 0) != 1)
			return d;
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			Texture t = new Texture(pixmap);
			pixmap.dispose();
			textures.put(null, t);
			white = new TextureRegionDrawable(new TextureRegion(t));
		}
		return white.tint(new Color(o.getInt("bgColorR", 255) / 255f, o.getInt("bgColorG", 255) / 255f,
				o.getInt("bgColorB", 255) / 255f, o.getInt("bgColorOpacity", 255) / 255f));
	}

	/** The default ttf at this size; glyphs missing from the first text are made when later text needs them. */
	private BitmapFont font(int size, String text) {
		BitmapFont f = ttfFonts.get(size);
		if (f == null) {
			if (generator == null)
				generator = new FreeTypeFontGenerator(defaultFont);
			FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
			StringBuilder chars = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
			for (char c : text.toCharArray())
				if (chars.indexOf(String.valueOf(c)) < 0)
					chars.append(c);
			p.characters = chars.toString();
			p.size = size;
			p.incremental = true;
			ttfFonts.put(size, f = generator.generateFont(p));
		}
		return f;
	}

	private BitmapFont fnt(JsonValue d) {
		String path = d.getString("path");
		BitmapFont f = fntFonts.get(path);
		if (f == null)
			fntFonts.put(path, f = new BitmapFont(json.parent().child(path)));
		return f;
	}

	/** The checked box: the box with the cross drawn over it. */
	private static Drawable layered(final Drawable box, final Drawable cross) {
		return new BaseDrawable(box) {
			@Override
			public void draw(Batch batch, float x, float y, float width, float height) {
				box.draw(batch, x, y, width, height);
				if (cross != null)
					cross.draw(batch, x, y, width, height);
			}
		};
	}

	/** A Panel: a group that draws its background, if any, under its children. */
	private static class Panel extends Group {
		Drawable background;

		@Override
		protected void drawChildren(Batch batch, float parentAlpha) {
			if (background != null) {
				Color c = getColor();
				batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
				background.draw(batch, isTransform() ? 0 : getX(), isTransform() ? 0 : getY(), getWidth(), getHeight());
			}
			super.drawChildren(batch, parentAlpha);
		}
	}
}
