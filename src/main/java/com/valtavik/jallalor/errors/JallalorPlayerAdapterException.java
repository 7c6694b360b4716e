/*
 * Checked exception recording the failing method's name and a numeric error code, both set once in
 * the constructor.
 */
package com.valtavik.jallalor.errors;

public class JallalorPlayerAdapterException extends Exception {

  private static final long serialVersionUID = 6970023417791129877L;

  private String methodName;
  
  private int errorCode;
  
  public JallalorPlayerAdapterException(String methodName, int errorCode){
    this.methodName = methodName;
    this.errorCode = errorCode;
  }
}
