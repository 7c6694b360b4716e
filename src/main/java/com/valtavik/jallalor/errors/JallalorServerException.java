/*
 * Checked exception holding a numeric error code and optional string parameters. A call with only
 * a code picks the one-argument constructor, which leaves params null rather than an empty array;
 * getCode is an alias for getErrorCode.
 */
package com.valtavik.jallalor.errors;

public class JallalorServerException extends Exception {

  private static final long serialVersionUID = -700059555701891173L;
  
  private int errorCode;
  
  private String[] params;
  
  public JallalorServerException(int errorCode) {
    this.errorCode = errorCode;
  }

  public final int getErrorCode() {
    return errorCode;
  }

  public final String[] getParams() {
    return params;
  }
  
  public JallalorServerException(int errorCode, String... params) {
    this.errorCode = errorCode;
    this.params = params;
  }

  // Other names that callers use for members of this class.
  public int getCode() {
    return getErrorCode();
  }
}
