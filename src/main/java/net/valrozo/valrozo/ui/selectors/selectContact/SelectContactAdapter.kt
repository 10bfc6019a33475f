/*
 * A RecyclerView adapter for picking a single contact from a list, used as a Filterable list
 * source. Each row shows the person's full name or the company name, bold when it matches the
 * current selection. When both contact types are requested, a section header marks the first row
 * and each change of type. Rows that pass the check for the requested role are black and select
 * the contact on click. Other rows are grey, and a click shows an alert with the validation
 * messages instead. The name filter swaps the displayed list, and a selection rebinds every row
 * before invoking the click callback.
 */
package net.valrozo.valrozo.ui.selectors.selectContact

import org.jetbrains.anko.alert

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Company
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Person

class SelectContactAdapter(
        context: Context,
        private val contacts: ArrayList<Contact>,
        selectedContact: Contact?,
        private var requestedRole: Contact.ContactRole,
        private var requestedType: Contact.ContactType,
        private val onItemClicked: () -> Unit,
) :
        RecyclerView.Adapter<SelectContactAdapter.ContactHolder>(), Filterable {
    /**
     * Readable from outside but changed only by a click on a qualifying row, so callers can read
     * it in onItemClicked.
     */
    var selectedContact: Contact? = selectedContact
        private set
    /**
     * Starts as the same list object as contacts. Filtering replaces this reference with a new
     * list and leaves contacts itself unchanged, so an empty query restores the full list.
     */
    private var contactListFiltered: ArrayList<Contact> = contacts
    private val mContext: Context = context


    /**
     * Every visual property (header visibility, typeface, colour, click listener) is set on each
     * bind, because recycled holders keep whatever values the previous contact left on them.
     */
    override fun onBindViewHolder(holder: ContactHolder, i: Int) {
        val contact = contactListFiltered[i]
        val isPerson = contact.isPerson()
        val isBusiness = contact.isCompany()
        // Section headers are shown only when both persons and companies are listed,
        // at the first item and wherever the contact type changes
        if (requestedType == Contact.ContactType.BOTH) {
            if (i == 0) {
                holder.tv_header.visibility = View.VISIBLE
                holder.tv_header.text =
                        if (isPerson) mContext.getString(R.string.session_persons) else if (isBusiness) mContext.getString(R.string.session_companies) else "Role not defined"
            } else {
                // The header appears only where the type differs from the previous row. For types
                // [person, person, company], headers show at positions 0 and 2.
                if (contact.type?.equals(contactListFiltered[i - 1].type)!!) {
                    holder.tv_header.visibility = View.GONE
                } else {
                    holder.tv_header.visibility = View.VISIBLE
                    holder.tv_header.text =
                            if (isPerson) mContext.getString(R.string.session_persons) else if (isBusiness) mContext.getString(R.string.session_companies) else "Role not defined"
                }
            }
        } else holder.tv_header.visibility = View.GONE

        if (isPerson) {
            // A row is bold when its person id equals the selected contact's person id. Companies
            // are compared by company id below.
            if (contact.person?.id.equals(selectedContact?.person?.id))
                holder.tv_name.setTypeface(null, Typeface.BOLD)
            else holder.tv_name.setTypeface(null, Typeface.NORMAL)
            holder.tv_name.text = contact.person?.fullName
        }

        if (isBusiness) {
            if (contact.company?.id.equals(selectedContact?.company?.id))
                holder.tv_name.setTypeface(null, Typeface.BOLD)
            else holder.tv_name.setTypeface(null, Typeface.NORMAL)
            holder.tv_name.text = contact.company?.name
        }

        // The requested role picks which qualification check decides whether the row is
        // selectable. Owner and Operator share the same check.
        val validated = when(requestedRole){
            Contact.ContactRole.Pax -> contact.qualifiesAsPax()
            Contact.ContactRole.Pilot -> contact.qualifiesAsPilot()
            Contact.ContactRole.All -> contact.qualifiesAsAll()
            Contact.ContactRole.EmergencyContact -> contact.qualifiesAsEmergencyContact()
            Contact.ContactRole.Crew -> contact.qualifiesAsCrew()
            Contact.ContactRole.Owner -> contact.qualifiesAsOperatorOrOwner()
            Contact.ContactRole.Operator -> contact.qualifiesAsOperatorOrOwner()
        }

        // Selection order: store the contact, then rebind all rows so the previously bold row
        // returns to normal, then invoke the callback, which can already read the new
        // selectedContact.
        if (validated) {
            holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Black))
            holder.tv_name.setOnClickListener {
                selectedContact = contact
                notifyDataSetChanged()
                onItemClicked()
            }
        } else {
            // A non-qualifying row stays visible but greyed out, and clicking it leaves
            // selectedContact unchanged.
            holder.tv_name.setTextColor(mContext.resources.getColor(R.color.secondaryTextColor))
            holder.tv_name.setOnClickListener {
                // Each role except All fills the doesNotQualifyAs format with the role description
                // first and the contact's validation messages second.
                val message: String = when(requestedRole){
                    Contact.ContactRole.Pax -> {
                        String.format(mContext.getString(R.string.doesNotQualifyAs),
                        contact.getRoleDescription(Contact.ContactRole.Pax),
                        contact.getValidationMessages(Contact.ContactRole.Pax))
                    }
                    Contact.ContactRole.Pilot -> {
                        String.format(mContext.getString(R.string.doesNotQualifyAs),
                                contact.getRoleDescription(Contact.ContactRole.Pilot), contact.getValidationMessages(Contact.ContactRole.Pilot))
                    }
                    Contact.ContactRole.All -> ("Does not qualify")
                    Contact.ContactRole.EmergencyContact -> {
                        String.format(mContext.getString(R.string.doesNotQualifyAs),
                                contact.getRoleDescription(Contact.ContactRole.EmergencyContact), contact.getValidationMessages(Contact.ContactRole.EmergencyContact))
                    }
                    Contact.ContactRole.Crew -> {
                        String.format(mContext.getString(R.string.doesNotQualifyAs),
                                contact.getRoleDescription(Contact.ContactRole.Crew), contact.getValidationMessages(Contact.ContactRole.Crew))
                    }
                    Contact.ContactRole.Owner -> {
                        String.format(mContext.getString(R.string.doesNotQualifyAs),
                                contact.getRoleDescription(Contact.ContactRole.Owner), contact.getValidationMessages(Contact.ContactRole.Owner))
                    }
                    Contact.ContactRole.Operator -> {
                        String.format(mContext.getString(R.string.doesNotQualifyAs),
                                contact.getRoleDescription(Contact.ContactRole.Operator), contact.getValidationMessages(Contact.ContactRole.Operator))
                    }
                }
                // The alert title is the missingInfo string, and the message is the text built
                // above.
                mContext.alert(message, mContext.getString(R.string.missingInfo)).show()
            }
        }

        // The tag exposes the bound contact to code that holds only the row view.
        holder.itemView.tag = contact
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_single_selection_with_header, parent, false)
        return ContactHolder(v)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * The match is a case-insensitive substring test on the person's full name, using the
             * default locale. For example, "ann" matches "Joanna". An empty query returns the
             * unfiltered contacts list.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                contactListFiltered = if (charString.isEmpty()) {
                    contacts
                } else {
                    val filteredList = ArrayList<Contact>()
                    for (contact in contacts) {
                        if (contact.person!!.fullName!!.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))) {
                            filteredList.add(contact)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                // The same list just assigned to contactListFiltered is returned as the result
                // value, so publishResults re-applies it.
                filterResults.values = contactListFiltered
                return filterResults
            }

            /**
             * The list is replaced only when a result value exists. Every row is then rebound
             * either way.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if (filterResults.values != null) {
                    contactListFiltered = filterResults.values as ArrayList<Contact>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        // The count follows the filtered list, so it shrinks while a query is active.
        return contactListFiltered.size
    }

    /**
     * Caches the name and header views looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    class ContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_header: TextView = itemView.findViewById(R.id.tv_header)
    }
}
