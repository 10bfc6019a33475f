/*
 * Lists countries in a RecyclerView, bolds the one whose id matches the current selection, and
 * narrows the rows by a name query. A tap stores the tapped country as the selection, rebinds
 * every row so only that one stays bold, then runs the no-argument callback, which must read the
 * choice back through getSelectedCountry. Filtering builds a result from the full list and swaps
 * it into countryListFiltered, which binding and the item count both read.
 */
package net.valrozo.valrozo.ui.selectors.selectCountry

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Country

class SelectCountryAdapter : RecyclerView.Adapter<SelectCountryAdapter.CountryHolder>, Filterable {

    private val countries: ArrayList<Country>
    /**
     * Stays null until a row is tapped if no country was passed in, and is compared only by id, so
     * a different Country object with the same id still shows bold.
     */
    private var selectedCountry : Country?
    private var countryListFiltered : ArrayList<Country>
    private val onItemClicked: () ->Unit

    constructor(countries: ArrayList<Country>, country:Country?, onItemClicked: () ->Unit) {
        this.countries = countries
        selectedCountry = country
        // Starts as the same list object as countries, so every country shows until a filter
        // result replaces it.
        countryListFiltered = countries
        this.onItemClicked = onItemClicked;
    }

    override fun onBindViewHolder(holder: CountryHolder, position: Int) {
        val country = countryListFiltered[position]
        if(country.id.equals(selectedCountry?.id))
            holder.tv_name.setTypeface(null, Typeface.BOLD)
        else
            holder.tv_name.setTypeface(null, Typeface.NORMAL)
        holder.tv_name.text = country.name

        holder.tv_name.setOnClickListener{
            selectedCountry = country
            // Rebinds all rows rather than one, because the row that was bold before must be
            // redrawn as normal.
            notifyDataSetChanged()
            onItemClicked.invoke()
        }
        //set the data in items
        holder.itemView.tag = country
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryHolder {
        //inflate your layout and pass it to view holder
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_selection, parent, false)
        return CountryHolder(view)
    }

    override fun getFilter() : Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query returns the full list itself and restores every country.
                // Otherwise a country matches when its lowercased name contains the lowercased
                // query, so "ar" matches "Argentina". Each name must be non-null here.
                val filtered = if (charString.isEmpty()) {
                    countries
                } else {
                    val filteredList = ArrayList<Country>()
                    for (row in countries) {
                        // name match condition
                        if (row.name!!.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }

                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if(filterResults.values!=null)
                    countryListFiltered = filterResults.values as ArrayList<Country>
                notifyDataSetChanged()
            }
        }
    }

    fun getSelectedCountry(): Country?{
        return this.selectedCountry
    }

    override fun getItemCount(): Int {
        return countryListFiltered.size
    }

    class CountryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

    }
}
