package com.britevio;

public final class R {

    public static final class drawable {
        public static final int lls = 2130837728;

        public static final int llss = 2130837729;

        public static final int loading_bg = 2130837730;

        public static final int login_edit_normal = 2130837731;

        public static final int logo = 2130837732;

        public static final int logo_bluetooth = 2130837733;

        public static final int logo_douban = 2130837734;

        public static final int logo_dropbox = 2130837735;

        public static final int logo_email = 2130837736;

        public static final int logo_evernote = 2130837737;

        public static final int logo_facebook = 2130837738;

        public static final int logo_facebookmessenger = 2130837739;

        public static final int logo_flickr = 2130837740;

        public static final int logo_foursquare = 2130837741;

        public static final int logo_googleplus = 2130837742;

        public static final int logo_instagram = 2130837743;

        public static final int logo_instapaper = 2130837744;

        public static final int logo_kaixin = 2130837745;

        public static final int logo_kakaostory = 2130837746;

        public static final int logo_kakaotalk = 2130837747;

        public static final int logo_line = 2130837748;

        public static final int logo_linkedin = 2130837749;

        public static final int logo_mingdao = 2130837750;

        public static final int logo_pinterest = 2130837751;

        public static final int logo_pocket = 2130837752;

        public static final int logo_qq = 2130837753;

        public static final int logo_qzone = 2130837754;

        public static final int logo_renren = 2130837755;

        public static final int logo_s = 2130837756;

        public static final int logo_shortmessage = 2130837757;

        public static final int logo_sinaweibo = 2130837758;

        public static final int logo_sohusuishenkan = 2130837759;

        public static final int logo_square = 2130837760;

        public static final int logo_tencentweibo = 2130837761;

        public static final int logo_tumblr = 2130837762;

        public static final int logo_twitter = 2130837763;

        public static final int logo_vkontakte = 2130837764;

        public static final int logo_wechat = 2130837765;

        public static final int logo_wechatfavorite = 2130837766;

        public static final int logo_wechatmoments = 2130837767;

        public static final int logo_whatsapp = 2130837768;

        public static final int logo_yixin = 2130837769;

        public static final int logo_yixinmoments = 2130837770;

        public static final int logo_youdao = 2130837771;

        public static final int lxsh = 2130837772;

        public static final int lxt_head_selector = 2130837773;

        public static final int major_li = 2130837774;

        public static final int me_bg = 2130837775;

        public static final int menu_fold = 2130837776;

        public static final int menu_fold_ori = 2130837777;

        public static final int menu_fold_sel = 2130837778;

        public static final int menu_unfold = 2130837779;

        public static final int menu_unfold_ori = 2130837780;

        public static final int menu_unfold_sel = 2130837781;

        public static final int mingpianss = 2130837782;

        public static final int mm_submenu_normal = 2130837783;

        public static final int mm_submenu_normal1 = 2130837784;

        public static final int mm_title_back_focused = 2130837785;

        public static final int mm_title_back_normal = 2130837786;

        public static final int mm_title_back_pressed = 2130837787;

        public static final int mm_title_btn_contact_normal = 2130837788;

        public static final int mm_title_btn_focused = 2130837789;

        public static final int mm_title_btn_normal = 2130837790;

        public static final int mm_title_btn_pressed = 2130837791;

        public static final int mysister_n = 2130837792;

        public static final int mysister_s = 2130837793;

        public static final int navbar = 2130837794;

        public static final int navigation_btn_bg = 2130837795;

        public static final int newertask_normal = 2130837796;

        public static final int newertask_press = 2130837797;

        public static final int newertask_rigth = 2130837798;

        public static final int newertask_selector = 2130837799;

        public static final int newstask_selecters = 2130837800;

        public static final int newstudyb1 = 2130837801;

        public static final int newstudyb2 = 2130837802;

        public static final int newstudyb_selector = 2130837803;

        public static final int nine = 2130837804;

        public static final int oclock = 2130837805;

        public static final int one = 2130837806;

        public static final int paumethod_bg = 2130837807;

        public static final int paymethod_selector = 2130837808;

        public static final int personal_five = 2130837809;

        public static final int personal_four = 2130837810;

        public static final int personal_one = 2130837811;

        public static final int personal_three = 2130837812;

        public static final int personal_two = 2130837813;

        public static final int personalinfo_bg = 2130837814;

        public static final int pin = 2130837815;

