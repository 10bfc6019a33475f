/*
 * Shows a list of document types for single selection, marking the chosen one in bold and
 * narrowing the list by a text query. The filter replaces documentTypeListFiltered, which
 * getItemCount and onBindViewHolder read by position. A row click records selectedDocumentType,
 * redraws all rows and then calls onItemClicked.
 */
package net.valrozo.valrozo.ui.selectors.selectDocumentType

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType

class SelectDocumentTypeAdapter
(
    private val documentTypes: ArrayList<DocumentType>,
    selectedDocumentType_: DocumentType?,
    private val onItemClicked:()->Unit

): RecyclerView.Adapter<SelectDocumentTypeAdapter.DocumentTypeHolder>(), Filterable
{
    // Starts from the constructor's value and changes only through a row click; while it is null
    // no row is bold.
    var selectedDocumentType: DocumentType? = selectedDocumentType_
        private set
    // Starts as the same list object as documentTypes, so the full list shows until a query is
    // applied.
    private var documentTypeListFiltered: ArrayList<DocumentType> = documentTypes

    override fun getFilter(): Filter {

        return object : Filter() {

            override fun performFiltering(charSequence: CharSequence): FilterResults {

                val charString = charSequence.toString()


                // An empty query restores the full list; otherwise each name is matched
                // case-insensitively as a substring, so "pass" keeps "Passport". A null name
                // throws here.
                documentTypeListFiltered = if (charString.isEmpty()) {
                    documentTypes
                } else {

                    val filteredList = ArrayList<DocumentType>()

                    for (item in documentTypes) {

                        val name = item.name
                        if (name!!.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item)
                        }
                    }

                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = documentTypeListFiltered
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                val values = filterResults.values
                if (values != null) {
                    documentTypeListFiltered = values as ArrayList<DocumentType>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return documentTypeListFiltered.size
    }

    class DocumentTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onBindViewHolder(holder: DocumentTypeHolder, position: Int) {

        val documentType: DocumentType = documentTypeListFiltered[position]

        // Both branches set the typeface because recycled holders keep the style of the row they
        // last showed.
        if(documentType.id.equals(selectedDocumentType?.id)){
            holder.tv_name.setTypeface(null, Typeface.BOLD)
        }else{
            holder.tv_name.setTypeface(null, Typeface.NORMAL)
        }

        holder.tv_name.text = documentType.name

        holder.tv_name.setOnClickListener {

            // The selection is stored before the callback runs, so onItemClicked can read it;
            // redrawing every row clears the bold from the previous choice.
            this.selectedDocumentType = documentType
            this.notifyDataSetChanged()

            onItemClicked()
        }

        holder.itemView.tag = documentType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentTypeHolder {

        val inflater = LayoutInflater.from(parent.context)
        // Passing false leaves attaching the inflated row to the RecyclerView itself.
        val v = inflater.inflate(R.layout.item_single_selection, parent, false)
        return DocumentTypeHolder(v)
    }
}
