package com.cybetec.mall;

public final class R {
    public static final class drawable {
        public static final int ee_center_bg=0x7f020000;
        public static final int ee_center_border=0x7f020001;
        public static final int ee_center_buy=0x7f020002;
        public static final int ee_center_buy_normal_bmp=0x7f020003;
        public static final int ee_center_buy_press_bmp=0x7f020004;
        public static final int ee_center_chips_bmp=0x7f020005;
        public static final int ee_center_close=0x7f020006;
        public static final int ee_center_close_normal=0x7f020007;
        public static final int ee_center_close_select=0x7f020008;
        public static final int ee_center_commodity_body_bmp=0x7f020009;
        public static final int ee_center_commodity_body_bmp_01=0x7f02000a;
        public static final int ee_center_commodity_body_bmp_02=0x7f02000b;
        public static final int ee_center_commodity_body_bmp_03=0x7f02000c;
        public static final int ee_center_commodity_head=0x7f02000d;
        public static final int ee_center_commodity_head_bmp=0x7f02000e;
        public static final int ee_center_diamond_bmp=0x7f02000f;
        public static final int ee_center_foot=0x7f020010;
        public static final int ee_center_head=0x7f020011;
        public static final int ee_center_hot_bmp=0x7f020012;
        public static final int ee_center_logo=0x7f020013;
        public static final int ee_center_mall_bg=0x7f020014;
        public static final int ee_center_mall_radio=0x7f020015;
        public static final int ee_center_paymentmethod=0x7f020016;
        public static final int ee_center_radio_normal=0x7f020017;
        public static final int ee_center_radio_select=0x7f020018;
        public static final int ee_center_score=0x7f020019;
        public static final int ee_center_score_bmp=0x7f02001a;
        public static final int ee_center_score_default=0x7f02001b;
        public static final int ee_center_shadow=0x7f02001c;
        public static final int ee_center_top=0x7f02001d;
        public static final int ee_center_user=0x7f02001e;
        public static final int ee_centeracount_bmp=0x7f02001f;
        public static final int ee_centerbg=0x7f020020;
        public static final int ee_centerbg_bmp=0x7f020021;
        public static final int ee_malltop_bmp=0x7f020022;
        public static final int egame_blue_button_normal=0x7f020023;
        public static final int egame_blue_button_press=0x7f020024;
        public static final int egame_close_button_normal=0x7f020025;
        public static final int egame_close_button_press=0x7f020026;
        public static final int egame_fee_btn_close_selector=0x7f020027;
        public static final int egame_fee_btn_selector=0x7f020028;
        public static final int egame_fee_one_confirm_layout=0x7f020029;
        public static final int egame_icon_arrow=0x7f02002a;
        public static final int egame_logo_icon=0x7f02002b;
        public static final int egameonlinefee=0x7f02002c;
        public static final int egameonlinepaylist=0x7f02002d;
        public static final int egamewebfee_btn_green_selector=0x7f02002e;
        public static final int egamewebfee_close=0x7f02002f;
        public static final int egamewebfee_greenoff=0x7f020030;
        public static final int egamewebfee_greenon=0x7f020031;
        public static final int egamewebfee_input_bg=0x7f020032;
        public static final int egamewebfee_list=0x7f020033;
        public static final int egamewebfee_list_selector=0x7f020034;
        public static final int egamewebfee_listchufa=0x7f020035;
        public static final int egamewebfee_listseled=0x7f020036;
        public static final int egamewebfee_titlebar=0x7f020037;
        public static final int egamewebfee_top=0x7f020038;
        public static final int egamewebfee_top_line=0x7f020039;
        public static final int ic_launcher=0x7f02003a;
        public static final int pop_up_box_bg=0x7f02003b;
    }
    public static final class id {
        public static final int alipay=0x7f0a005f;
        public static final int btnClose=0x7f0a0001;
        public static final int card_confim=0x7f0a005c;
        public static final int card_fifty=0x7f0a0056;
        public static final int card_five_hundred=0x7f0a0059;
        public static final int card_hundred=0x7f0a0057;
        public static final int card_number=0x7f0a005a;
        public static final int card_pwd=0x7f0a005b;
        public static final int card_ten=0x7f0a0053;
        public static final int card_thirty=0x7f0a0055;
        public static final int card_three_hundred=0x7f0a0058;
        public static final int card_twenty=0x7f0a0054;
        public static final int charge_money=0x7f0a004f;
        public static final int close=0x7f0a004e;
        public static final int cm_card=0x7f0a0050;
        public static final int ct_card=0x7f0a0052;
        public static final int cu_card=0x7f0a0051;
        public static final int footer=0x7f0a004d;
        public static final int gdViewPayment=0x7f0a0007;
        public static final int imgIcon=0x7f0a0003;
        public static final int line=0x7f0a004c;
        public static final int one_btn1=0x7f0a0047;
        public static final int one_btn2=0x7f0a0048;
        public static final int one_layout=0x7f0a0042;
        public static final int one_text1=0x7f0a0043;
        public static final int one_text2=0x7f0a0044;
        public static final int one_text3=0x7f0a0045;
        public static final int one_text4=0x7f0a0046;
        public static final int smspay=0x7f0a005d;
        public static final int szpay=0x7f0a005e;
        public static final int title=0x7f0a0041;
        public static final int two_btn=0x7f0a004b;
        public static final int two_layout=0x7f0a0049;
        public static final int two_text=0x7f0a004a;
        public static final int txtDetail=0x7f0a0004;
        public static final int txtMsg=0x7f0a0006;
        public static final int txtName=0x7f0a0005;
        public static final int txtTitle=0x7f0a0000;
        public static final int webView=0x7f0a0002;
    }
    public static final class layout {
        public static final int ee_center_webview=0x7f030000;
        public static final int ee_payment_types=0x7f030001;
    }
    public static final class string {
        public static final int account=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int checkfail=0x7f050006;
        public static final int checking=0x7f050005;
        public static final int installpay=0x7f050008;
        public static final int installpayfail=0x7f050009;
        public static final int loading=0x7f050002;
        public static final int loadpayinfo=0x7f05000b;
        public static final int loginupdatefail=0x7f050007;
        public static final int mall=0x7f05000e;
        public static final int mallnotfound=0x7f05000d;
        public static final int neednotinit=0x7f050004;
        public static final int payfail=0x7f05000a;
        public static final int submitorder=0x7f05000c;
        public static final int zero=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MyDialog=0x7f060002;
        public static final int egame_dialog_theme=0x7f060003;
    }
}
