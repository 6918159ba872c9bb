/*
 * Shows a list of Name items in a RecyclerView, one row per item with its text and a check icon.
 * updateListName swaps in a new list and redraws every row, and each bound row sends taps on its
 * icon to the OnClickCheck given to the constructor.
 */
package com.elneren.spy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class AdapterName(private val onClickCheck: OnClickCheck) : RecyclerView.Adapter<AdapterName.ViewHolderMyPhrase>(){

    private var nameList = mutableListOf<Name>()

    /**
     * Replaces the whole contents rather than merging, so an empty newNameList leaves the adapter
     * with no rows.
     */
    fun updateListName(newNameList: List<Name>){
        if (nameList.isNotEmpty()){
            nameList.clear()
        }
        nameList.addAll(newNameList)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterName.ViewHolderMyPhrase {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_name, parent, false)
        return ViewHolderMyPhrase(view)
    }

    override fun onBindViewHolder(holder: AdapterName.ViewHolderMyPhrase, position: Int) {
        holder.bind(nameList[position], onClickCheck)
    }

    override fun getItemCount(): Int {
        return nameList.size
    }

    inner class ViewHolderMyPhrase(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var textView6 = itemView.findViewById<TextView>(R.id.textView6)
        private var imageViewCheck = itemView.findViewById<ImageView>(R.id.imageViewCheck)

        fun bind(name: Name, onClickCheck: OnClickCheck){
            textView6.text = name.name

            // Only activ equal to 1 shows the filled check; 0 or any other value shows the empty
            // one.
            if (name.activ == 1){
                imageViewCheck.setImageResource(R.drawable.check)
            }else{
                imageViewCheck.setImageResource(R.drawable.check_empty)
            }

            // Set again on every bind, so a recycled row reports the Name it currently shows, not
            // the one it was first bound to.
            imageViewCheck.setOnClickListener {
                onClickCheck.newActive(name)
            }
        }
    }
}