        public static final int pingfen_selector = 2130837816;

        public static final int pingfennormal = 2130837817;

        public static final int pingfenpress = 2130837818;

        public static final int pingjia1 = 2130837819;

        public static final int pingjia2 = 2130837820;

        public static final int pingluns = 2130837821;

        public static final int plus = 2130837822;

        public static final int point = 2130837823;

        public static final int point_background = 2130837824;

        public static final int point_enable = 2130837825;

        public static final int point_icon = 2130837826;

        public static final int point_normal = 2130837827;

        public static final int pointbackground = 2130837828;

        public static final int pop_bg = 2130837829;

        public static final int pop_selector = 2130837830;

        public static final int pro1 = 2130837831;

        public static final int progress_focus = 2130837832;

        public static final int progress_focus1 = 2130837833;

        public static final int progress_focus2 = 2130837834;

        public static final int progress_normal = 2130837835;

        public static final int progress_normal5 = 2130837836;

        public static final int progress_normalall = 2130837837;

        public static final int progressbar = 2130837838;

        public static final int pull_list_item = 2130838302;

        public static final int pull_list_item_press = 2130838301;

        public static final int qianming_bg = 2130837839;

        public static final int qingchuss = 2130837840;

        public static final int qq_item_selector = 2130837841;

        public static final int rad_checked = 2130837842;

        public static final int rad_ss = 2130837843;

        public static final int rad_sss = 2130837844;

        public static final int rad_uncheck = 2130837845;

        public static final int radio_style = 2130837846;

        public static final int red = 2130838294;

        public static final int red_circle = 2130837847;

        public static final int reg_icon = 2130837848;

        public static final int ren = 2130837849;

        public static final int retrun_btn = 2130837850;

        public static final int room_rating_bar = 2130837851;

        public static final int sanjiao = 2130837852;

        public static final int saoyisao2x = 2130837853;

        public static final int saoyisaoss = 2130837854;

        public static final int scanner = 2130837855;

        public static final int search_age = 2130837856;

        public static final int search_bg = 2130837857;

        public static final int search_bgsss = 2130837858;

        public static final int search_confirm = 2130837859;

        public static final int search_confirm_nomal = 2130837860;

        public static final int search_confirm_press = 2130837861;

        public static final int search_country = 2130837862;

        public static final int search_down = 2130837863;

        public static final int search_gray = 2130837864;

        public static final int search_keyword = 2130837865;

        public static final int search_kong = 2130837866;

        public static final int search_kuang = 2130837867;

        public static final int search_major = 2130837868;

        public static final int search_p = 2130837869;

        public static final int search_right = 2130837870;

        public static final int search_s = 2130837871;

        public static final int search_selector = 2130837872;

        public static final int search_selectors = 2130837873;

        public static final int search_selectorss = 2130837874;

        public static final int search_sex = 2130837875;

        public static final int search_shi = 2130837876;

        public static final int search_uni = 2130837877;

        public static final int search_xuezhi = 2130837878;

        public static final int search_zhuanye = 2130837879;

        public static final int second = 2130837880;

        public static final int seconds = 2130837881;

        public static final int shadow = 2130837882;

        public static final int shadowdown = 2130837883;

        public static final int shake_umeng_socialize_close = 2130837884;

        public static final int shake_umeng_socialize_close_button_style = 2130837885;

        public static final int shake_umeng_socialize_close_pressed = 2130837886;

        public static final int shake_umeng_socialize_edittext_corner = 2130837887;

        public static final int shake_umeng_socialize_imgview_border = 2130837888;

        public static final int shake_umeng_socialize_preview_edit_corners_style = 2130837889;

        public static final int shake_umeng_socialize_shake_layout_corner = 2130837890;

        public static final int shake_umeng_socialize_share_btn_style = 2130837891;

        public static final int sharedcornergray = 2130837892;

        public static final int sharedcornerihb = 2130837893;

        public static final int sharedcornerpink = 2130837894;

        public static final int sharedcornerwhile = 2130837895;

        public static final int sharedcorneryellow = 2130837896;

        public static final int shenqingxuexiao_normal = 2130837897;

        public static final int shenqingxuexiao_press = 2130837898;

        public static final int shenqingxuexiao_selector = 2130837899;

        public static final int shezhiss = 2130837900;

        public static final int shipin = 2130837901;

        public static final int shipin1 = 2130837902;

        public static final int shoucang = 2130837903;

