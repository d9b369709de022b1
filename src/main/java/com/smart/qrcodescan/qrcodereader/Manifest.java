package com.smart.qrcodescan.qrcodereader;

public final class Manifest {
  /**
   * The permission name is prefixed by the app package, so renaming the package changes it.
   */
  public static final class permission {
    /**
     * Permission Required to receive remote push notifications
     */
    public static final String C2D_MESSAGE = "com.smart.qrcodescan.qrcodereader.permission.C2D_MESSAGE";
  }
}
