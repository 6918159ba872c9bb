/*
 * Mutable record holding one name with its id and activ value.
 */
package com.elneren.spy

class Name(var id: Int, var name: String, var activ: Int)
