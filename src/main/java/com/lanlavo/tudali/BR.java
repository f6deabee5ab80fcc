/*
 * Declares a class holding a single integer constant with value zero.
 */
package com.lanlavo.tudali;

public class BR {
    public static final int _all = 0;
}
