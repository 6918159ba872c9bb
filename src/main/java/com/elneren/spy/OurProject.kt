/*
 * Mutable holder for a project's name, reference string and integer icon.
 */
package com.elneren.spy

class OurProject(var nameProject: String, var reference: String, var icon: Int) {
}
