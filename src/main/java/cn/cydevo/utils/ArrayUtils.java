/*
 * Linear search of an array for an element equal to a string.
 */
package cn.cydevo.utils;

/**
 * 数组工具
 */
public class ArrayUtils {

	/**
	 * 数组中是否有与 value 相等的元素
	 */
	public static boolean contains(Object[] array, String value) {
		for (Object item : array) {
			// A null element matches only a null value; the array itself must not be null.
			if (item == null ? value == null : item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
