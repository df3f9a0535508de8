/*
 * Holds the app's custom cloud-messaging permission name as a constant.
 */
package com.dorvero.xssecure.carmelparentapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dorvero.xssecure.carmelparentapp.permission.C2D_MESSAGE";
  }
}
