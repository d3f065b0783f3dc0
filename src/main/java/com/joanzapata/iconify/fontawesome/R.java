package com.joanzapata.iconify.fontawesome;

public final class R {

  public static final class id {
    public static final int none = 0x7f0f0037;
    public static final int pulse = 0x7f0f0074;
    public static final int spin = 0x7f0f0075;
  }

  public static final class styleable {

    public static final int[] IconImageView = {
        0x7f0101cd, 0x7f0101ce, 0x7f0101cf
    };
    public static final int IconImageView_iconName = 0;
    public static final int IconImageView_iconColor = 1;
    public static final int IconImageView_iconAnimation = 2;
  }

  public static final class attr {
    public static final int iconName = 0x7f0101cd;
    public static final int iconColor = 0x7f0101ce;
    public static final int iconAnimation = 0x7f0101cf;
  }
}
