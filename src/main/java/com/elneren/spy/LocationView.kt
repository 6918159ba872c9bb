/*
 * Receives the string list that LocationPresenter fetched, on the main thread.
 */
package com.elneren.spy

interface LocationView {

    fun onStartGameActivity (list: List<String>)
}
