package com.weltetia.union;

public final class R
{
  private R() {}

  public static final class drawable
  {
    public static final int union_load_circle = 2131231258;
    public static final int union_load_logo;
    public static final int union_progress_small;

    static
    {
      union_load_logo = 2131231259;
      union_progress_small = 2131231260;
    }

    private drawable() {}
  }

  public static final class id
  {
    public static final int rl_conetent;

    static
    {
      rl_conetent = 2131297019;
    }

    private id() {}
  }

  public static final class layout
  {
    public static final int union_sdk_activity;

    static
    {
      union_sdk_activity = 2131493051;
    }

    private layout() {}
  }

  public static final class string
  {
    public static final int union_jdsdk_name = 2131755321;

    private string() {}
  }

  public static final class style
  {
    public static final int union_TransTheme = 2131821082;

    private style() {}
  }
}
