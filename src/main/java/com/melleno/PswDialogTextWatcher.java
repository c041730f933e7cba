/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.melleno;

public class PswDialogTextWatcher {

}
