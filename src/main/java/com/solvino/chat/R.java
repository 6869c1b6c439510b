package com.solvino.chat;

/**
 * IMPORTANT: Do not change the public static final declaration fields by hand.
 * res/values/public.xml pins each packaged resource to the id given here, and the
 * build compiles this file as it is.
 */
public final class R {
    public static final class anim {
        public static final int grow_from_bottom=0x7f040000;
        public static final int grow_from_bottomleft_to_topright=0x7f040001;
        public static final int grow_from_bottomright_to_topleft=0x7f040002;
        public static final int grow_from_top=0x7f040003;
        public static final int grow_from_topleft_to_bottomright=0x7f040004;
        public static final int grow_from_topright_to_bottomleft=0x7f040005;
        public static final int quickaction_slider_btn=0x7f040006;
        public static final int rail=0x7f040007;
        public static final int shrink_from_bottom=0x7f040008;
        public static final int shrink_from_bottomleft_to_topright=0x7f040009;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000a;
        public static final int shrink_from_top=0x7f04000b;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000c;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000d;
    }
    public static final class array {
        public static final int age=0x7f050000;
        public static final int height=0x7f050001;
        public static final int sex=0x7f050002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int solvino=0x7f020000;
        public static final int background=0x7f020001;
        public static final int backgroundblue160=0x7f020002;
        public static final int backgroundgreen160=0x7f020003;
        public static final int backgroundmtn=0x7f020004;
        public static final int backgroundorange160=0x7f020005;
        public static final int backgroundviolet160=0x7f020006;
        public static final int blueroom=0x7f020007;
        public static final int butblue12x12=0x7f020008;
        public static final int butblue24x24=0x7f020009;
        public static final int butblue48x48=0x7f02000a;
        public static final int butgreen48x48=0x7f02000b;
        public static final int butorange48x48=0x7f02000c;
        public static final int butviolet48x48=0x7f02000d;
        public static final int clearroom=0x7f02000e;
        public static final int clearroom2=0x7f02000f;
        public static final int dreambackground=0x7f020010;
        public static final int even=0x7f020011;
        public static final int farmbackground=0x7f020012;
        public static final int greenroom=0x7f020013;
        public static final int greenrooms=0x7f020014;
        public static final int ic_accept=0x7f020015;
        public static final int ic_add=0x7f020016;
        public static final int ic_list_more=0x7f020017;
        public static final int ic_list_more_selected=0x7f020018;
        public static final int ic_menu_search=0x7f020019;
        public static final int ic_up=0x7f02001a;
        public static final int icon=0x7f02001b;
        public static final int icon2=0x7f02001c;
        public static final int icon3=0x7f02001d;
        public static final int icon4=0x7f02001e;
        public static final int icon5=0x7f02001f;
        public static final int odd=0x7f020020;
        public static final int orangeroom=0x7f020021;
        public static final int orangerooms=0x7f020022;
        public static final int purpleroom=0x7f020023;
        public static final int quickaction_arrow_down=0x7f020024;
        public static final int quickaction_arrow_up=0x7f020025;
        public static final int quickaction_bottom_frame=0x7f020026;
        public static final int quickaction_slider_background=0x7f020027;
        public static final int quickaction_slider_btn_normal=0x7f020028;
        public static final int quickaction_slider_btn_on=0x7f020029;
        public static final int quickaction_slider_btn_pressed=0x7f02002a;
        public static final int quickaction_slider_btn_selected=0x7f02002b;
        public static final int quickaction_slider_grip_left=0x7f02002c;
        public static final int quickaction_slider_grip_right=0x7f02002d;
        public static final int quickaction_top_frame=0x7f02002e;
        public static final int room=0x7f02002f;
        public static final int roombackground=0x7f020030;
        public static final int roundedcorners=0x7f020031;
        public static final int roundedtimestamp=0x7f020032;
        public static final int skyscraperbackground=0x7f020033;
        public static final int textfield_default=0x7f020034;
        public static final int userandroid=0x7f020035;
        public static final int useranon=0x7f020036;
        public static final int userbird=0x7f020037;
        public static final int userbuswoman=0x7f020038;
        public static final int usercar=0x7f020039;
        public static final int usercat=0x7f02003a;
        public static final int userchef=0x7f02003b;
        public static final int userelvis=0x7f02003c;
        public static final int userghost=0x7f02003d;
        public static final int userguy=0x7f02003e;
        public static final int userheart=0x7f02003f;
        public static final int userhippo=0x7f020040;
        public static final int userholms=0x7f020041;
        public static final int userjane=0x7f020042;
        public static final int userjj=0x7f020043;
        public static final int userjoe=0x7f020044;
        public static final int userkatie=0x7f020045;
        public static final int userkay=0x7f020046;
        public static final int userman=0x7f020047;
        public static final int usermaster=0x7f020048;
        public static final int usermgr=0x7f020049;
        public static final int usermon=0x7f02004a;
        public static final int usermonkey=0x7f02004b;
        public static final int useroldwoman=0x7f02004c;
        public static final int userpanda=0x7f02004d;
        public static final int userpico=0x7f02004e;
        public static final int userpotter=0x7f02004f;
        public static final int userqueen=0x7f020050;
        public static final int userrabbit=0x7f020051;
        public static final int userserd=0x7f020052;
        public static final int usersmile=0x7f020053;
        public static final int usersoccer=0x7f020054;
        public static final int userterm=0x7f020055;
        public static final int woodroom=0x7f020056;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f08001f;
        public static final int ListView01=0x7f080020;
        /**  Main View 
         */
        public static final int MainScroll=0x7f08002b;
        public static final int NOTIFICATION_ID=0x7f080000;
        public static final int ScrollView01=0x7f080041;
        public static final int about=0x7f08001c;
        public static final int adbanner=0x7f08000c;
        public static final int age=0x7f080019;
        public static final int arrow_down=0x7f080028;
        public static final int arrow_up=0x7f080024;
        public static final int butCancel=0x7f080044;
        public static final int butSave=0x7f080040;
        /**  Send button 
         */
        public static final int butSend=0x7f080011;
        public static final int categoryText=0x7f080004;
        public static final int categoryimage=0x7f080003;
        public static final int chDrink=0x7f080031;
        public static final int chPets=0x7f080032;
        public static final int chSmoke=0x7f080030;
        public static final int chkids=0x7f080033;
        public static final int close=0x7f080006;
        public static final int edAboutMe=0x7f08003f;
        public static final int edLocation=0x7f080039;
        public static final int edNickName=0x7f08002e;
        public static final int edPhone=0x7f08003b;
        public static final int etInput=0x7f080010;
        public static final int even_container=0x7f080014;
        public static final int footer=0x7f080027;
        public static final int gridView=0x7f080029;
        public static final int gridview=0x7f080008;
        /**  QuickAction 
         */
        public static final int header2=0x7f080023;
        public static final int icon=0x7f080012;
        public static final int input=0x7f08000a;
        public static final int ivUserImage=0x7f080042;
        public static final int iv_icon=0x7f080001;
        public static final int layout_root=0x7f080005;
        public static final int lblProfile=0x7f08002a;
        public static final int linearLayout1=0x7f08002c;
        public static final int linearLayout2=0x7f080034;
        public static final int linearLayout3=0x7f080043;
        public static final int linearLayout4=0x7f08002f;
        public static final int list_layout=0x7f08000b;
        public static final int location=0x7f08001b;
        public static final int mapview=0x7f080021;
        public static final int myChatList=0x7f08000f;
        public static final int myRoomList=0x7f080009;
        public static final int mylist=0x7f080022;
        public static final int roomLabel=0x7f08000d;
        public static final int scroll=0x7f080025;
        public static final int sex=0x7f08001a;
        public static final int soustitre=0x7f08001e;
        public static final int spAge=0x7f080036;
        public static final int spHeight=0x7f080038;
        public static final int spSeekingSex=0x7f08003e;
        public static final int spSex=0x7f08003c;
        public static final int text=0x7f080013;
        public static final int text1=0x7f080007;
        public static final int timestamp=0x7f080017;
        public static final int titre=0x7f08001d;
        public static final int tracks=0x7f080026;
        public static final int tvRoomName=0x7f08000e;
        public static final int tv_title=0x7f080002;
        public static final int txtAge=0x7f080035;
        public static final int txtHeight=0x7f080037;
        public static final int txtLocation=0x7f08002d;
        public static final int txtPhone=0x7f08003a;
        public static final int txtSeeking=0x7f08003d;
        public static final int user_img=0x7f080016;
        public static final int user_name=0x7f080018;
        public static final int usr_img_time=0x7f080015;
    }
    public static final class layout {
        public static final int action_item=0x7f030000;
        public static final int categorycontent=0x7f030001;
        public static final int categorydialog=0x7f030002;
        public static final int chatrooms=0x7f030003;
        public static final int finder=0x7f030004;
        public static final int inbox=0x7f030005;
        public static final int item=0x7f030006;
        public static final int list_friendfinder=0x7f030007;
        public static final int list_green_room=0x7f030008;
        public static final int list_item_icon_text=0x7f030009;
        public static final int list_orange_room=0x7f03000a;
        public static final int list_row_layout_even=0x7f03000b;
        public static final int list_row_layout_odd=0x7f03000c;
        /**  For body of Orange chat version 
         */
        public static final int listview=0x7f03000d;
        public static final int main=0x7f03000e;
        public static final int mainbak=0x7f03000f;
        public static final int map=0x7f030010;
        public static final int mychats=0x7f030011;
        public static final int mynotes=0x7f030012;
        public static final int myrooms=0x7f030013;
        public static final int preferences=0x7f030014;
        public static final int quickaction=0x7f030015;
        public static final int usericongrid=0x7f030016;
        public static final int userinfodialog=0x7f030017;
        public static final int userprofile=0x7f030018;
        public static final int userprofiledialog=0x7f030019;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class style {
        public static final int Animations=0x7f070005;
        /**  PopMenu Animations 
         */
        public static final int Animations_PopDownMenu=0x7f070006;
        public static final int Animations_PopDownMenu_Center=0x7f070009;
        public static final int Animations_PopDownMenu_Left=0x7f070007;
        public static final int Animations_PopDownMenu_Right=0x7f070008;
        public static final int Animations_PopUpMenu=0x7f07000a;
        public static final int Animations_PopUpMenu_Center=0x7f07000d;
        public static final int Animations_PopUpMenu_Left=0x7f07000b;
        public static final int Animations_PopUpMenu_Right=0x7f07000c;
        /**  Project Themes 
         */
        public static final int DialogProfile=0x7f070000;
        public static final int bytelTheme=0x7f070001;
        public static final int textList=0x7f070003;
        public static final int textList2=0x7f070004;
        public static final int titreList=0x7f070002;
    }
}
