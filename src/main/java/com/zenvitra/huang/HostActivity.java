/*
 * Declares no methods, so it serves only as a type marker.
 */
package com.zenvitra.huang;

public interface HostActivity {
}
