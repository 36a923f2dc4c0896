/*
 * Class with no fields or methods; it carries no state or behavior.
 */
package com.fenvenex.xm;

public class EmptyHolder {
}
