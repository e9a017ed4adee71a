package com.taldatec.ss;

public final class R {

	public static final class anim {
		public static final int push_left_in=0x7f070000;
		public static final int push_left_out=0x7f070001;
		public static final int push_right_in=0x7f070002;
		public static final int push_right_out=0x7f070003;
		public static final int sobot_anim_alpha=0x7f070004;
		public static final int sobot_popupwindow_in=0x7f070005;
		public static final int sobot_popupwindow_out=0x7f070006;
	}
	public static final class attr {
		public static final int auto_play=0x7f010000;
	};
	public static final class color {
		/** 文字颜色...
         */
		public static final int lk_qr_text_color=0x7f09003f;
		public static final int possible_result_points=0x7f09003c;
		public static final int result_view=0x7f09003d;
		public static final int sobot_bbutton_danger=0x7f090007;
		public static final int sobot_bbutton_danger_disabled=0x7f09000b;
		public static final int sobot_bbutton_danger_disabled_edge=0x7f09000c;
		public static final int sobot_bbutton_danger_edge=0x7f090008;
		public static final int sobot_bbutton_danger_pressed=0x7f090009;
		public static final int sobot_bbutton_danger_pressed_edge=0x7f09000a;
		public static final int sobot_bbutton_info=0x7f09000d;
		public static final int sobot_bbutton_info_disabled=0x7f090011;
		public static final int sobot_bbutton_info_disabled_edge=0x7f090012;
		public static final int sobot_bbutton_info_edge=0x7f09000e;
		public static final int sobot_bbutton_info_pressed=0x7f09000f;
		public static final int sobot_bbutton_info_pressed_edge=0x7f090010;
		/** 背景...
         */
		public static final int sobot_bg_black=0x7f090016;
		public static final int sobot_bg_white=0x7f090006;
		public static final int sobot_btn_send_selector_color=0x7f090018;
		public static final int sobot_btn_text_color=0x7f090015;
		public static final int sobot_color=0x7f090017;
		public static final int sobot_color_bottom_bg=0x7f090030;
		public static final int sobot_color_bottom_bg_pressed=0x7f090031;
		public static final int sobot_color_bottom_btn_voice=0x7f090032;
		public static final int sobot_color_bottom_edittext_text=0x7f090033;
		public static final int sobot_color_bottom_message=0x7f090035;
		public static final int sobot_color_bottom_upload_btn_color=0x7f090034;
		public static final int sobot_color_chat_bg=0x7f09001b;
		public static final int sobot_color_evaluate_bg_normal=0x7f090026;
		public static final int sobot_color_evaluate_bg_pressed=0x7f090028;
		public static final int sobot_color_evaluate_text_btn=0x7f09002a;
		public static final int sobot_color_evaluate_text_normal=0x7f090027;
		public static final int sobot_color_evaluate_text_pressed=0x7f090029;
		public static final int sobot_color_item_skill_offline=0x7f090039;
		public static final int sobot_color_item_skill_offline_status=0x7f09003a;
		public static final int sobot_color_item_skill_online=0x7f090038;
		public static final int sobot_color_item_skill_post_msg=0x7f090037;
		public static final int sobot_color_link=0x7f09002d;
		public static final int sobot_color_link_remind=0x7f09002f;
		public static final int sobot_color_post_msg_text_color=0x7f09003b;
		public static final int sobot_color_read_all=0x7f090020;
		public static final int sobot_color_remind_bg=0x7f09002b;
		public static final int sobot_color_rlink=0x7f09002e;
		public static final int sobot_color_robot_name=0x7f09002c;
		public static final int sobot_color_setting_item_pressed=0x7f090024;
		public static final int sobot_color_suggestion=0x7f090021;
		public static final int sobot_color_suggestion_history=0x7f090022;
		public static final int sobot_color_title_bar_bg=0x7f090019;
		public static final int sobot_color_title_bar_title=0x7f09001a;
		public static final int sobot_gray=0x7f090005;
		public static final int sobot_holo_red_light=0x7f090004;
		public static final int sobot_item_skill_pressed=0x7f090036;
		public static final int sobot_line_1dp=0x7f090023;
		public static final int sobot_listview_remind=0x7f090013;
		public static final int sobot_listview_remind_text_color=0x7f090014;
		public static final int sobot_lv_message_bg=0x7f09001c;
		public static final int sobot_msg_text_color=0x7f09001e;
		public static final int sobot_msg_voice_text_color=0x7f09001f;
		public static final int sobot_robot_msg_text_color=0x7f09001d;
		/** tab菜单选中颜色
         */
		public static final int sobot_title_category_select_color=0x7f090002;
		/** tab菜单未选中的颜色
         */
		public static final int sobot_title_category_unselect_color=0x7f090003;
		/**
         * tab背景颜色
         */
		public static final int sobot_viewpagerbackground=0x7f090001;
		public static final int sobot_welcomeBackcolor=0x7f090000;
		public static final int sobot_white=0x7f090025;
		public static final int viewfinder_mask=0x7f09003e;
	};
	public static final class dimen {
		public static final int sobot_DIMEN_1037PX=0x7f0a0041;
		public static final int sobot_DIMEN_107PX=0x7f0a002c;
		public static final int sobot_DIMEN_108PX=0x7f0a002d;
		public static final int sobot_DIMEN_10PX=0x7f0a0019;
		public static final int sobot_DIMEN_116PX=0x7f0a002e;
		public static final int sobot_DIMEN_120PX=0x7f0a002f;
		public static final int sobot_DIMEN_12PX=0x7f0a001a;
		public static final int sobot_DIMEN_13PX=0x7f0a001b;
		public static final int sobot_DIMEN_1400PX=0x7f0a0042;
		public static final int sobot_DIMEN_144PX=0x7f0a0030;
		public static final int sobot_DIMEN_14PX=0x7f0a001c;
		public static final int sobot_DIMEN_15PX=0x7f0a001d;
		public static final int sobot_DIMEN_168PX=0x7f0a0031;
		public static final int sobot_DIMEN_180PX=0x7f0a0032;
		public static final int sobot_DIMEN_192PX=0x7f0a0033;
		public static final int sobot_DIMEN_20PX=0x7f0a001e;
		public static final int sobot_DIMEN_21PX=0x7f0a001f;
		public static final int sobot_DIMEN_240PX=0x7f0a0034;
		public static final int sobot_DIMEN_24PX=0x7f0a0020;
		public static final int sobot_DIMEN_264PX=0x7f0a0035;
		public static final int sobot_DIMEN_26PX=0x7f0a0021;
		public static final int sobot_DIMEN_276PX=0x7f0a0036;
		public static final int sobot_DIMEN_288PX=0x7f0a0037;
		public static final int sobot_DIMEN_289PX=0x7f0a0038;
		public static final int sobot_DIMEN_300PX=0x7f0a0039;
		public static final int sobot_DIMEN_36PX=0x7f0a0022;
		public static final int sobot_DIMEN_40PX=0x7f0a0023;
		public static final int sobot_DIMEN_432PX=0x7f0a003a;
		public static final int sobot_DIMEN_44PX=0x7f0a0024;
		public static final int sobot_DIMEN_480PX=0x7f0a003b;
		public static final int sobot_DIMEN_48PX=0x7f0a0025;
		public static final int sobot_DIMEN_504PX=0x7f0a003c;
		public static final int sobot_DIMEN_552PX=0x7f0a003d;
		public static final int sobot_DIMEN_576PX=0x7f0a003e;
		public static final int sobot_DIMEN_5PX=0x7f0a0016;
		public static final int sobot_DIMEN_60PX=0x7f0a0026;
		public static final int sobot_DIMEN_624PX=0x7f0a003f;
		public static final int sobot_DIMEN_625PX=0x7f0a0040;
		public static final int sobot_DIMEN_68PX=0x7f0a0027;
		public static final int sobot_DIMEN_72PX=0x7f0a0028;
		public static final int sobot_DIMEN_77PX=0x7f0a0029;
		public static final int sobot_DIMEN_7PX=0x7f0a0018;
		public static final int sobot_DIMEN_84PX=0x7f0a002a;
		public static final int sobot_DIMEN_96PX=0x7f0a002b;
		public static final int sobot_FUDIMEN_7PX=0x7f0a0017;
		/** activity的左右padding大小
         */
		public static final int sobot_activity_horizontal_margin=0x7f0a0000;
		public static final int sobot_activity_vertical_margin=0x7f0a0001;
		/** 按钮圆角
         */
		public static final int sobot_bbuton_rounded_corner_radius=0x7f0a000a;
		public static final int sobot_btn_send_text_size=0x7f0a0043;
		public static final int sobot_item_emoticon_size_default=0x7f0a0015;
		public static final int sobot_list_divider_height=0x7f0a0002;
		public static final int sobot_listview_remind_text_size=0x7f0a000f;
		/** 表情分页的最大高度
         */
		public static final int sobot_max_panel_height=0x7f0a0014;
		public static final int sobot_min_panel_height=0x7f0a0013;
		/** 气泡文字大小
         */
		public static final int sobot_msg_text_size=0x7f0a0011;
		public static final int sobot_msg_voice_text_size=0x7f0a0012;
		public static final int sobot_robot_msg_text_size=0x7f0a0010;
		public static final int sobot_text_font_large=0x7f0a000e;
		public static final int sobot_text_font_normal=0x7f0a000d;
		public static final int sobot_text_font_small=0x7f0a000b;
		public static final int sobot_text_font_small_16sp=0x7f0a000c;
		/** 标题大小
         */
		public static final int sobot_text_title=0x7f0a0044;
		public static final int sobot_xlistview_layout_width_10=0x7f0a0006;
		public static final int sobot_xlistview_layout_width_3=0x7f0a0004;
		public static final int sobot_xlistview_layout_width_30=0x7f0a0005;
		public static final int sobot_xlistview_layout_width_35=0x7f0a0007;
		public static final int sobot_xlistview_layout_width_40=0x7f0a0008;
		public static final int sobot_xlistview_layout_width_60=0x7f0a0003;
		public static final int sobot_xlistview_ts_layout_width_12=0x7f0a0009;
	};
	public static final class drawable {
		/** loading view背景
         */
		public static final int bg_loading_view=0x7f020000;
		/** sdk初始化loading
         */
		public static final int sdk_init_loading=0x7f020001;
		public static final int app_icon=0x7f020002;
		public static final int expression_1=0x7f020003;
		public static final int expression_10=0x7f020004;
		public static final int expression_100=0x7f020005;
		public static final int expression_101=0x7f020006;
		public static final int expression_102=0x7f020007;
		public static final int expression_103=0x7f020008;
		public static final int expression_104=0x7f020009;
		public static final int expression_105=0x7f02000a;
		public static final int expression_11=0x7f02000b;
		public static final int expression_12=0x7f02000c;
		public static final int expression_13=0x7f02000d;
		public static final int expression_14=0x7f02000e;
		public static final int expression_15=0x7f02000f;
		public static final int expression_16=0x7f020010;
		public static final int expression_17=0x7f020011;
		public static final int expression_18=0x7f020012;
		public static final int expression_19=0x7f020013;
		public static final int expression_2=0x7f020014;
		public static final int expression_20=0x7f020015;
		public static final int expression_21=0x7f020016;
		public static final int expression_22=0x7f020017;
		public static final int expression_23=0x7f020018;
		public static final int expression_24=0x7f020019;
		public static final int expression_25=0x7f02001a;
		public static final int expression_26=0x7f02001b;
		public static final int expression_27=0x7f02001c;
		public static final int expression_28=0x7f02001d;
		public static final int expression_29=0x7f02001e;
		public static final int expression_3=0x7f02001f;
		public static final int expression_30=0x7f020020;
		public static final int expression_31=0x7f020021;
		public static final int expression_32=0x7f020022;
		public static final int expression_33=0x7f020023;
		public static final int expression_34=0x7f020024;
		public static final int expression_35=0x7f020025;
		public static final int expression_36=0x7f020026;
		public static final int expression_37=0x7f020027;
		public static final int expression_38=0x7f020028;
		public static final int expression_39=0x7f020029;
		public static final int expression_4=0x7f02002a;
		public static final int expression_40=0x7f02002b;
		public static final int expression_41=0x7f02002c;
		public static final int expression_42=0x7f02002d;
		public static final int expression_43=0x7f02002e;
		public static final int expression_44=0x7f02002f;
		public static final int expression_45=0x7f020030;
		public static final int expression_46=0x7f020031;
		public static final int expression_47=0x7f020032;
		public static final int expression_48=0x7f020033;
		public static final int expression_49=0x7f020034;
		public static final int expression_5=0x7f020035;
		public static final int expression_50=0x7f020036;
		public static final int expression_51=0x7f020037;
		public static final int expression_52=0x7f020038;
		public static final int expression_53=0x7f020039;
		public static final int expression_54=0x7f02003a;
		public static final int expression_55=0x7f02003b;
		public static final int expression_56=0x7f02003c;
		public static final int expression_57=0x7f02003d;
		public static final int expression_58=0x7f02003e;
		public static final int expression_59=0x7f02003f;
		public static final int expression_6=0x7f020040;
		public static final int expression_60=0x7f020041;
		public static final int expression_61=0x7f020042;
		public static final int expression_62=0x7f020043;
		public static final int expression_63=0x7f020044;
		public static final int expression_64=0x7f020045;
		public static final int expression_65=0x7f020046;
		public static final int expression_66=0x7f020047;
		public static final int expression_67=0x7f020048;
		public static final int expression_68=0x7f020049;
		public static final int expression_69=0x7f02004a;
		public static final int expression_7=0x7f02004b;
		public static final int expression_70=0x7f02004c;
		public static final int expression_71=0x7f02004d;
		public static final int expression_72=0x7f02004e;
		public static final int expression_73=0x7f02004f;
		public static final int expression_74=0x7f020050;
		public static final int expression_75=0x7f020051;
		public static final int expression_76=0x7f020052;
		public static final int expression_77=0x7f020053;
		public static final int expression_78=0x7f020054;
		public static final int expression_79=0x7f020055;
		public static final int expression_8=0x7f020056;
		public static final int expression_80=0x7f020057;
		public static final int expression_81=0x7f020058;
		public static final int expression_82=0x7f020059;
		public static final int expression_83=0x7f02005a;
		public static final int expression_84=0x7f02005b;
		public static final int expression_85=0x7f02005c;
		public static final int expression_86=0x7f02005d;
		public static final int expression_87=0x7f02005e;
		public static final int expression_88=0x7f02005f;
		public static final int expression_89=0x7f020060;
		public static final int expression_9=0x7f020061;
		public static final int expression_90=0x7f020062;
		public static final int expression_91=0x7f020063;
		public static final int expression_92=0x7f020064;
		public static final int expression_93=0x7f020065;
		public static final int expression_94=0x7f020066;
		public static final int expression_95=0x7f020067;
		public static final int expression_96=0x7f020068;
		public static final int expression_97=0x7f020069;
		public static final int expression_98=0x7f02006a;
		public static final int expression_99=0x7f02006b;
		/** 返回按钮
         */
		public static final int lk_qr_left_arrow=0x7f02006c;
		public static final int message_bubble_1=0x7f02006d;
		public static final int pop_black_right_normal=0x7f02006e;
		public static final int pop_black_right_pressed=0x7f02006f;
		public static final int qrcode_scan_line=0x7f020070;
		public static final int sobot_avatar_customerservice=0x7f020071;
		public static final int sobot_avatar_robot=0x7f020072;
		public static final int sobot_bbuton_info_rounded=0x7f020073;
		public static final int sobot_bbuton_info_rounded1=0x7f020074;
		public static final int sobot_bbuton_info_rounded1_pressed=0x7f020075;
		public static final int sobot_bbuton_info_rounded_pressed=0x7f020076;
		public static final int sobot_bg_bottom_custom_dialog=0x7f020077;
		public static final int sobot_bg_bottom_custom_dialog1=0x7f020078;
		public static final int sobot_bg_emoticon=0x7f020079;
		public static final int sobot_bg_emoticon_pressed=0x7f02007a;
		public static final int sobot_bg_middle_custom_dialog=0x7f02007b;
		public static final int sobot_bg_middle_custom_dialog1=0x7f02007c;
		public static final int sobot_bg_skill_activity=0x7f02007d;
		/** 技能组分组背景颜色
         */
		public static final int sobot_bg_skill_gridview=0x7f02007e;
		public static final int sobot_bg_title_custom_dialog=0x7f02007f;
		public static final int sobot_bg_title_custom_dialog1=0x7f020080;
		public static final int sobot_bg_title_custom_dialog2=0x7f020081;
		public static final int sobot_bottombar_conversation=0x7f020082;
		public static final int sobot_bottombar_message=0x7f020083;
		public static final int sobot_bottombar_satisfaction=0x7f020084;
		public static final int sobot_bottombar_satisfaction_disabled=0x7f020085;
		public static final int sobot_btn_back_selector=0x7f020086;
		public static final int sobot_btn_chat_room_long_left=0x7f020087;
		public static final int sobot_btn_chat_room_long_right=0x7f020088;
		public static final int sobot_btn_sendmsg_normal=0x7f020089;
		public static final int sobot_btn_sendmsg_pressed=0x7f02008a;
		public static final int sobot_btn_sendmsg_selector=0x7f02008b;
		public static final int sobot_btn_skill_normal=0x7f020121;
		public static final int sobot_btn_skill_pressed=0x7f020122;
		public static final int sobot_btn_skill_selecter=0x7f02008c;
		public static final int sobot_btn_title_selector=0x7f02008d;
		public static final int sobot_button_backward_normal=0x7f02011e;
		public static final int sobot_button_backward_pressed=0x7f02011d;
		public static final int sobot_button_chat_bottom_post_msg_selector=0x7f02008e;
		public static final int sobot_button_selector=0x7f02008f;
		public static final int sobot_button_style=0x7f020090;
		public static final int sobot_button_style1=0x7f020091;
		public static final int sobot_button_style_pressed=0x7f020092;
		public static final int sobot_camera_picture_button_selector=0x7f020093;
		public static final int sobot_camera_picture_normal=0x7f020094;
		public static final int sobot_camera_picture_pressed=0x7f020095;
		public static final int sobot_chat_bottom_bg_pressed=0x7f020096;
		public static final int sobot_chat_bottom_selector=0x7f020097;
		public static final int sobot_chat_press_speak_btn=0x7f020098;
		public static final int sobot_chat_press_speak_btn1=0x7f020099;
		public static final int sobot_chat_textview_style=0x7f02009a;
		public static final int sobot_chatfrom_bg_normal=0x7f02009b;
		public static final int sobot_chatfrom_voice_playing=0x7f02009c;
		public static final int sobot_chatting_bottom_bg_blur=0x7f02009d;
		/** 底部背景获得焦点颜色
         */
		public static final int sobot_chatting_bottom_bg_focus=0x7f02009e;
		public static final int sobot_chatting_edit_bg=0x7f02009f;
		public static final int sobot_chatto1_bg_normal=0x7f0200a0;
		public static final int sobot_chatto_bg_normal=0x7f0200a1;
		public static final int sobot_color_drawable_text_black=0x7f02011f;
		public static final int sobot_color_drawbale_text_white=0x7f020120;
		public static final int sobot_dcrc_bg_middle_custom_dialog=0x7f0200a2;
		public static final int sobot_dcrc_dialog_textview_shape=0x7f0200a3;
		public static final int sobot_default_pic=0x7f0200a4;
		public static final int sobot_default_pic_err=0x7f0200a5;
		public static final int sobot_dialog_bottom_button_selector=0x7f0200a6;
		public static final int sobot_dialog_bottom_button_selector1=0x7f0200a7;
		public static final int sobot_dialog_btn_selector=0x7f0200a8;
		public static final int sobot_dialog_button_no_normal=0x7f0200a9;
		public static final int sobot_dialog_button_no_pressed=0x7f0200aa;
		public static final int sobot_dialog_button_no_selector=0x7f0200ab;
		public static final int sobot_dialog_button_yes_normal=0x7f0200ac;
		public static final int sobot_dialog_button_yes_pressed=0x7f0200ad;
		public static final int sobot_dialog_button_yes_selector=0x7f0200ae;
		public static final int sobot_doalig_button_style=0x7f0200af;
		/** 编辑栏背景
         */
		public static final int sobot_editbar_message_normal=0x7f0200b0;
		public static final int sobot_editbar_message_pressed=0x7f0200b1;
		public static final int sobot_edittext_shape=0x7f0200b2;
		public static final int sobot_emoticon_button_selector=0x7f0200b3;
		public static final int sobot_emoticon_del_normal=0x7f0200b4;
		public static final int sobot_emoticon_del_press=0x7f0200b5;
		public static final int sobot_emoticon_del_selector=0x7f0200b6;
		public static final int sobot_emoticon_normal=0x7f0200b7;
		public static final int sobot_emoticon_pressed=0x7f0200b8;
		public static final int sobot_failed_normal=0x7f0200b9;
		public static final int sobot_failed_pressed=0x7f0200ba;
		public static final int sobot_ic_launcher=0x7f0200bb;
		/** actionbar back键
         */
		public static final int sobot_icon_back_normal=0x7f0200bc;
		public static final int sobot_icon_back_pressed=0x7f0200bd;
		public static final int sobot_icon_close_normal=0x7f0200be;
		public static final int sobot_icon_close_pressed=0x7f0200bf;
		public static final int sobot_icon_consulting_default_pic=0x7f0200c0;
		/** 写留言按钮
         */
		public static final int sobot_icon_letter=0x7f0200c1;
		/** actionbar选择人工
         */
		public static final int sobot_icon_manualwork_normal=0x7f0200c2;
		public static final int sobot_icon_manualwork_pressed=0x7f0200c3;
		public static final int sobot_icon_nonet=0x7f0200c4;
		public static final int sobot_icon_send_btn_selector=0x7f0200c5;
		public static final int sobot_icon_send_normal=0x7f0200c6;
		public static final int sobot_icon_send_pressed=0x7f0200c7;
		public static final int sobot_icon_tag_nonet=0x7f0200c8;
		public static final int sobot_icon_vioce_normal=0x7f0200c9;
		public static final int sobot_icon_vioce_pressed=0x7f0200ca;
		public static final int sobot_img_upload=0x7f0200cb;
		public static final int sobot_indicator_point_nomal=0x7f0200cc;
		public static final int sobot_indicator_point_select=0x7f0200cd;
		public static final int sobot_item_setting_selector=0x7f0200ce;
		public static final int sobot_item_skill_selector=0x7f0200cf;
		public static final int sobot_iv_login_right=0x7f0200d0;
		public static final int sobot_keyboard_button_selector=0x7f0200d1;
		public static final int sobot_keyboard_normal=0x7f0200d2;
		public static final int sobot_keyboard_pressed=0x7f0200d3;
		public static final int sobot_leavemsg_button_selector=0x7f0200d4;
		public static final int sobot_linearlayout_border=0x7f0200d5;
		public static final int sobot_loding=0x7f0200d6;
		public static final int sobot_login_edit_nomal=0x7f0200d7;
		public static final int sobot_login_edit_pressed=0x7f0200d8;
		public static final int sobot_logo=0x7f0200d9;
		public static final int sobot_manualwork_button_selector=0x7f0200da;
		public static final int sobot_not_readinfo=0x7f0200db;
		public static final int sobot_not_readinfo_btn=0x7f0200dc;
		public static final int sobot_other_buton_info_rounded=0x7f0200dd;
		public static final int sobot_other_buton_info_rounded1=0x7f0200de;
		public static final int sobot_other_buton_info_rounded_pressed=0x7f0200df;
		public static final int sobot_other_buton_info_rounded_pressed1=0x7f0200e0;
		public static final int sobot_other_dialog_bottom_button_selector=0x7f0200e1;
		public static final int sobot_other_dialog_bottom_button_selector1=0x7f0200e2;
		public static final int sobot_picture_add_normal=0x7f0200e3;
		public static final int sobot_picture_add_pressed=0x7f0200e4;
		public static final int sobot_picture_button_selector=0x7f0200e5;
		public static final int sobot_picture_normal=0x7f0200e6;
		public static final int sobot_picture_pressed=0x7f0200e7;
		public static final int sobot_picture_satisfaction_normal=0x7f0200e8;
		public static final int sobot_picture_satisfaction_pressed=0x7f0200e9;
		public static final int sobot_picture_satisfaction_selector=0x7f0200ea;
		public static final int sobot_pop_fuzhi_normal=0x7f0200eb;
		public static final int sobot_pop_fuzhi_pressed=0x7f0200ec;
		public static final int sobot_pop_icon_voice=0x7f0200ed;
		public static final int sobot_pop_satisfaction2x=0x7f0200ee;
		public static final int sobot_pop_satisfaction_disabled2x=0x7f0200ef;
		public static final int sobot_pop_send_image=0x7f0200f0;
		public static final int sobot_pop_voice_receive_anime_1=0x7f0200f1;
		public static final int sobot_pop_voice_receive_anime_2=0x7f0200f2;
		public static final int sobot_pop_voice_receive_anime_3=0x7f0200f3;
		public static final int sobot_pop_voice_receive_anime_4=0x7f0200f4;
		public static final int sobot_pop_voice_receive_anime_5=0x7f0200f5;
		public static final int sobot_pop_voice_send_anime_1=0x7f0200f6;
		public static final int sobot_pop_voice_send_anime_2=0x7f0200f7;
		public static final int sobot_pop_voice_send_anime_3=0x7f0200f8;
		public static final int sobot_pop_voice_send_anime_4=0x7f0200f9;
		public static final int sobot_pop_voice_send_anime_5=0x7f0200fa;
		public static final int sobot_rating_yellow=0x7f0200fb;
		/** 重新发送按钮
         */
		public static final int sobot_re_send_selector=0x7f0200fc;
		/** 录音界面的取消背景
         */
		public static final int sobot_recording_cancel=0x7f0200fd;
		public static final int sobot_recording_hint_bg=0x7f0200fe;
		public static final int sobot_recording_mike=0x7f0200ff;
		/** 文本提示
         */
		public static final int sobot_recording_text_hint_bg=0x7f020100;
		public static final int sobot_recording_text_hint_bg1=0x7f020101;
		public static final int sobot_recording_timeshort=0x7f020102;
		public static final int sobot_recording_volum1=0x7f020103;
		public static final int sobot_recording_volum2=0x7f020104;
		public static final int sobot_recording_volum3=0x7f020105;
		public static final int sobot_recording_volum4=0x7f020106;
		public static final int sobot_recording_volum5=0x7f020107;
		public static final int sobot_reloading=0x7f020108;
		public static final int sobot_round_angle_toast=0x7f020109;
		public static final int sobot_shape_selector=0x7f02010a;
		public static final int sobot_star_empty=0x7f02010b;
		public static final int sobot_star_full=0x7f02010c;
		public static final int sobot_subbutton_shap=0x7f02010d;
		public static final int sobot_subbutton_shap_pressed=0x7f02010e;
		public static final int sobot_subbutton_shap_selector=0x7f02010f;
		public static final int sobot_tack_picture_button_selector=0x7f020110;
		public static final int sobot_take_picture_normal=0x7f020111;
		public static final int sobot_take_picture_pressed=0x7f020112;
		public static final int sobot_takephoto=0x7f020113;
		public static final int sobot_text_selector=0x7f020114;
		public static final int sobot_title_button_selector=0x7f020115;
		public static final int sobot_toast_selector=0x7f020116;
		public static final int sobot_uploadpicture=0x7f020117;
		/**
         * 对话界面的语音按钮背景
         */
		public static final int sobot_vioce_button_selector=0x7f020118;
		/** 播放声音动画
         */
		public static final int sobot_voice_animation=0x7f020119;
		public static final int sobot_voice_from_icon=0x7f02011a;
		public static final int sobot_voice_to_icon=0x7f02011b;
		public static final int sobot_xlistview_arrow=0x7f02011c;
	};
	public static final class id {
		/** 聚焦
         */
		public static final int auto_focus=0x7f060008;
		public static final int btn=0x7f060016;
		public static final int btn_cancel_scan=0x7f06001a;
		/** 解码
         */
		public static final int decode=0x7f060009;
		public static final int decode_failed=0x7f06000a;
		/** 解码成功
         */
		public static final int decode_succeeded=0x7f06000b;
		public static final int encode_failed=0x7f06000c;
		public static final int encode_succeeded=0x7f06000d;
		public static final int enterGame=0x7f060004;
		public static final int exit=0x7f060007;
		public static final int gv_demo=0x7f060049;
		public static final int hsv_initmodetype=0x7f0600b0;
		public static final int isArtificialIntelligence=0x7f0600ad;
		public static final int isKeepSession=0x7f0600ab;
		public static final int isShowSatisfaction=0x7f0600ac;
		public static final int isUseVoice=0x7f0600ae;
		public static final int iv_icon=0x7f060001;
		public static final int launch_product_query=0x7f06000e;
		public static final int ll_content=0x7f060000;
		public static final int login=0x7f060003;
		public static final int logout=0x7f060006;
		public static final int notReadInfo=0x7f060032;
		public static final int pay=0x7f060005;
		public static final int preview_view=0x7f060018;
		public static final int quit=0x7f06000f;
		public static final int restart_preview=0x7f060010;
		public static final int return_scan_result=0x7f060011;
		public static final int rg_initModeType=0x7f0600b1;
		public static final int rg_initModeType_custom_first=0x7f0600b6;
		public static final int rg_initModeType_noSet=0x7f0600b2;
		public static final int rg_initModeType_only_customer=0x7f0600b4;
		public static final int rg_initModeType_only_robot=0x7f0600b3;
		public static final int rg_initModeType_robot_first=0x7f0600b5;
		public static final int rl_not_read=0x7f060092;
		public static final int rrrrr=0x7f060028;
		public static final int search_book_contents_failed=0x7f060012;
		public static final int search_book_contents_succeeded=0x7f060013;
		public static final int sobot_add_content=0x7f060040;
		public static final int sobot_answer=0x7f06007c;
		public static final int sobot_answersList=0x7f060085;
		public static final int sobot_audio_picture=0x7f060081;
		public static final int sobot_bar_bottom=0x7f060027;
		public static final int sobot_bigPicImage=0x7f060082;
		public static final int sobot_big_photo=0x7f06009c;
		public static final int sobot_btnStart=0x7f0600b7;
		public static final int sobot_btn_cancel=0x7f06009f;
		public static final int sobot_btn_cancle=0x7f060022;
		public static final int sobot_btn_emoticon_view=0x7f06005c;
		public static final int sobot_btn_ll_emoticon_view=0x7f06005b;
		public static final int sobot_btn_model_edit=0x7f060055;
		public static final int sobot_btn_model_voice=0x7f060056;
		public static final int sobot_btn_no_robot=0x7f060048;
		public static final int sobot_btn_ok_robot=0x7f060047;
		public static final int sobot_btn_picture=0x7f0600bc;
		public static final int sobot_btn_post_msg=0x7f060054;
		public static final int sobot_btn_press_to_speak=0x7f060057;
		public static final int sobot_btn_reconnect=0x7f060069;
		public static final int sobot_btn_satisfaction=0x7f0600be;
		public static final int sobot_btn_send=0x7f06005d;
		public static final int sobot_btn_set_mode_leavemsg=0x7f060053;
		public static final int sobot_btn_set_mode_rengong=0x7f060052;
		public static final int sobot_btn_submit=0x7f060041;
		public static final int sobot_btn_take_photo=0x7f06009e;
		public static final int sobot_btn_take_picture=0x7f0600bd;
		public static final int sobot_btn_upload_view=0x7f06005e;
		public static final int sobot_button_style=0x7f06004a;
		public static final int sobot_center_Remind_note=0x7f06006f;
		public static final int sobot_center_Remind_note1=0x7f06008d;
		public static final int sobot_center_Remind_note2=0x7f06008e;
		public static final int sobot_center_Remind_note3=0x7f06008f;
		public static final int sobot_center_Remind_note4=0x7f060090;
		public static final int sobot_center_Remind_note5=0x7f060094;
		public static final int sobot_center_Remind_note6=0x7f060091;
		public static final int sobot_center_title=0x7f060037;
		public static final int sobot_chat_main=0x7f060026;
		public static final int sobot_close_now=0x7f06004b;
		public static final int sobot_edittext_layout=0x7f060059;
		public static final int sobot_et_content=0x7f060020;
		public static final int sobot_et_email=0x7f06001f;
		public static final int sobot_et_sendmessage=0x7f06005a;
		public static final int sobot_every_case=0x7f06004f;
		public static final int sobot_every_case1=0x7f0600a3;
		public static final int sobot_every_case2=0x7f0600a4;
		public static final int sobot_every_case3=0x7f0600a5;
		public static final int sobot_every_case4=0x7f0600a6;
		public static final int sobot_every_case5=0x7f06003c;
		public static final int sobot_every_case6=0x7f06003d;
		public static final int sobot_every_case7=0x7f06003e;
		public static final int sobot_every_case8=0x7f06003f;
		public static final int sobot_frame_layout=0x7f06008a;
		public static final int sobot_gv_emotion=0x7f060050;
		public static final int sobot_gv_skill=0x7f060021;
		public static final int sobot_hide_layout=0x7f060039;
		public static final int sobot_icon_nonet=0x7f060068;
		public static final int sobot_image_endVoice=0x7f06002f;
		public static final int sobot_image_reloading=0x7f060064;
		public static final int sobot_image_view=0x7f060065;
		public static final int sobot_imgHead=0x7f06007b;
		public static final int sobot_iv_content=0x7f060034;
		public static final int sobot_iv_emoticon=0x7f060074;
		public static final int sobot_iv_picture=0x7f060078;
		public static final int sobot_iv_post_msg=0x7f06001d;
		public static final int sobot_iv_voice=0x7f060099;
		public static final int sobot_layout=0x7f06003a;
		public static final int sobot_layout_content=0x7f0600bb;
		public static final int sobot_layout_title=0x7f06003b;
		public static final int sobot_layout_titlebar=0x7f06006a;
		public static final int sobot_linear_layout=0x7f060097;
		public static final int sobot_ll_bottom=0x7f060051;
		public static final int sobot_ll_content=0x7f060076;
		public static final int sobot_ll_restart_talk=0x7f060060;
		public static final int sobot_ll_skill=0x7f060086;
		public static final int sobot_ll_voice_layout=0x7f060080;
		public static final int sobot_loadProgress=0x7f060023;
		public static final int sobot_lv_message=0x7f060029;
		public static final int sobot_ly_root=0x7f060073;
		public static final int sobot_mWebView=0x7f060024;
		public static final int sobot_message=0x7f06009a;
		public static final int sobot_mic_image=0x7f06002c;
		public static final int sobot_mic_image_animate=0x7f06002e;
		public static final int sobot_msg=0x7f060077;
		public static final int sobot_msgProgressBar=0x7f060096;
		public static final int sobot_msgStatus=0x7f060095;
		public static final int sobot_my_msg=0x7f060089;
		public static final int sobot_name=0x7f060075;
		public static final int sobot_negativeButton=0x7f060043;
		public static final int sobot_negativeButton1=0x7f06004c;
		public static final int sobot_net_not_connect=0x7f0600ba;
		public static final int sobot_net_status_remide=0x7f0600b9;
		public static final int sobot_out_side_id=0x7f060044;
		public static final int sobot_panel_root=0x7f06005f;
		public static final int sobot_pic=0x7f060070;
		public static final int sobot_pic_isgif=0x7f06007f;
		public static final int sobot_pic_progress=0x7f060079;
		public static final int sobot_pic_send_status=0x7f06007a;
		public static final int sobot_pop_layout=0x7f06009d;
		public static final int sobot_positiveButton=0x7f060042;
		public static final int sobot_post_msg_layout=0x7f06001c;
		public static final int sobot_ratingBar=0x7f060038;
		public static final int sobot_readiogroup=0x7f060046;
		public static final int sobot_real_ll_content=0x7f06008c;
		public static final int sobot_recording_container=0x7f06002a;
		public static final int sobot_recording_hint=0x7f060031;
		public static final int sobot_recording_timeshort=0x7f06002d;
		public static final int sobot_relative=0x7f060036;
		public static final int sobot_relative99=0x7f0600a2;
		public static final int sobot_relative_img=0x7f06008b;
		public static final int sobot_reminde_time_Text=0x7f06006e;
		public static final int sobot_rendAllText=0x7f060083;
		public static final int sobot_rl_gif=0x7f06009b;
		public static final int sobot_rl_net_error=0x7f060025;
		public static final int sobot_rl_real_pic=0x7f06007d;
		public static final int sobot_robot=0x7f060045;
		public static final int sobot_robot_content=0x7f0600a1;
		public static final int sobot_sendBtn=0x7f060072;
		public static final int sobot_simple_picture=0x7f06007e;
		public static final int sobot_startImg=0x7f0600a7;
		public static final int sobot_stripe=0x7f060084;
		public static final int sobot_sysNum=0x7f0600a9;
		public static final int sobot_sysNum1=0x7f0600aa;
		public static final int sobot_sysNumLable=0x7f0600a8;
		public static final int sobot_textReConnect=0x7f060067;
		public static final int sobot_text_title=0x7f06006b;
		public static final int sobot_title=0x7f060071;
		public static final int sobot_tv=0x7f0600c2;
		public static final int sobot_tv_content=0x7f060035;
		public static final int sobot_tv_copy_txt=0x7f0600a0;
		public static final int sobot_tv_left=0x7f06006c;
		public static final int sobot_tv_message=0x7f060063;
		public static final int sobot_tv_post_msg1=0x7f06001e;
		public static final int sobot_tv_right=0x7f06006d;
		public static final int sobot_tv_satisfaction=0x7f060061;
		public static final int sobot_tv_skill_name=0x7f060087;
		public static final int sobot_tv_status=0x7f060088;
		public static final int sobot_txt_loading=0x7f060066;
		public static final int sobot_txt_restart_talk=0x7f060062;
		public static final int sobot_txt_speak_content=0x7f060058;
		public static final int sobot_voiceStatus=0x7f060098;
		public static final int sobot_voiceTimeLong=0x7f060030;
		public static final int sobot_voice_top_image=0x7f06002b;
		public static final int sobot_welcome=0x7f060033;
		public static final int sobot_xlistview_footer_content=0x7f0600bf;
		public static final int sobot_xlistview_footer_hint_textview=0x7f0600c1;
		public static final int sobot_xlistview_footer_progressbar=0x7f0600c0;
		public static final int sobot_xlistview_header_arrow=0x7f0600c7;
		public static final int sobot_xlistview_header_content=0x7f0600c3;
		public static final int sobot_xlistview_header_hint_textview=0x7f0600c5;
		public static final int sobot_xlistview_header_progressbar=0x7f0600c8;
		public static final int sobot_xlistview_header_text=0x7f0600c4;
		public static final int sobot_xlistview_header_time=0x7f0600c6;
		public static final int sss=0x7f060017;
		public static final int sysNumET=0x7f060014;
		public static final int tv_initModeType_title=0x7f0600af;
		public static final int tv_text=0x7f060002;
		public static final int txtv_gallery=0x7f06001b;
		public static final int unread_msg_num=0x7f0600b8;
		public static final int userIDET=0x7f060015;
		public static final int view1=0x7f060093;
		public static final int view_eiv=0x7f06004e;
		public static final int view_epv=0x7f06004d;
		public static final int viewfinder_view=0x7f060019;
	};
	public static final class layout {
		/** demo 页面布局
         */
		public static final int activity_demo=0x7f030002;
		/** 扫描
         */
		public static final int camera_new=0x7f030003;
		/** sdk loading view 布局
         */
		public static final int loading_view=0x7f030000;
		/** sobot_activity_post_msg：提交留言页面
         */
		public static final int sobot_activity_post_msg=0x7f030004;
		public static final int sobot_activity_skill_group=0x7f030005;
		public static final int sobot_activity_webview=0x7f030006;
		public static final int sobot_chat_activity=0x7f030007;
		public static final int sobot_custom_toast_layout=0x7f030008;
		public static final int sobot_dcrc_dialog=0x7f030009;
		public static final int sobot_dialog=0x7f03000a;
		public static final int sobot_emoticon_layout=0x7f03000b;
		public static final int sobot_gridview_item=0x7f03000c;
		public static final int sobot_item_emoticonpage=0x7f03000d;
		public static final int sobot_layout_chat_bottom=0x7f03000e;
		public static final int sobot_layout_chat_loading=0x7f03000f;
		public static final int sobot_layout_net_error=0x7f030010;
		public static final int sobot_layout_titlebar=0x7f030011;
		public static final int sobot_list_item_consulting_content_info=0x7f030012;
		public static final int sobot_list_item_emoticon=0x7f030013;
		public static final int sobot_list_item_robot_image=0x7f030014;
		public static final int sobot_list_item_robot_text=0x7f030015;
		public static final int sobot_list_item_robot_voice=0x7f030016;
		public static final int sobot_list_item_skill=0x7f030017;
		public static final int sobot_list_item_wo_image=0x7f030018;
		public static final int sobot_list_item_wo_text=0x7f030019;
		public static final int sobot_list_item_wo_voice=0x7f03001a;
		public static final int sobot_other_dialog=0x7f03001b;
		public static final int sobot_photo_activity=0x7f03001c;
		public static final int sobot_picture_popup=0x7f03001d;
		public static final int sobot_pop_chat_room_long_press=0x7f03001e;
		public static final int sobot_resend_message_dialog=0x7f03001f;
		public static final int sobot_robot_dialog=0x7f030020;
		public static final int sobot_start_activity=0x7f030021;
		public static final int sobot_thank_dialog_layout=0x7f030022;
		public static final int sobot_title_activity=0x7f030023;
		public static final int sobot_upload_layout=0x7f030024;
		public static final int sobot_xlistview_footer=0x7f030025;
		public static final int sobot_xlistview_header=0x7f030026;
		public static final int test=0x7f030001;
	};
	public static final class raw {
		public static final int realm_properties=0x7f080001;
		/** 成功播放的声音...
         */
		public static final int beep=0x7f080000;
	};
	public static final class string {
		/** Settings menu item
         */
		public static final int action_settings=0x7f050081;
		public static final int app_name=0x7f050001;
		public static final int hello_world=0x7f050082;
		public static final int lk_app_name=0x7f050089;
		public static final int lk_qr_copyright=0x7f050087;
		/** qr扫描说明...
         */
		public static final int lk_qr_desc=0x7f050084;
		public static final int lk_qr_gallery=0x7f050086;
		public static final int lk_qr_scan=0x7f050085;
		public static final int lk_qr_scan_text=0x7f050088;
		public static final int ok_game_name=0x7f050000;
		public static final int sobot_action_settings=0x7f050009;
		public static final int sobot_app_name=0x7f050007;
		public static final int sobot_appkey=0x7f050076;
		public static final int sobot_attach_file=0x7f050017;
		public static final int sobot_attach_location=0x7f050016;
		public static final int sobot_attach_picture=0x7f050012;
		public static final int sobot_attach_smile=0x7f050011;
		public static final int sobot_attach_take_pic=0x7f050014;
		public static final int sobot_attach_voice_call=0x7f050018;
		public static final int sobot_back=0x7f05007a;
		public static final int sobot_btn_cancle=0x7f05007b;
		public static final int sobot_btn_start=0x7f050074;
		public static final int sobot_btn_submit_text=0x7f050015;
		public static final int sobot_button_add=0x7f050041;
		public static final int sobot_button_cancel=0x7f05003d;
		public static final int sobot_button_cancel1=0x7f05003e;
		public static final int sobot_button_logout=0x7f05002d;
		public static final int sobot_button_save=0x7f05003f;
		public static final int sobot_button_search=0x7f050040;
		public static final int sobot_button_send=0x7f050010;
		public static final int sobot_button_uploadlog=0x7f05002e;
		public static final int sobot_cancel=0x7f050030;
		public static final int sobot_chat_content=0x7f050055;
		/** 第一界面， 选择测试
         */
		public static final int sobot_choice_test=0x7f05000d;
		public static final int sobot_clear_all_records=0x7f050033;
		public static final int sobot_clear_records=0x7f050032;
		public static final int sobot_close_session=0x7f050048;
		public static final int sobot_color_custom_name=0x7f050002;
		public static final int sobot_colse=0x7f050079;
		public static final int sobot_confirm_forward_to=0x7f050046;
		public static final int sobot_confirm_resend=0x7f050027;
		public static final int sobot_connect_conflict=0x7f05004d;
		public static final int sobot_connect_failuer_toast=0x7f050028;
		public static final int sobot_copy=0x7f05002b;
		public static final int sobot_copy_message=0x7f050020;
		public static final int sobot_current_network=0x7f050072;
		public static final int sobot_custom_please=0x7f05000e;
		public static final int sobot_custom_please1=0x7f05000f;
		public static final int sobot_dcrc=0x7f050058;
		public static final int sobot_delete=0x7f050023;
		public static final int sobot_delete_message=0x7f05001f;
		public static final int sobot_delete_video=0x7f050022;
		public static final int sobot_delete_voice=0x7f050021;
		public static final int sobot_dissolution_group_hint=0x7f05004b;
		public static final int sobot_edittext_hint=0x7f050054;
		public static final int sobot_em_user_remove=0x7f05004e;
		public static final int sobot_end=0x7f050024;
		public static final int sobot_exit_group=0x7f05004c;
		public static final int sobot_exit_group_hint=0x7f05004a;
		public static final int sobot_file=0x7f05003b;
		public static final int sobot_forward=0x7f05002c;
		public static final int sobot_hello=0x7f050069;
		public static final int sobot_hello_world=0x7f050008;
		public static final int sobot_init_loading_wrong=0x7f05002a;
		public static final int sobot_leavemsg=0x7f05006a;
		public static final int sobot_location_message=0x7f050035;
		public static final int sobot_location_prefix=0x7f050037;
		public static final int sobot_location_recv=0x7f050034;
		public static final int sobot_logout=0x7f050047;
		public static final int sobot_logout_hint=0x7f050049;
		public static final int sobot_move_up_to_cancel=0x7f05001c;
		public static final int sobot_network_isnot_available=0x7f050043;
		public static final int sobot_network_unavailable=0x7f050029;
		public static final int sobot_new_msg=0x7f05006d;
		public static final int sobot_no=0x7f050065;
		public static final int sobot_no_read=0x7f05006c;
		public static final int sobot_nomore=0x7f05005a;
		public static final int sobot_not_read=0x7f05000b;
		public static final int sobot_ok=0x7f05002f;
		public static final int sobot_outline_JoinBlacklistByManager=0x7f050067;
		public static final int sobot_outline_leverByManager=0x7f050068;
		public static final int sobot_outline_managerOutLine=0x7f050066;
		public static final int sobot_outline_openNewWindows=0x7f050071;
		public static final int sobot_picture=0x7f050039;
		public static final int sobot_please=0x7f050019;
		public static final int sobot_post_msg_hint_content=0x7f05007f;
		public static final int sobot_post_msg_hint_email=0x7f05007e;
		/** 留言对话框标题
         */
		public static final int sobot_post_msg_top=0x7f05007c;
		public static final int sobot_post_msg_top1=0x7f05007d;
		public static final int sobot_press_say=0x7f05006e;
		public static final int sobot_prompt=0x7f050031;
		public static final int sobot_question=0x7f050052;
		public static final int sobot_questionone=0x7f050053;
		public static final int sobot_questiontwo=0x7f050059;
		public static final int sobot_rc_notification_contact=0x7f050005;
		public static final int sobot_rc_notification_msg=0x7f050004;
		public static final int sobot_rc_notification_send=0x7f050003;
		public static final int sobot_rc_notification_ticker_text=0x7f050006;
		public static final int sobot_read_all=0x7f050075;
		public static final int sobot_recoding_fail=0x7f050044;
		public static final int sobot_recording_video=0x7f050036;
		public static final int sobot_release_to_cancel=0x7f05001d;
		public static final int sobot_rengongservice=0x7f05005b;
		public static final int sobot_resend=0x7f050026;
		public static final int sobot_resendmsg=0x7f050078;
		/** 重新开始对话
         */
		public static final int sobot_restart_talk=0x7f05000a;
		public static final int sobot_reunicon=0x7f050073;
		/** 加入未读信息
         */
		public static final int sobot_rl_not_read=0x7f05000c;
		public static final int sobot_robot=0x7f050050;
		public static final int sobot_save_pic=0x7f050013;
		public static final int sobot_search_header=0x7f050042;
		public static final int sobot_select_contacts=0x7f050045;
		public static final int sobot_send_fail=0x7f05001e;
		public static final int sobot_str_bottom_message=0x7f050062;
		public static final int sobot_str_bottom_satisfaction=0x7f050063;
		public static final int sobot_submit=0x7f050051;
		public static final int sobot_take_talk=0x7f05006b;
		public static final int sobot_up_send=0x7f05006f;
		public static final int sobot_up_send_calcle=0x7f050070;
		public static final int sobot_upload=0x7f050025;
		public static final int sobot_userID=0x7f050077;
		public static final int sobot_user_card=0x7f05001b;
		public static final int sobot_value=0x7f05001a;
		public static final int sobot_video=0x7f05003a;
		public static final int sobot_voice=0x7f050038;
		public static final int sobot_voiceTooLong=0x7f050057;
		public static final int sobot_voiceTooShort=0x7f050056;
		public static final int sobot_voice_call=0x7f05003c;
		public static final int sobot_welcome=0x7f05004f;
		public static final int sobot_xlistview_footer_hint_normal=0x7f050060;
		public static final int sobot_xlistview_footer_hint_ready=0x7f050061;
		public static final int sobot_xlistview_header_hint_loading=0x7f05005e;
		public static final int sobot_xlistview_header_hint_normal=0x7f05005c;
		public static final int sobot_xlistview_header_hint_ready=0x7f05005d;
		public static final int sobot_xlistview_header_last_time=0x7f05005f;
		public static final int sobot_yes=0x7f050064;
		public static final int title_activity_dcrc=0x7f050080;
		public static final int title_activity_main=0x7f050083;
	};
	public static final class style {
		/**
         应用主题风格
         */
		public static final int sobot_AppBaseTheme=0x7f0b0000;
		public static final int sobot_AppTheme=0x7f0b0001;
		public static final int sobot_roomRatingBar=0x7f0b0002;
		public static final int sobot_Dialog=0x7f0b0003;
		public static final int sobot_dialog_skill=0x7f0b0004;
		public static final int AnimBottom=0x7f0b0005;
		/**
         自定义活动提醒Notes
         */
		public static final int sobot_center_remind_note=0x7f0b0008;
		/**
         自定义活动提醒时间
         */
		public static final int sobot_center_remind_time=0x7f0b0009;
		public static final int sobot_dialog_dcrc=0x7f0b0006;
		public static final int sobot_chatting_keyboard_btn=0x7f0b0007;
		public static final int sobot_chatting_panel_upload=0x7f0b000a;
	};
	public static final class xml {
		public static final int network_security_config=0x7f040000;
		public static final int sdk_file_paths=0x7f040001;
	};
}
