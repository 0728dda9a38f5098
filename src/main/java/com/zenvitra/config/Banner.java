/*
 * Plain holder of a banner's title and url strings, as public mutable fields.
 */
package com.zenvitra.config;

public final class Banner {
   public String title;
   public String url;
}
