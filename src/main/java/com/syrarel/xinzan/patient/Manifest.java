/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.syrarel.xinzan.patient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.syrarel.xinzan.patient.permission.JPUSH_MESSAGE";
  }
}
