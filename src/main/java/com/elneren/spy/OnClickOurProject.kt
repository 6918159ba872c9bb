/*
 * Callback interface that passes an OurProject instance to the implementing listener.
 */
package com.elneren.spy

interface OnClickOurProject {

    fun onClickOurProject(ourProject: OurProject)
}
