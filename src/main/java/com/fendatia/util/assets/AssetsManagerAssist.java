/*
 * Queues every asset the game uses on a libGDX AssetManager and releases them screen by screen.
 * load queues the common set and then each screen's set. AssetManager.load only queues, so the
 * files are read later by the manager's update or finishLoading. The hall, login and room groups
 * record their paths and types in a static nameMap as they queue them, and the matching unload
 * method walks that same map. A screen's unload therefore covers only what its load recorded, and
 * the common group keeps no map.
 */
package com.fendatia.util.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.Map;

public class AssetsManagerAssist {
    private AssetsManagerAssist(){

    }

    /**
     * The call order sets the queue order between groups; within a group the order follows HashMap
     * iteration and is unspecified.
     */
    public static void load(AssetManager assets){
        Common.loadCommon(assets);
        HallScreen.loadHall(assets);
        LoginScreen.loadLoginScreen(assets);
        RoomScreen.loadRoom(assets);
    }

    /**
     * If loadLoginScreen has not run, nameMap is empty and this does nothing. Entries still queued
     * but not finished fail isLoaded and are skipped, so they stay queued.
     */
    public static void unloadLogin(AssetManager assets){
        for( Map.Entry<String,Class<?>> iteam : LoginScreen.nameMap.entrySet()) {
            String name = iteam.getKey();
            Class<?> clazz = iteam.getValue();
            if(assets.isLoaded(name,clazz)) {
                assets.unload(name);
            }
        }

    }

    /**
     * Same rule as unloadLogin, driven by the map that loadHall fills.
     */
    public static void unloadHall(AssetManager assets){
        for( Map.Entry<String,Class<?>> iteam : HallScreen.nameMap.entrySet()) {
            String name = iteam.getKey();
            Class<?> clazz = iteam.getValue();
            if(assets.isLoaded(name,clazz)) {
                assets.unload(name);
            }
        }
    }

    /**
     * Also releases the room sounds, since soundLoad writes them into the same map.
     */
    public static void unloadRoom(AssetManager assets){
        for( Map.Entry<String,Class<?>> iteam : RoomScreen.nameMap.entrySet()) {
            String name = iteam.getKey();
            Class<?> clazz = iteam.getValue();
            if(assets.isLoaded(name,clazz)) {
                assets.unload(name);
            }
        }
    }

    public static class Common{
        /**
         * These paths are queued directly and never recorded, so none of this class's unload
         * methods release them.
         */
        public static void loadCommon(AssetManager assets){
            assets.load("assets/sound/bgm/audio_game_back.ogg", Music.class);
            assets.load("assets/sound/bgm/audio_button_click.ogg", Sound.class);
            assets.load("assets/hint/mohu-bg.png", Texture.class);
            assets.load("assets/hint/normal-hint.png", Texture.class);
            assets.load("assets/hint/hintbg.png", Texture.class);
            assets.load("assets/hint/no.png", Texture.class);
            assets.load("assets/hint/yes.png", Texture.class);
            assets.load("assets/hint/tuichu.png", Texture.class);
            assets.load("assets/hint/chongxindenglu.png", Texture.class);
            assets.load("assets/hint/wuwangluo.png", Texture.class);
            assets.load("assets/hint/hint-content.png", Texture.class);
            assets.load("assets/hint/bainanbg.png", Texture.class);
            assets.load("assets/sound/specially/audio_liuju.ogg", Sound.class);
            assets.load("assets/loading/quanquan.png",Texture.class);
            assets.load("assets/loading/waitfa.png",Texture.class);
        }
    }

    public static class HallScreen{
        /**
         * Static and shared by load and unload. Keys are paths, so putting the same path again
         * replaces its entry instead of duplicating it, and the value is the type the manager
         * loads the file as.
         */
        public static Map<String,Class<?>> nameMap = new HashMap<String, Class<?>>();
        public static void loadHall(AssetManager assets){
            nameMap.put("assets/hall/anime/pack", TextureAtlas.class);
            nameMap.put("assets/hall/pack/pack", TextureAtlas.class);
            nameMap.put("assets/hall/bg/bg.jpg", Texture.class);
            nameMap.put("assets/hall/bg/help-cjwt.png", Texture.class);
            nameMap.put("assets/hall/bg/help-fan.png", Texture.class);
            nameMap.put("assets/hall/bg/help-play.png", Texture.class);
            nameMap.put("assets/hall/bg/msg-help-bg.jpg", Texture.class);
            // Queues only after the whole map is filled.
            for( Map.Entry<String,Class<?>> iteam : nameMap.entrySet()) {
                String name = iteam.getKey();
                Class<?> clazz = iteam.getValue();
                assets.load(name,clazz);
            }

        }
    }

    public static class LoginScreen{
        public static Map<String,Class<?>> nameMap = new HashMap<String, Class<?>>();
        public static void loadLoginScreen(AssetManager assets){
            nameMap.put("assets/main/firstbg.jpg", Texture.class);
            nameMap.put("assets/main/pack", TextureAtlas.class);

            for( Map.Entry<String,Class<?>> iteam : nameMap.entrySet()) {
                String name = iteam.getKey();
                Class<?> clazz = iteam.getValue();
                assets.load(name,clazz);
            }

        }
    }

