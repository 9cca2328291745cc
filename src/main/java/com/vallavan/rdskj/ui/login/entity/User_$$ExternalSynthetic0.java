/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallavan.rdskj.ui.login.entity;

public class User_$$ExternalSynthetic0 {
}
