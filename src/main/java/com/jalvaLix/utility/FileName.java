/*
 * Splits a full path string into directory, base name and extension, using the separator
 * characters given at construction. Each method searches from the last occurrence of a separator.
 */
package com.jalvaLix.utility;

class FileName {
  private String fullPath;
  private char pathSeparator, extensionSeparator;

  public FileName(String str, char sep, char ext) {
    fullPath = str;
    pathSeparator = sep;
    extensionSeparator = ext;
  }

  public String extension() {
    int dot = fullPath.lastIndexOf(extensionSeparator);
    // With no extension separator, lastIndexOf gives -1 and the whole path is returned.
    return fullPath.substring(dot + 1);
  }

  public String filename() // gets filename without extension
  {
    int dot = fullPath.lastIndexOf(extensionSeparator);
    int sep = fullPath.lastIndexOf(pathSeparator);
    // For "/a/b.txt" with "/" and ".", sep is 2 and dot is 4, giving "b". A path with no extension
    // separator makes dot -1 and throws.
    return fullPath.substring(sep + 1, dot);
  }

  public String path() {
    int sep = fullPath.lastIndexOf(pathSeparator);
    // With no path separator this becomes substring(0, -1), which throws
    // StringIndexOutOfBoundsException.
    return fullPath.substring(0, sep);
  }

}