        public static final int shoucang1 = 2130837904;

        public static final int shoucangss = 2130837905;

        public static final int shouye1 = 2130837906;

        public static final int sisiter_selector = 2130837907;

        public static final int sisiter_selectors = 2130837908;

        public static final int six = 2130837909;

        public static final int skin_header_btn_back_normal = 2130837910;

        public static final int skin_header_btn_back_press = 2130837911;

        public static final int skyblue_actionbar_back_btn = 2130837912;

        public static final int skyblue_actionbar_ok_btn = 2130837913;

        public static final int skyblue_editpage_bg = 2130837914;

        public static final int skyblue_editpage_close = 2130837915;

        public static final int skyblue_editpage_divider = 2130837916;

        public static final int skyblue_editpage_image_bg = 2130837917;

        public static final int skyblue_editpage_image_remove = 2130837918;

        public static final int skyblue_logo_bluetooth = 2130837919;

        public static final int skyblue_logo_bluetooth_checked = 2130837920;

        public static final int skyblue_logo_douban = 2130837921;

        public static final int skyblue_logo_douban_checked = 2130837922;

        public static final int skyblue_logo_dropbox = 2130837923;

        public static final int skyblue_logo_dropbox_checked = 2130837924;

        public static final int skyblue_logo_email = 2130837925;

        public static final int skyblue_logo_email_checked = 2130837926;

        public static final int skyblue_logo_evernote = 2130837927;

        public static final int skyblue_logo_evernote_checked = 2130837928;

        public static final int skyblue_logo_facebook = 2130837929;

        public static final int skyblue_logo_facebook_checked = 2130837930;

        public static final int skyblue_logo_facebookmessenger = 2130837931;

        public static final int skyblue_logo_facebookmessenger_checked = 2130837932;

        public static final int skyblue_logo_flickr = 2130837933;

        public static final int skyblue_logo_flickr_checked = 2130837934;

        public static final int skyblue_logo_foursquare = 2130837935;

        public static final int skyblue_logo_foursquare_checked = 2130837936;

        public static final int skyblue_logo_googleplus = 2130837937;

        public static final int skyblue_logo_googleplus_checked = 2130837938;

        public static final int skyblue_logo_instagram = 2130837939;

        public static final int skyblue_logo_instagram_checked = 2130837940;

        public static final int skyblue_logo_instapaper = 2130837941;

        public static final int skyblue_logo_instapaper_checked = 2130837942;

        public static final int skyblue_logo_kaixin = 2130837943;

        public static final int skyblue_logo_kaixin_checked = 2130837944;

        public static final int skyblue_logo_kakaostory = 2130837945;

        public static final int skyblue_logo_kakaostory_checked = 2130837946;

        public static final int skyblue_logo_kakaotalk = 2130837947;

        public static final int skyblue_logo_kakaotalk_checked = 2130837948;

        public static final int skyblue_logo_line = 2130837949;

        public static final int skyblue_logo_line_checked = 2130837950;

        public static final int skyblue_logo_linkedin = 2130837951;

        public static final int skyblue_logo_linkedin_checked = 2130837952;

        public static final int skyblue_logo_mingdao = 2130837953;

        public static final int skyblue_logo_mingdao_checked = 2130837954;

        public static final int skyblue_logo_neteasemicroblog = 2130837955;

        public static final int skyblue_logo_neteasemicroblog_checked = 2130837956;

        public static final int skyblue_logo_pinterest = 2130837957;

        public static final int skyblue_logo_pinterest_checked = 2130837958;

        public static final int skyblue_logo_pocket = 2130837959;

        public static final int skyblue_logo_pocket_checked = 2130837960;

        public static final int skyblue_logo_qq = 2130837961;

        public static final int skyblue_logo_qq_checked = 2130837962;

        public static final int skyblue_logo_qzone = 2130837963;

        public static final int skyblue_logo_qzone_checked = 2130837964;

        public static final int skyblue_logo_renren = 2130837965;

        public static final int skyblue_logo_renren_checked = 2130837966;

        public static final int skyblue_logo_shortmessage = 2130837967;

        public static final int skyblue_logo_shortmessage_checked = 2130837968;

        public static final int skyblue_logo_sinaweibo = 2130837969;

        public static final int skyblue_logo_sinaweibo_checked = 2130837970;

        public static final int skyblue_logo_sohumicroblog = 2130837971;