    public static class RoomScreen{
        public static Map<String,Class<?>> nameMap = new HashMap<String, Class<?>>();
        public static void loadRoom(AssetManager assets){
            nameMap.put("assets/room/num/pack",TextureAtlas.class);
            nameMap.put("assets/room/anime/pack", TextureAtlas.class);
            nameMap.put("assets/room/btn/sound-up.png", Texture.class);
            nameMap.put("assets/room/btn/sound-down.png", Texture.class);
            nameMap.put("assets/room/hint/operateCard.png", Texture.class);
            nameMap.put("assets/room/clock/pack", TextureAtlas.class);
            nameMap.put("assets/room/card/pack", TextureAtlas.class);
            nameMap.put("assets/room/card/cardbg.png", Texture.class);
            nameMap.put("assets/win/pack/pack", TextureAtlas.class);
            nameMap.put("assets/win/bg/failbg.png", Texture.class);
            nameMap.put("assets/win/bg/winbg.png", Texture.class);
            nameMap.put("assets/win/bg/waibf.jpg", Texture.class);
            nameMap.put("assets/room/operate/pack", TextureAtlas.class);
            nameMap.put("assets/buhua.png", Texture.class);
            nameMap.put("assets/room/zhangjia.png", Texture.class);
            nameMap.put("assets/room/anime/ting_bangzhi.png", Texture.class);
            // Runs before the loop so the sounds are queued, and later unloaded, together with the
            // room images.
            soundLoad(assets);
            for( Map.Entry<String,Class<?>> iteam : nameMap.entrySet()) {
                String name = iteam.getKey();
                Class<?> clazz = iteam.getValue();
                assets.load(name,clazz);
            }
        }

        private static void soundLoad(AssetManager assets){
            // Only records entries; the loop in loadRoom does the queueing.
            nameMap.put("assets/sound/comeoperate.ogg",Sound.class);
            nameMap.put("assets/sound/timeOver.ogg",Sound.class);
            nameMap.put("assets/sound/ting.ogg",Sound.class);
            //      卡牌音效
            nameMap.put("assets/sound/other/audio_card_click.ogg", Sound.class);
            nameMap.put("assets/sound/other/audio_card_out.ogg", Sound.class);
            nameMap.put("assets/sound/other/audio_deal_card.ogg", Sound.class);
            nameMap.put("assets/sound/other/audio_enter.ogg", Sound.class);
            nameMap.put("assets/sound/other/audio_gaipai.ogg", Sound.class);
            nameMap.put("assets/sound/other/audio_get_card.ogg", Sound.class);
            nameMap.put("assets/sound/other/audio_get_gold.mp3", Sound.class);
            nameMap.put("assets/sound/specially/audio_shaizi.ogg", Sound.class);
            nameMap.put("assets/sound/specially/audio_win.ogg", Sound.class);
            nameMap.put("assets/sound/specially/man_buhua.ogg", Sound.class);
            // i runs from 0 to 7 inclusive, giving eight files, man_chat0.ogg through
            // man_chat7.ogg.
            for(int i = 0; i <= 7; i ++){
                nameMap.put("assets/sound/specially/man_chat" + i + ".ogg", Sound.class);
            }
            for(int i = 0; i <= 2; i ++){
                nameMap.put("assets/sound/specially/man_chi" + i + ".ogg", Sound.class);
            }
            nameMap.put("assets/sound/specially/man_gang_ag.ogg", Sound.class);
            for(int i = 0; i <= 1; i ++){
                nameMap.put("assets/sound/specially/man_gang" + i + ".ogg", Sound.class);
            }
            for(int i = 0; i <= 2; i ++){
                nameMap.put("assets/sound/specially/man_hu" + i + ".ogg", Sound.class);
            }
            for(int i = 0; i <= 2; i ++){
                nameMap.put("assets/sound/specially/man_peng" + i + ".ogg", Sound.class);
            }
            for(int i = 0; i <= 2; i ++){
                nameMap.put("assets/sound/specially/man_zimo" + i + ".ogg", Sound.class);
            }
            // Four files, indices 0 to 3.
            for(int i = 0; i <= 3; i ++){
                nameMap.put("assets/sound/specially/man_ting" + i + ".ogg", Sound.class);
            }

            //      出牌声音
            for(int i = 1; i <= 9; i ++){
                // The prefix and the index are joined as text, so i=1 gives man11.ogg and i=9
                // gives man19.ogg.
                nameMap.put("assets/sound/card/man1" + i + ".ogg", Sound.class);
            }

            // Four files, man41.ogg to man44.ogg.
            for(int i = 1; i <= 4; i ++){
                nameMap.put("assets/sound/card/man4" + i + ".ogg", Sound.class);
            }

            // Three files, man51.ogg to man53.ogg.
            for(int i = 1; i <= 3; i ++){
                nameMap.put("assets/sound/card/man5" + i + ".ogg", Sound.class);
            }

        }
    }
}
