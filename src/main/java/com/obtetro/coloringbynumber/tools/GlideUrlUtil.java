/*
 * Returns the URL string exactly as passed and adds no header or other change.
 */
package com.obtetro.coloringbynumber.tools;

public class GlideUrlUtil {

  public static String addHeader(String urlString) {
    return urlString;
  }
}
