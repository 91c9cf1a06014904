package com.calrenor.readingroom;

/**
 * Helper class dummy, that may be referenced from java code when adding custom
 * receiver assigned to a <b>&lt;permission&gt></b> in a <b>&lt;permission-group&gt;</b>.
 */
public final class Manifest {

  /**
   * Custom permissions attached to the current application.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.calrenor.readingroom.permission.JPUSH_MESSAGE";
  }
}
