package org.anddev.andengine;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int blank=0x7f020001;
        public static final int bounder=0x7f020002;
        public static final int buy_pro=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int tut1_label=0x7f020006;
        public static final int tut2_label=0x7f020007;
        public static final int tut3_label=0x7f020008;
        public static final int tut4_label=0x7f020009;
        public static final int tut5_label=0x7f02000a;
        public static final int tut6_label=0x7f02000b;
        public static final int tut7_label=0x7f02000c;
        public static final int tut8_label=0x7f02000d;
        public static final int tutorial_btn_next=0x7f02000e;
        public static final int tutorial_btn_play=0x7f02000f;
        public static final int tutorial_btn_prev=0x7f020010;
    }
    public static final class id {
        public static final int Instruction=0x7f06000a;
        public static final int btnNext=0x7f060009;
        public static final int btnPlay=0x7f060007;
        public static final int btnPrev=0x7f060008;
        public static final int holder=0x7f060005;
        public static final int layout=0x7f060000;
        public static final int startScreen=0x7f060003;
        public static final int toPro=0x7f060002;
        public static final int tutLabel=0x7f060004;
        public static final int video=0x7f060006;
        public static final int xmllayoutexample_rendersurfaceview=0x7f060001;
    }
    public static final class layout {
        public static final int game_screen=0x7f030000;
        public static final int main=0x7f030001;
        public static final int tutorial_screen=0x7f030002;
    }
    public static final class raw {
        public static final int tut1=0x7f040000;
        public static final int tut2=0x7f040001;
        public static final int tut3=0x7f040002;
        public static final int tut4=0x7f040003;
        public static final int tut5=0x7f040004;
        public static final int tut6=0x7f040005;
        public static final int tut7=0x7f040006;
        public static final int tut8=0x7f040007;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int description=0x7f05000a;
        public static final int hello=0x7f050000;
        public static final int tutorial_instruction1=0x7f050002;
        public static final int tutorial_instruction2=0x7f050003;
        public static final int tutorial_instruction3=0x7f050004;
        public static final int tutorial_instruction4=0x7f050005;
        public static final int tutorial_instruction5=0x7f050006;
        public static final int tutorial_instruction6=0x7f050007;
        public static final int tutorial_instruction7=0x7f050008;
        public static final int tutorial_instruction8=0x7f050009;
    }
}
