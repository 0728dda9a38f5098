/*
 * Declares an empty class that cannot be subclassed and has no fields, methods or behavior.
 */
package com.zenvitra.app;

public final class AppRoot {
}
