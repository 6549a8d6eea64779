/*
 * Builds game commands as JSON-array strings whose first element is a numeric opcode and sends
 * each one through MgrAction.socketIo, printing it to standard output afterwards. A few methods
 * (opcodes 100, 105 and 106) are not sent to the socket; they queue a local action or command
 * through MgrAction.addAction or MgrAction.addCmd instead. All methods are static and keep no
 * state, and they read MgrAction.socketIo at each call. The nested User class builds login and
 * registration arrays with fixed positions and masks the password slot before logging.
 */
package com.fendatia.util;

import com.fendatia.util.assets.AssetsUse;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.MgrAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令的工具类
 */
public class UtilCmd {
    //私有化构造器
    private UtilCmd() {}
    //更新个人信息
    public static void updatePlayerMsg(int psexIndex,String newName) {

        // Building with JSONArray quotes and escapes the name, so (1, "Tom") is sent as
        // [28,1,"Tom"].
        JSONArray cmdArray = new JSONArray();
        cmdArray.put(28);
        cmdArray.put(psexIndex);
        cmdArray.put(newName);
        String cmd = cmdArray.toString();
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**更新玩家个人信息：       " + cmd );
    }
    //更新金币
    public static void updateScore() {

        String cmd = "[18]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**更新金币：       " + cmd );
    }
    //出牌
    public static void outOneCard(String cardName) {

        // The name is placed between quotes as it is, so "abc" goes out as [4,"abc"]; pengCard,
        // mgangCard, agangCard and tingCard follow the same pattern with opcodes 6, 8, 9 and 10.
        String cmd = "[4,\""+cardName+"\"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**出牌：       " + cmd );
    }
    //要牌=MO=摸牌
    public static void touchOneCard() {

        String cmd = "[3]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**要牌：       " + cmd );
    }
    //吃牌
    public static void eatCard(List<String> eatCardNameList) {

        List<String> tempEatCardNameList = new ArrayList<String>();
        for (String cardName : eatCardNameList) {//去掉最后一个t及其后的部分
            // Keeps only the part before the last "t", e.g. "12t3" becomes "12"; a name with no
            // "t" gives lastIndexOf -1, and substring then throws StringIndexOutOfBoundsException.
            cardName = cardName.substring(0, cardName.lastIndexOf("t"));
            tempEatCardNameList.add(cardName);
        }
        // List.toString renders the names unquoted and separated by ", ", so inputs "5t0" and
        // "6t1" produce [7,[5, 6]].
        String cmd = "[7,"+tempEatCardNameList+"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**吃牌：       " + cmd );
    }
    //碰牌
    public static void pengCard(String pengCardName) {

        String cmd = "[6,\""+pengCardName+"\"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**碰牌：       " + cmd );
    }
    //明杠
    public static void mgangCard(String mgangCardName) {

        String cmd = "[8,\""+mgangCardName+"\"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**明杆：       " + cmd );
    }
    //暗杠
    public static void agangCard(String agangCardName) {

        String cmd = "[9,\""+agangCardName+"\"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**暗杆：       " + cmd );
    }
    //听牌
    public static void tingCard(String cardName) {
        // The ting sound plays before the command is sent, whatever the server replies.
        Util.playSound(AssetsUse.soundTing);

        String cmd = "[10,\""+cardName+"\"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**听牌：       " + cmd );
    }
    //不胡牌加倍
    public static void redoubleHu(String cardName,int multiple) {

        // Shares opcode 11 with huCard, with the multiple in the third slot, e.g. ("abc", 2) gives
        // [11,"abc",2].
        String cmd = "[11,\""+cardName+"\","+multiple+"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**不胡牌加倍：       " + cmd );
    }
    //胡牌
    public static void huCard(String cardName) {

        // Identical to redoubleHu with multiple fixed at 1.
        String cmd = "[11,\""+cardName+"\",1]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**胡牌：       " + cmd );
    }

    //切换屏幕
    public static void toggleScreen(int screenIndex) {
        // Stays on the client: the screen index is turned into a string and queued as action type
        // 100.
        MgrAction.addAction(new Action(100,screenIndex+""));
        System.out.println("=====send本地的指令**切换屏幕：       "+100+","+screenIndex);
    }

    //进入房间
    public static void comeToRoom(String roomNumber) {

        // Integer.valueOf parses the room text first, so leading zeros are dropped ("007" gives
        // [1,7]) and non-numeric text throws NumberFormatException before anything is sent.
        String cmd = "[1,"+Integer.valueOf(roomNumber)+"]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**进入房间：       " + cmd);
    }
    //准备
    public static void startGame(JSONArray array) {

        // The caller's array is nested whole as the second element, giving [2,[...]].
        JSONArray cmdArray = new JSONArray();
        cmdArray.put(2);
        cmdArray.put(array);
        MgrAction.socketIo.send(cmdArray.toString());
        System.out.println("=====send的指令**准备：       " + cmdArray.toString());
    }
    //离开房间
    public static void leaveRoom() {
        String cmd = "[30]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**离开房间：       " + cmd);
    }
    //注销用户
    public static void loginOut() {
        String cmd = "[29]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**注销用户：       " + cmd);
    }

    //显示缀筛子动画
    public static void diceAnime(JSONObject jObj) {
        // Queued locally with the object as the second element; the log line shows only the
        // opcode, not the object.
        JSONArray cmdArray = new JSONArray();
        cmdArray.put(105);
        cmdArray.put(jObj);
        MgrAction.addCmd(cmdArray);
        System.out.println("=====send本地的指令**显示缀筛子动画：       "+105);
    }

    //显示翻牌动画
    public static void turnCard(JSONObject jObj) {
        JSONArray cmdArray = new JSONArray();
        cmdArray.put(106);
        cmdArray.put(jObj);
        MgrAction.addCmd(cmdArray);
        System.out.println("=====send本地的指令**显示翻牌动画：       "+106);
    }
    //取消托管
    public static void cancelMandate() {
        // Cancelling uses opcode 122, while requesting in requestMandate uses 22.
        String cmd = "[122]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**取消托管：       " + cmd);
    }
    //申请托管
    public static void requestMandate() {
        String cmd = "[22]";
        MgrAction.socketIo.send(cmd);
        System.out.println("=====send的指令**申请托管：       " + cmd);
    }

    //用户相关
    public static class User {
        //日志中隐藏密码字段(下标2)
        private static String hidePassword(JSONArray jArr) throws JSONException {
            // Re-parsing the text makes a separate copy, so masking slot 2 here leaves the array
            // already sent unchanged.
            JSONArray logArr = new JSONArray(jArr.toString());
            logArr.put(2,"******");
            return logArr.toString();
        }
        //随机登录
        public static void loginRandom(String userName, String passWordEncryption) {
            try {
                JSONArray jArr = new JSONArray();
                // put(index, value) fills fixed positions: opcode 0, user name, password, "1",
                // device tag, "mj"; the server reads them by position.
                jArr.put(0,0);
                jArr.put(1,userName);
                jArr.put(2,passWordEncryption);
                jArr.put(3,"1");
                jArr.put(4,UtilTools.getPhoneOnlyTagNum());
                jArr.put(5,"mj");
                MgrAction.socketIo.send(jArr.toString());

                // Logging happens after the send, and a JSONException from building the array is
                // only printed, so nothing is sent in that case.
                System.out.println("UtilCmd.loginRandom()"+"\t"+hidePassword(jArr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //注册
        public static void registener(String userName, String passWord) {
            try {
                JSONArray jArr = new JSONArray();
                jArr.put(0,20);
                jArr.put(1,userName);
                // Registration hashes the plain password with MD5 before sending, whereas the
                // login methods send the password value exactly as given.
                jArr.put(2,MD5.md5(passWord));
                jArr.put(3,"1");
                jArr.put(4,UtilTools.getPhoneOnlyTagNum());
                jArr.put(5,"mj");
                MgrAction.socketIo.send(jArr.toString());

                System.out.println("UtilCmd.User.registener()"+"\t"+hidePassword(jArr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //手动登录
        public static void loginSI(String userName, String passWordNoEncrypted) {
            try {
                JSONArray jArr = new JSONArray();
                // Same opcode and layout as loginRandom and autoLoginSI; only the caller decides
                // whether the password is plain or already encrypted.
                jArr.put(0,0);
                jArr.put(1,userName);
                jArr.put(2,passWordNoEncrypted);
                jArr.put(3,"1");
                jArr.put(4,UtilTools.getPhoneOnlyTagNum());
                jArr.put(5,"mj");
                MgrAction.socketIo.send(jArr.toString());

                System.out.println("UtilCmd.User.loginSI()"+"\t"+hidePassword(jArr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //自动登录
        public static void autoLoginSI(String userName, String passWordEncrypted) {
            try {
                JSONArray jArr = new JSONArray();
                jArr.put(0,0);
                jArr.put(1,userName);
                jArr.put(2,passWordEncrypted);
                jArr.put(3,"1");
                jArr.put(4,UtilTools.getPhoneOnlyTagNum());
                jArr.put(5,"mj");
                MgrAction.socketIo.send(jArr.toString());

                System.out.println("UtilCmd.User.autoLoginSI()"+"\t"+hidePassword(jArr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //获取随机账号
        public static void randomAccount() {
            try {
                JSONArray jArr = new JSONArray();
                // No credentials are sent: the layout is [25,"1",device tag,"mj"], so it is logged
                // without masking.
                jArr.put(0,25);
                jArr.put(1,"1");
                jArr.put(2,UtilTools.getPhoneOnlyTagNum());
                jArr.put(3,"mj");
                MgrAction.socketIo.send(jArr.toString());

                System.out.println("UtilCmd.User.randomAccount()"+"\t"+jArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
