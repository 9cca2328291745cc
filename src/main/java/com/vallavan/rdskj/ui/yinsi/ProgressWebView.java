/*
 * Empty class with no fields, methods or behaviour.
 */
package com.vallavan.rdskj.ui.yinsi;

public class ProgressWebView {
}
