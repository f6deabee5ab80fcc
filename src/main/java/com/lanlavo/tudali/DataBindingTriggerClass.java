/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanlavo.tudali;

public class DataBindingTriggerClass {}
