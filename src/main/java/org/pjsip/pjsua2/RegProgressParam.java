/*
 * Java wrapper over a native RegProgressParam object, whose isRegister and code fields are read
 * and written through pjsua2JNI using the held pointer.
 */
package org.pjsip.pjsua2;

public class RegProgressParam {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete frees the native object or only forgets the pointer.
   */
  protected RegProgressParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RegProgressParam obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the pointer zeroed after, so a second delete
   * or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_RegProgressParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIsRegister(boolean value) {
    pjsua2JNI.RegProgressParam_isRegister_set(swigCPtr, this, value);
  }

  public boolean getIsRegister() {
    return pjsua2JNI.RegProgressParam_isRegister_get(swigCPtr, this);
  }

  public void setCode(int value) {
    pjsua2JNI.RegProgressParam_code_set(swigCPtr, this, value);
  }

  public int getCode() {
    return pjsua2JNI.RegProgressParam_code_get(swigCPtr, this);
  }

  /**
   * Allocates a new native object that this wrapper owns and frees on delete.
   */
  public RegProgressParam() {
    this(pjsua2JNI.new_RegProgressParam(), true);
  }

}
