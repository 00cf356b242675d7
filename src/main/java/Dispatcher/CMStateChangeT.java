package Dispatcher;

/**
 * A dispatcher event whose fields this SDK does not read.
 */
public class CMStateChangeT
{
}
