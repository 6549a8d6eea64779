/*
 * Shows the shop screen, filling a CocoStudio scroll pane with one clickable image per commodity
 * in Constant.listCommodities, in rows built from groupingListByNum with a count of 2. Each image
 * starts as a placeholder: getLocalImage reads a saved file on a worker thread or hands off to
 * getImage, which downloads it on another thread. The bytes become a texture on the render thread,
 * which is then kept in a static map keyed by url. Clicking an image opens payment for that
 * commodity's id, and the back button detaches the view.
 */
package com.fendatia.view.hall;

import android.annotation.SuppressLint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.custom.interfaces.View;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;

import in.dalvino.common.ui.MyScrollPane;
import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.PlatformTools;
import in.dalvino.mj.platform.bean.Commodity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class ShopView implements View {
	private CocoStudioUIEditor cocoUIEditor;
	private Group grp_temple;
	private Button btn_back;// 返回按钮
	private Group grp_content;
	private Group mainGroup;

	/**
	 * Static, so downloaded textures are shared by every ShopView and outlive dispose, which frees
	 * only the UI editor.
	 */
	private static Map<String, Texture> mapShopPic = new HashMap<String, Texture>();

	public ShopView() {
		loadAssets();
		initialize();
		addListener();
		Group grp_bg = (Group) cocoUIEditor.findActor("grp_bg_sp");
		Image bgImage = new Image(new TextureRegionDrawable(new TextureRegion(AssetsUse.HallScreen.hallHelpAndShopBg_Texture)));
		grp_bg.addActor(bgImage);

		// clickListener is a field initializer, so it already exists when updateView attaches it
		// to the images here.
		updateView();
	}

	@Override
	public void loadAssets() {
		FileHandle uiFileHandle = Assets.getFileHandle("assets/ui/shopScreen.json");
		List<TextureAtlas> objects = new ArrayList<TextureAtlas>();
		objects.add(AssetsUse.HallScreen.hallTA);

		cocoUIEditor = new CocoStudioUIEditor(uiFileHandle, null, null, AssetsUse.fontFileHandle, objects);
	}

	@Override
	public void initialize() {
		mainGroup = cocoUIEditor.createGroup();
		btn_back = (Button) cocoUIEditor.findActor("btn_back");
		grp_content = new Group();
		grp_content.setWidth(1200);
		grp_temple = (Group) cocoUIEditor.findActor("grp_temple");
	}

	@Override
	public void updateView() {
		// A null or empty list returns early, leaving whatever widget the scroll pane already
		// holds.
		grp_temple.setVisible(false);
		List<Commodity> listCommodities = Constant.listCommodities;
		if (listCommodities == null || Constant.listCommodities.size() == 0) {
			return;
		}

		// Each sub-list becomes one HorizontalGroup row with 50 px between items and 20 px above.
		// The rows are stacked in a VerticalGroup that replaces the pane's widget, so every call
		// rebuilds the whole list.
		List<List<Commodity>> groupLists = UtilTools.groupingListByNum(listCommodities, 2);

		VerticalGroup verticalGroup = new VerticalGroup();
		for (int i = 0; i < groupLists.size(); i++) {
			HorizontalGroup oneLine = new HorizontalGroup();
			oneLine.space(50);
			oneLine.padTop(20);

			List<Commodity> list = groupLists.get(i);
			for (int j = 0; j < list.size(); j++) {
				Image oneMerchandise = getOneMerchandise(list.get(j));
				oneLine.addActor(oneMerchandise);
			}

			verticalGroup.addActor(oneLine);
		}

		MyScrollPane src_shop = (MyScrollPane) cocoUIEditor.findActor("src_shop");
		src_shop.setWidget(verticalGroup);
	}

	private Image getOneMerchandise(Commodity commodity) {
		String icon = commodity.getIcon();
		// The system property overrides the image host, and the icon name is appended under /mj/.
		// The resulting url is both the cache key and the source of the local file name.
		final String url = System.getProperty("mj.shop.img", "http://img.shop.example:8081") + "/mj/" + icon;
		Image pic = null;
		// textures are cached under the full url once downloaded
		if (mapShopPic.containsKey(url)) {
			Texture texture = mapShopPic.get(url);
			pic = new Image(texture);
		} else {
			pic = new Image(AssetsUse.HallScreen.hallShopMerchandiseBgAR);
			loadPicture(pic, url);
		}

		// The commodity id is stored as the actor name so the single shared clickListener can tell
		// which item was tapped.
		pic.setName(commodity.get_id());
		pic.addListener(clickListener);

		return pic;
	}

	private ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Actor listenerActor = event.getListenerActor();
			String id = listenerActor.getName();
			// Passes the tapped commodity's id and the current player's name to the platform
			// payment screen.
			Constant.platformPayLogin.showPay(id, GlobalData.beanPlayer.getName());
		}
	};

	private void loadPicture(final Image imgPic, final String url) {
		getLocalImage(url, new PictureReceiver() {
			@Override
			public void receiveBytes(final byte[] bytes, final int byteLength) {
				if (bytes != null) {
					// The callback runs on a worker thread, so texture creation is posted to the
					// render thread where GL calls are allowed. A null result, or bytes that do not
					// decode, leave the placeholder in place.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// An earlier load of the same image (the list was rebuilt meanwhile) has its texture cached.
							if (mapShopPic.containsKey(url)) {
								imgPic.setDrawable(new TextureRegionDrawable(new TextureRegion(mapShopPic.get(url))));
								return;
							}
							// If decoding throws, the error is printed and nothing is cached, so
							// the next rebuild tries the load again.
							try {
								Texture texture = Util.setImageDrawable(bytes, byteLength, imgPic);
								mapShopPic.put(url, texture);
							} catch (GdxRuntimeException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 按url加载本地图片
	 */
	public static void getLocalImage(final String url, final PictureReceiver receiver) {
		new Thread(new Runnable() {
			@SuppressLint("SdCardPath")
			@Override
			public void run() {
				String pathName = "qhmj";
				// The local name is everything from the url's last slash, slash included, so an
				// icon a.png is read from qhmj/a.png relative to the working directory.
				File file = new File(pathName + url.substring(url.lastIndexOf("/"), url.length()));

				FileInputStream fis = null;
				ByteArrayOutputStream bos = new ByteArrayOutputStream(81920);
				if (file.exists()) {
					System.out.println("本地读取");
					try {
						fis = new FileInputStream(file);
						byte[] buff = new byte[1024];
						int readLen = 0;
						while ((readLen = fis.read(buff)) != -1) {
							bos.write(buff, 0, readLen);
						}

						// The receiver runs on this worker thread; loadPicture's receiver moves
						// texture work to the render thread itself.
						receiver.receiveBytes(bos.toByteArray(), bos.size());

						fis.close();
						bos.close();

					} catch (Exception e) {
						receiver.receiveBytes(null, 0);
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (bos != null) {
							try {
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// With no local copy, a second thread downloads the image, and this thread
					// ends right after starting it.
					getImage(url, receiver);
				}
			}
		}).start();
	}

	public static void getImage(final String url, final PictureReceiver receiver) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The download buffer is fixed at 100 KB. numBytes is how much of it Util.download
				// filled, and 0 is treated as failure.
				byte[] bytes = new byte[1024 * 100];

				String fileName = url.substring(url.lastIndexOf("/"), url.length());
				int numBytes = Util.download(bytes, url);
				if (numBytes != 0) {
					receiver.receiveBytes(bytes, numBytes);
					// The bytes reach the receiver first, then are written to external storage
					// under the slash-prefixed name taken from the url.
					PlatformTools.writeFileToExternalStorage(fileName, bytes, numBytes);
				} else {
					receiver.receiveBytes(null, 0);
				}
			}
		}).start();
	}

	public interface PictureReceiver {
		public void receiveBytes(byte[] bytes, int byteLength);
	}

	@Override
	public void addListener() {
		BtListener btListener = new BtListener();
		btn_back.addListener(btListener);
	}

	@Override
	public Group getShow() {
		return mainGroup;
	}

	@Override
	public void display() {
		// The list is rebuilt before showing so that the current commodity list is what appears.
		updateView();
		mainGroup.setVisible(true);
	}

	@Override
	public void hide() {
		mainGroup.setVisible(false);
	}

	@Override
	public void dispose() {
		if (cocoUIEditor != null)
			cocoUIEditor.dispose();
	}

	private class BtListener extends ButtonClickListener {
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			Actor listenerActor = event.getListenerActor();
			if (listenerActor == btn_back) {
				// Removing the group only detaches it; the editor and cached textures stay until
				// dispose or beyond.
				mainGroup.remove();
			}
		}
	}
}
