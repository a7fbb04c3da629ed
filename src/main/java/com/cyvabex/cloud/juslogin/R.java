package com.cyvabex.cloud.juslogin;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020146;
    }
    public static final class id {
        public static final int none=0x7f0e0044;
    }
    public static final class integer {
    }
    public static final class string {
        public static final int app_name=0x7f070079;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0002;
        public static final int AppTheme=0x7f0b0072;
    }
    public static final class styleable {
    }
}
