/*
 * When the start button is pressed, fetches names from Repository for the chosen Location on an IO
 * coroutine. It then passes the resulting string list to LocationView on the main thread.
 */
package com.elneren.spy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationPresenter (private val locationView: LocationView) {
    private val repository = Repository()

    fun onClickButtonStart (location: Location) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.getAllName(location)
            withContext(Dispatchers.Main) {
                locationView.onStartGameActivity(list)
            }
        }

    }
}
