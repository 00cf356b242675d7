package cn.selvatia;

/**
 * The observer that azkjMediaJNI.setOb keeps.
 */
public interface ME_Observer {
}
