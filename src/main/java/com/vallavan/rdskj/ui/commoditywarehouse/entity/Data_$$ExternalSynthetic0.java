/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity;

public class Data_$$ExternalSynthetic0 {
}
