/*
 * Holds one process-wide logging switch as a mutable static flag.
 */
package cn.selvatia.SDK;

public class StaticInfo {
    //设置是否输出详细的日志信息，true：输出详细日志，false：不输出详细日志；
	public static boolean g_TRACE = true;    
}
