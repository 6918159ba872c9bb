/*
 * Callbacks a configure screen implements so its presenter can open the game, location and rules
 * screens.
 */
package com.elneren.spy

interface ConfigureView {
    fun onStartGameActivity(listName: List<String>)
    fun onStartLocationActivity()
    fun onStartRulesActivity()

}