        public static final int skyblue_logo_sohumicroblog_checked = 2130837972;

        public static final int skyblue_logo_sohusuishenkan = 2130837973;

        public static final int skyblue_logo_sohusuishenkan_checked = 2130837974;

        public static final int skyblue_logo_tencentweibo = 2130837975;

        public static final int skyblue_logo_tencentweibo_checked = 2130837976;

        public static final int skyblue_logo_tumblr = 2130837977;

        public static final int skyblue_logo_tumblr_checked = 2130837978;

        public static final int skyblue_logo_twitter = 2130837979;

        public static final int skyblue_logo_twitter_checked = 2130837980;

        public static final int skyblue_logo_vkontakte = 2130837981;

        public static final int skyblue_logo_vkontakte_checked = 2130837982;

        public static final int skyblue_logo_wechat = 2130837983;

        public static final int skyblue_logo_wechat_checked = 2130837984;

        public static final int skyblue_logo_wechatfavorite = 2130837985;

        public static final int skyblue_logo_wechatfavorite_checked = 2130837986;

        public static final int skyblue_logo_wechatmoments = 2130837987;

        public static final int skyblue_logo_wechatmoments_checked = 2130837988;

        public static final int skyblue_logo_whatsapp = 2130837989;

        public static final int skyblue_logo_whatsapp_checked = 2130837990;

        public static final int skyblue_logo_yixin = 2130837991;

        public static final int skyblue_logo_yixin_checked = 2130837992;

        public static final int skyblue_logo_yixinmoments = 2130837993;

        public static final int skyblue_logo_yixinmoments_checked = 2130837994;

        public static final int skyblue_logo_youdao = 2130837995;

        public static final int skyblue_logo_youdao_checked = 2130837996;

        public static final int skyblue_platform_checked = 2130837997;

        public static final int skyblue_platform_checked_disabled = 2130837998;

        public static final int skyblue_platform_list_item = 2130837999;

        public static final int skyblue_platform_list_item_selected = 2130838000;

        public static final int skyblue_platform_list_selector = 2130838001;

        public static final int slidebar = 2130838002;

        public static final int so = 2130838003;

        public static final int sou = 2130838004;

        public static final int sou_bg = 2130838005;

        public static final int sousou = 2130838006;

        public static final int sousuo = 2130838007;

        public static final int ss = 2130838008;

        public static final int ssdk_auth_title_back = 2130838009;

        public static final int ssdk_back_arr = 2130838010;

        public static final int ssdk_logo = 2130838011;

        public static final int ssdk_oks_ptr_ptr = 2130838012;

        public static final int ssdk_oks_shake_to_share_back = 2130838013;

        public static final int ssdk_oks_yaoyiyao = 2130838014;

        public static final int ssdk_title_div = 2130838015;

        public static final int star_icon = 2130838016;

        public static final int star_seleted = 2130838017;

        public static final int star_unselet = 2130838018;

        public static final int start = 2130838019;

        public static final int suo = 2130838020;

        public static final int tab_front_bg = 2130838021;

        public static final int tab_selector_bas = 2130838022;

        public static final int tab_selector_liuxue = 2130838023;

        public static final int tab_selector_me = 2130838024;

        public static final int tab_selector_shop = 2130838025;

        public static final int tabwidget_btn_bg = 2130838026;

        public static final int tag_selector = 2130838027;

        public static final int tankuang_bg = 2130838028;

        public static final int task = 2130838029;

        public static final int task_over = 2130838030;

        public static final int textview_blackstyle = 2130838031;

        public static final int textview_blackstyle1 = 2130838032;

        public static final int textview_style = 2130838033;

        public static final int third = 2130838034;

        public static final int thirds = 2130838035;

        public static final int three = 2130838036;

        public static final int title_back = 2130838037;

        public static final int title_bar = 2130838038;

        public static final int title_btn_back = 2130838039;

        public static final int title_btn_right = 2130838040;

        public static final int title_shadow = 2130838041;

        public static final int titlebar_bg_nor_2 = 2130838042;

        public static final int titlebar_bg_nor_3 = 2130838043;

        public static final int toast_bg = 2130838044;

        public static final int top_back_left_selector = 2130838045;

        public static final int touxianghuan = 2130838046;

        public static final int transparent = 2130838300;

        public static final int transparent_bg = 2130838299;

        public static final int tuijian = 2130838047;

