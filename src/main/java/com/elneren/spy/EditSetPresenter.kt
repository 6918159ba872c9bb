/*
 * Each user action runs its Repository call on an IO coroutine, then switches to the main
 * dispatcher to hand the returned list of Name objects to the EditSetView. The view is therefore
 * only touched after the work finishes.
 */
package com.elneren.spy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditSetPresenter (private val editSetView: EditSetView) {
    private val repository = Repository()

    fun createListName (nameTable: String) {
        // A new scope is created on each call and is not tied to the view's lifecycle, so a result
        // can arrive after the view has gone.
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.getListName(nameTable)
            // Android views must be updated on the main thread, so the list is passed back on
            // Dispatchers.Main rather than on the IO thread.
            withContext(Dispatchers.Main) {
                editSetView.setListName(list)
            }
        }
    }

    fun onClickAddName (nameTable: String, name: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.addName(nameTable, name)
            withContext(Dispatchers.Main) {
                editSetView.setListName(list)
            }
        }
    }

    fun setNewActive (nameTable: String, name: Name) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.setNewActive(nameTable, name)
            withContext(Dispatchers.Main) {
                editSetView.setListName(list)
            }
        }
    }
}
