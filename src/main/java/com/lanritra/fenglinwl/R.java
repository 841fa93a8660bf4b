package com.lanritra.fenglinwl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int bgColor = 2131492864;
        public static final int civ_border_color = 2131492865;
        public static final int civ_border_overlay = 2131492866;
        public static final int civ_border_width = 2131492867;
        public static final int civ_circle_background_color = 2131492868;
        public static final int closeVisibilty = 2131492869;
        public static final int edit = 2131492870;
        public static final int editVisibility = 2131492871;
        public static final int info = 2131492872;
        public static final int textColor = 2131492873;
        public static final int title = 2131492874;
        public static final int titleColor = 2131492875;
    }
    public static final class drawable {
        public static final int ic_launcher_background=2130968583;
        public static final int brvah_sample_footer_loading=2130968614;
        public static final int brvah_sample_footer_loading_progress=2130968615;
        public static final int chognzhi=2130968616;
        public static final int dengchu=2130968617;
        public static final int denglu=2130968618;
        public static final int draw_msg_view=2130968619;
        public static final int hemei_img_float=2130968620;
        public static final int icon_empty_recover=2130968621;
        public static final int jiaosexinxishangchuan=2130968622;
        public static final int kyzh_app_login=2130968623;
        public static final int kyzh_bg=2130968624;
        public static final int kyzh_bg_border_radius_8dp=2130968625;
        public static final int kyzh_bg_l_to_r=2130968626;
        public static final int kyzh_bg_pact_8dp_white=2130968627;
        public static final int kyzh_bg_radius_16dp=2130968628;
        public static final int kyzh_btn_pact_8dp=2130968629;
        public static final int kyzh_btn_pact_8dp_white=2130968630;
        public static final int kyzh_dialog_guest_login_view_center_bg=2130968631;
        public static final int kyzh_dialog_guest_login_view_top_bg=2130968632;
        public static final int kyzh_dialog_guest_login_view_top_land=2130968633;
        public static final int kyzh_down=2130968634;
        public static final int kyzh_edittext_bottomline=2130968635;
        public static final int kyzh_edittext_bottomline_selector=2130968636;
        public static final int kyzh_fanhui=2130968637;
        public static final int kyzh_icon_changyong=2130968638;
        public static final int kyzh_line=2130968639;
        public static final int kyzh_login_bg=2130968640;
        public static final int kyzh_login_button_bg_l_to_r=2130968641;
        public static final int kyzh_login_delete=2130968642;
        public static final int kyzh_login_title_bottom_bg=2130968643;
        public static final int kyzh_login_title_left_bg=2130968644;
        public static final int kyzh_login_title_right_bg=2130968645;
        public static final int kyzh_login_title_top_bg=2130968646;
        public static final int kyzh_pay_top_bg=2130968647;
        public static final int kyzh_pay_top_line=2130968648;
        public static final int kyzh_sanjiaojiantou=2130968649;
        public static final int kyzh_sanjiaojiantou_left=2130968650;
        public static final int kyzh_shenfenrenzheng=2130968651;
        public static final int kyzjh_img_bangdingchenggong=2130968652;
        public static final int logo=2130968653;
        public static final int pj_image_float_logo=2130968654;
        public static final int shengcheng=2130968655;
        public static final int xuanfuqiu=2130968656;
        public static final int xuanfuqiu_left=2130968657;
        public static final int xuanfuqiu_right=2130968658;
        public static final int kyzh_shoujidenglu=2130968659;
        public static final int kyzh_youkedenglu=2130968660;
        public static final int kyzh_zhanghaodenglu=2130968661;
    }
    public static final class layout {
        public static final int brvah_quick_view_load_more=2131099656;
        public static final int en_floating_view=2131099657;
        public static final int kyzh_activity_about=2131099658;
        public static final int kyzh_activity_ball=2131099659;
        public static final int kyzh_activity_ball_item=2131099660;
        public static final int kyzh_activity_bindemail=2131099661;
        public static final int kyzh_activity_bindphone=2131099662;
        public static final int kyzh_activity_browser=2131099663;
        public static final int kyzh_activity_change_password=2131099664;
        public static final int kyzh_activity_coupon=2131099665;
        public static final int kyzh_activity_gift=2131099666;
        public static final int kyzh_activity_login=2131099667;
        public static final int kyzh_activity_logoff=2131099668;
        public static final int kyzh_activity_news=2131099669;
        public static final int kyzh_activity_newsdetail=2131099670;
        public static final int kyzh_activity_pay=2131099671;
        public static final int kyzh_activity_payhistory=2131099672;
        public static final int kyzh_activity_post_user_info=2131099673;
        public static final int kyzh_activity_service=2131099674;
        public static final int kyzh_activity_unbindemail=2131099675;
        public static final int kyzh_activity_unbindphone=2131099676;
        public static final int kyzh_activity_user_center=2131099677;
        public static final int kyzh_activity_usercenter_item=2131099678;
        public static final int kyzh_activity_verify=2131099679;
        public static final int kyzh_dialog_guest_login_view=2131099680;
        public static final int kyzh_dialog_pact=2131099681;
        public static final int kyzh_dialog_prelogin=2131099682;
        public static final int kyzh_dialog_verify=2131099683;
        public static final int kyzh_exception_view=2131099684;
        public static final int kyzh_info_view=2131099685;
        public static final int kyzh_item_coupon=2131099686;
        public static final int kyzh_item_gift=2131099687;
        public static final int kyzh_item_news=2131099688;
        public static final int kyzh_item_payhistory=2131099689;
        public static final int kyzh_loading_view=2131099690;
        public static final int kyzh_titleview=2131099691;
        public static final int round_view=2131099692;
        public static final int xuanfuqiu_left=2131099693;
        public static final int xuanfuqiu_right=2131099694;
    }
    public static final class string {
        /**  app名 
         */
        public static final int app_name=2131230721;
    }
    public static final class color {
        public static final int KyzhColorPrimary=2130837516;
        public static final int bgCc=2130837517;
        public static final int bgF1=2130837518;
        public static final int bgF5=2130837519;
        public static final int loadingBgColor=2130837520;
        public static final int login_normal_bg_color=2130837521;
        public static final int login_normal_textcolor=2130837522;
        public static final int textColor=2130837523;
        public static final int textColor_33=2130837524;
        public static final int textColor_44=2130837525;
        public static final int white=2130837526;
        public static final int white1=2130837527;
    }
    public static final class id {
        public static final int BaseQuickAdapter_databinding_support=2131034159;
        public static final int BaseQuickAdapter_dragging_support=2131034160;
        public static final int BaseQuickAdapter_swiping_support=2131034161;
        public static final int BaseQuickAdapter_viewholder_support=2131034162;
        public static final int bt1=2131034163;
        public static final int btAccountLogin=2131034164;
        public static final int btAccountRegister=2131034165;
        public static final int btCommit=2131034166;
        public static final int btGet=2131034167;
        public static final int btLogin=2131034168;
        public static final int btPhoneLogin=2131034169;
        public static final int btRandom=2131034170;
        public static final int btRegister=2131034171;
        public static final int btSubmit=2131034172;
        public static final int cblogin=2131034173;
        public static final int cbphone=2131034174;
        public static final int cbregister=2131034175;
        public static final int close=2131034176;
        public static final int etAccount=2131034177;
        public static final int etAccountPassword=2131034178;
        public static final int etEmail=2131034179;
        public static final int etEmailCode=2131034180;
        public static final int etLevel=2131034181;
        public static final int etName=2131034182;
        public static final int etNum=2131034183;
        public static final int etPassword=2131034184;
        public static final int etPhone=2131034185;
        public static final int etPhoneCode=2131034186;
        public static final int etPower=2131034187;
        public static final int etRegister=2131034188;
        public static final int etRegisterPassword=2131034189;
        public static final int etRegisterPassword2=2131034190;
        public static final int etRoleId=2131034191;
        public static final int etRoleName=2131034192;
        public static final int etServerId=2131034193;
        public static final int etServerName=2131034194;
        public static final int gvBall=2131034195;
        public static final int hide_float_iv=2131034196;
        public static final int icon=2131034197;
        public static final int ifv1=2131034198;
        public static final int ifv2=2131034199;
        public static final int image=2131034200;
        public static final int infoAbout=2131034201;
        public static final int infoAddress=2131034202;
        public static final int infoEdit=2131034203;
        public static final int infoEmail=2131034204;
        public static final int infoInfo=2131034205;
        public static final int infoPassword=2131034206;
        public static final int infoPhone=2131034207;
        public static final int infoService=2131034208;
        public static final int infoTitle=2131034209;
        public static final int infoVerify=2131034210;
        public static final int iv1=2131034211;
        public static final int iv2=2131034212;
        public static final int iv3=2131034213;
        public static final int iv4=2131034214;
        public static final int iv5=2131034215;
        public static final int ivAccountDelete=2131034216;
        public static final int ivAppLogin=2131034217;
        public static final int ivClose=2131034218;
        public static final int ivHead=2131034219;
        public static final int ivPhoneDelete=2131034220;
        public static final int ivRegisterDelete=2131034221;
        public static final int ivVersion=2131034222;
        public static final int iv_content=2131034223;
        public static final int linAppLogin=2131034224;
        public static final int linNum=2131034225;
        public static final int lin_group=2131034226;
        public static final int lin_icon=2131034227;
        public static final int lin_num=2131034228;
        public static final int ll1=2131034229;
        public static final int ll2=2131034230;
        public static final int load_more_load_end_view=2131034231;
        public static final int load_more_load_fail_view=2131034232;
        public static final int load_more_loading_view=2131034233;
        public static final int loading_progress=2131034234;
        public static final int loading_text=2131034235;
        public static final int pb1=2131034236;
        public static final int pbLoading=2131034237;
        public static final int rev_bind=2131034238;
        public static final int rev_bindsucess=2131034239;
        public static final int rev_closs=2131034240;
        public static final int rev_l=2131034241;
        public static final int rev_login=2131034242;
        public static final int rev_login_success=2131034243;
        public static final int rev_money=2131034244;
        public static final int rev_phone=2131034245;
        public static final int rev_regist=2131034246;
        public static final int rl_content=2131034247;
        public static final int rl_empty=2131034248;
        public static final int round_msg=2131034249;
        public static final int round_msg_left=2131034250;
        public static final int round_msg_right=2131034251;
        public static final int rvCoupon=2131034252;
        public static final int rvGift=2131034253;
        public static final int rvNews=2131034254;
        public static final int rvPayHistory=2131034255;
        public static final int title=2131034256;
        public static final int titleBar=2131034257;
        public static final int titleView=2131034258;
        public static final int tv1=2131034259;
        public static final int tv10=2131034260;
        public static final int tv11=2131034261;
        public static final int tv2=2131034262;
        public static final int tv3=2131034263;
        public static final int tv4=2131034264;
        public static final int tv5=2131034265;
        public static final int tv6=2131034266;
        public static final int tv7=2131034267;
        public static final int tv8=2131034268;
        public static final int tv9=2131034269;
        public static final int tvAppLogin=2131034270;
        public static final int tvBb=2131034271;
        public static final int tvBq=2131034272;
        public static final int tvClose=2131034273;
        public static final int tvContent=2131034274;
        public static final int tvCountryNum=2131034275;
        public static final int tvForget=2131034276;
        public static final int tvGetCode=2131034277;
        public static final int tvGuest=2131034278;
        public static final int tvPassword=2131034279;
        public static final int tvPayHistory=2131034280;
        public static final int tvPhone=2131034281;
        public static final int tvPhoneLogin=2131034282;
        public static final int tvPtb=2131034283;
        public static final int tvTime=2131034284;
        public static final int tvTitle=2131034285;
        public static final int tvUserName=2131034286;
        public static final int tvVersion=2131034287;
        public static final int tv_6=2131034288;
        public static final int tv_prompt=2131034289;
        public static final int v1=2131034290;
        public static final int webView=2131034291;
        public static final int website=2131034292;
        public static final int webview=2131034293;
        public static final int weixin=2131034294;
    }
    public static final class style {
        public static final int KyzhAppTheme=2131296258;
        public static final int ballActivityAnim=2131296259;
        public static final int ballActivityStyle=2131296260;
        public static final int dialog=2131296261;
        public static final int kyzhExceptionDialog=2131296262;
        public static final int kyzhGuestLoginDialog=2131296263;
        public static final int kyzhLoadingDialog=2131296264;
        public static final int kyzhPactDialog=2131296265;
        public static final int kyzhPreLoginDialog=2131296266;
        public static final int translateActivity=2131296267;
        public static final int usercenterActivityStyle=2131296268;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView. */
        public static final int[] CircleImageView = {
            2131492865, 2131492866, 2131492867, 2131492868
        };
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_circle_background_color = 3;
        /** Attributes that can be used with a InfoView. */
        public static final int[] InfoView = {
            2131492870, 2131492871, 2131492872, 2131492873,
            2131492874
        };
        public static final int InfoView_edit = 0;
        public static final int InfoView_editVisibility = 1;
        public static final int InfoView_info = 2;
        public static final int InfoView_textColor = 3;
        public static final int InfoView_title = 4;
        /** Attributes that can be used with a TitleView. */
        public static final int[] TitleView = {
            2131492864, 2131492869, 2131492874, 2131492875
        };
        public static final int TitleView_bgColor = 0;
        public static final int TitleView_closeVisibilty = 1;
        public static final int TitleView_title = 2;
        public static final int TitleView_titleColor = 3;
    }
    public static final class anim {
        public static final int bottom_top=2131427328;
        public static final int slide_out_left=2131427329;
        public static final int slide_out_right=2131427330;
        public static final int top_bottom=2131427331;
    }
}
