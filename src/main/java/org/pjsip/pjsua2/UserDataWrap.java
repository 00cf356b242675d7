/*
 * Java wrapper over a native object holding one userData string, read and written through
 * pjsua2JNI with the held pointer.
 */
package org.pjsip.pjsua2;

public class UserDataWrap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserDataWrap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserDataWrap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when owned, and at most once, since ownership and the pointer are
   * cleared on the first call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_UserDataWrap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUserData(String value) {
    pjsua2JNI.UserDataWrap_userData_set(swigCPtr, this, value);
  }

  public String getUserData() {
    return pjsua2JNI.UserDataWrap_userData_get(swigCPtr, this);
  }

  /**
   * Allocates a new native object that this wrapper owns.
   */
  public UserDataWrap() {
    this(pjsua2JNI.new_UserDataWrap(), true);
  }

}
