/*
 * Declares an empty utility class with no members.
 */
package com.easy.customlibrary.util;

public class InitUtil {
}
