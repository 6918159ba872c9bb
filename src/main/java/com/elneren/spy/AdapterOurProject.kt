/*
 * Turns a list of OurProject entries into RecyclerView rows. onCreateViewHolder inflates an
 * item_our_project row, and onBindViewHolder passes the entry at that position to its holder. The
 * holder then fills in the icon and name and sends taps to the OnClickOurProject given at
 * construction.
 */
package com.elneren.spy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of our other apps: icon and name; a tap hands the project to OnClickOurProject.
 */
class AdapterOurProject(private val listOurProject: List<OurProject>, private val onClickOurProject: OnClickOurProject) :
    RecyclerView.Adapter<AdapterOurProject.ViewHolderOurProject>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOurProject {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_our_project, parent, false)
        return ViewHolderOurProject(view)
    }

    override fun onBindViewHolder(holder: ViewHolderOurProject, position: Int) {
        holder.bind(listOurProject[position], onClickOurProject)
    }

    override fun getItemCount(): Int {
        return listOurProject.size
    }

    inner class ViewHolderOurProject(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var imageViewIcon = itemView.findViewById<ImageView>(R.id.imageViewIcon)
        private var textViewNameProject = itemView.findViewById<TextView>(R.id.textViewNameProject)

        fun bind(ourProject: OurProject, onClickOurProject: OnClickOurProject) {
            imageViewIcon.setImageResource(ourProject.icon)
            textViewNameProject.text = ourProject.nameProject
            // The listener is replaced on every bind, so a recycled holder reports the entry it
            // now shows rather than an earlier one.
            itemView.setOnClickListener {
                onClickOurProject.onClickOurProject(ourProject)
            }
        }
    }
}
