/*
 * Holds the custom permission names as string constants, so code can refer to them without
 * repeating the literal text.
 */
package com.cyrevel.wisdom.cloud;

public final class Manifest {
  public static final class permission {
    /**
     * Value: com.cyrevel.permission.downLoad
     */
    public static final String downLoad = "com.cyrevel.permission.downLoad";
    /**
     * Value: com.cyrevel.permission.upload
     */
    public static final String upload = "com.cyrevel.permission.upload";
  }
}
