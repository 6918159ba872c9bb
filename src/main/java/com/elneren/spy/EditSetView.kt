/*
 * Receives the refreshed list of names after each EditSetPresenter action.
 */
package com.elneren.spy

interface EditSetView {

    fun setListName (list: List<Name>)
}
