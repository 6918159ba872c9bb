/*
 * Handles taps from the configure screen: most just forward to a ConfigureView navigation call,
 * while the start button first loads names for a location from Repository.
 */
package com.elneren.spy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigurePresenter(val configureView: ConfigureView) {

    private val repository = Repository()

    fun onClickButtonStart(location: Location){
        // The repository query runs on the IO dispatcher, and the result is handed to the view on
        // Main, where UI work has to happen.
        CoroutineScope(Dispatchers.IO).launch {
            val listName = repository.getAllName(location)
            withContext(Dispatchers.Main){
                configureView.onStartGameActivity(listName)
            }
        }
    }

    fun onClickImageViewOpenLocation() {
        configureView.onStartLocationActivity()
    }

    fun onClickImageViewInfo(){
        configureView.onStartRulesActivity()
    }

    fun onClickimageButtonNoAds(){

    }

}
