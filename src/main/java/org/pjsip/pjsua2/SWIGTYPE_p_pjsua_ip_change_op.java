/*
 * Opaque holder of a native pjsua_ip_change_op pointer that never frees it; the futureUse flag is
 * ignored.
 */
package org.pjsip.pjsua2;

public class SWIGTYPE_p_pjsua_ip_change_op {
  private long swigCPtr;

  protected SWIGTYPE_p_pjsua_ip_change_op(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_pjsua_ip_change_op() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_pjsua_ip_change_op obj) {
    // A null holder maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