        public static final int tupiao110 = 2130838048;

        public static final int two = 2130838049;

        public static final int twocode = 2130838050;

        public static final int umeng_socialize_action_back = 2130838051;

        public static final int umeng_socialize_action_back_normal = 2130838052;

        public static final int umeng_socialize_action_back_selected = 2130838053;

        public static final int umeng_socialize_action_like = 2130838054;

        public static final int umeng_socialize_action_personal_icon = 2130838055;

        public static final int umeng_socialize_action_personal_normal = 2130838056;

        public static final int umeng_socialize_action_personal_selected = 2130838057;

        public static final int umeng_socialize_action_share_icon = 2130838058;

        public static final int umeng_socialize_action_share_normal = 2130838059;

        public static final int umeng_socialize_action_share_selected = 2130838060;

        public static final int umeng_socialize_action_unlike = 2130838061;

        public static final int umeng_socialize_actionbar_bg = 2130838062;

        public static final int umeng_socialize_at_button = 2130838063;

        public static final int umeng_socialize_at_normal = 2130838064;

        public static final int umeng_socialize_at_selected = 2130838065;

        public static final int umeng_socialize_bind_bg = 2130838066;

        public static final int umeng_socialize_button_blue = 2130838067;

        public static final int umeng_socialize_button_grey = 2130838068;

        public static final int umeng_socialize_button_grey_blue = 2130838069;

        public static final int umeng_socialize_button_login = 2130838070;

        public static final int umeng_socialize_button_login_normal = 2130838071;

        public static final int umeng_socialize_button_login_pressed = 2130838072;

        public static final int umeng_socialize_button_red = 2130838073;

        public static final int umeng_socialize_button_red_blue = 2130838074;

        public static final int umeng_socialize_button_white = 2130838075;

        public static final int umeng_socialize_button_white_blue = 2130838076;

        public static final int umeng_socialize_checked = 2130838077;

        public static final int umeng_socialize_comment_bg = 2130838078;

        public static final int umeng_socialize_comment_icon = 2130838079;

        public static final int umeng_socialize_comment_item_bg_shape = 2130838080;

        public static final int umeng_socialize_comment_normal = 2130838081;

        public static final int umeng_socialize_comment_selected = 2130838082;

        public static final int umeng_socialize_commnet_header_bg = 2130838083;

        public static final int umeng_socialize_default_avatar = 2130838084;

        public static final int umeng_socialize_divider_line = 2130838085;

        public static final int umeng_socialize_douban_off = 2130838086;

        public static final int umeng_socialize_douban_on = 2130838087;

        public static final int umeng_socialize_evernote = 2130838088;

        public static final int umeng_socialize_evernote_gray = 2130838089;

        public static final int umeng_socialize_facebook = 2130838090;

        public static final int umeng_socialize_facebook_close = 2130838091;

        public static final int umeng_socialize_facebook_off = 2130838092;

        public static final int umeng_socialize_fetch_image = 2130838093;

        public static final int umeng_socialize_fetch_location_disabled = 2130838094;

        public static final int umeng_socialize_flickr = 2130838095;

        public static final int umeng_socialize_flickr_gray = 2130838096;

        public static final int umeng_socialize_follow_check = 2130838097;

        public static final int umeng_socialize_follow_off = 2130838098;

        public static final int umeng_socialize_follow_on = 2130838099;

        public static final int umeng_socialize_gmail_off = 2130838100;

        public static final int umeng_socialize_gmail_on = 2130838101;

        public static final int umeng_socialize_google = 2130838102;

        public static final int umeng_socialize_instagram_off = 2130838103;

        public static final int umeng_socialize_instagram_on = 2130838104;

        public static final int umeng_socialize_kakao = 2130838105;

        public static final int umeng_socialize_kakao_gray = 2130838106;

        public static final int umeng_socialize_laiwang = 2130838107;

        public static final int umeng_socialize_laiwang_dynamic = 2130838108;

        public static final int umeng_socialize_laiwang_dynamic_gray = 2130838109;

        public static final int umeng_socialize_laiwang_gray = 2130838110;

        public static final int umeng_socialize_light_bar_bg = 2130838111;

        public static final int umeng_socialize_light_bar_bg_pad = 2130838112;

        public static final int umeng_socialize_line = 2130838113;

        public static final int umeng_socialize_line_gray = 2130838114;

        public static final int popupwindow_text_color = 2130838298;
    }
}
