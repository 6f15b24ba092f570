/*
 * Empty class in the location package, with no fields or methods.
 */
package com.jalvaLix.location;

public class CellLocation {
}
