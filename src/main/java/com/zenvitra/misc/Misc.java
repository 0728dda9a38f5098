/*
 * Declares an empty final class with no members.
 */
package com.zenvitra.misc;

public final class Misc {
}
