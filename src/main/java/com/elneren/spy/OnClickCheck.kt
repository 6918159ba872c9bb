/*
 * Callback interface that hands one Name to the listener through newActive.
 */
package com.elneren.spy

interface OnClickCheck {

    fun newActive (name: Name)
}
