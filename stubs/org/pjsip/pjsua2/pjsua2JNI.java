/*
 * Stand-in for pjsua2JNI, the Java face of pjsip's native library, which no registry serves: only
 * the members that this SDK calls. Each native object is a map of its fields under a handle.
 */
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class pjsua2JNI {
  private static final Map<Long, Map<String, Object>> objects = new ConcurrentHashMap<Long, Map<String, Object>>();
  private static final AtomicLong lastHandle = new AtomicLong();

  private static long create() {
    long handle = lastHandle.incrementAndGet();
    objects.put(handle, new HashMap<String, Object>());
    return handle;
  }

  private static Map<String, Object> object(long handle) {
    Map<String, Object> fields = objects.get(handle);
    if (fields == null)
      throw new IllegalStateException("no native object at " + handle);
    return fields;
  }

  private static Object get(long handle, String field, Object initial) {
    Object value = object(handle).get(field);
    return value != null ? value : initial;
  }

  private static void free(long handle) {
    // A second free of a handle throws here, whereas the native delete makes no such check.
    if (objects.remove(handle) == null)
      throw new IllegalStateException("native object at " + handle + " freed twice");
  }

  public static long new_RegProgressParam() {
    return create();
  }

  public static void RegProgressParam_isRegister_set(long cPtr, RegProgressParam self, boolean value) {
    object(cPtr).put("isRegister", value);
  }

  public static boolean RegProgressParam_isRegister_get(long cPtr, RegProgressParam self) {
    return (Boolean) get(cPtr, "isRegister", false);
  }

  public static void RegProgressParam_code_set(long cPtr, RegProgressParam self, int value) {
    object(cPtr).put("code", value);
  }

  public static int RegProgressParam_code_get(long cPtr, RegProgressParam self) {
    return (Integer) get(cPtr, "code", 0);
  }

  public static void delete_RegProgressParam(long cPtr) {
    free(cPtr);
  }

  public static long new_UserDataWrap() {
    return create();
  }

  public static void UserDataWrap_userData_set(long cPtr, UserDataWrap self, String value) {
    object(cPtr).put("userData", value);
  }

  public static String UserDataWrap_userData_get(long cPtr, UserDataWrap self) {
    return (String) get(cPtr, "userData", "");
  }

  public static void delete_UserDataWrap(long cPtr) {
    free(cPtr);
  }
}
