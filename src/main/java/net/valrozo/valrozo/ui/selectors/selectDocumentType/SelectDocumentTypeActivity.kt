/*
 * Shows a list of document types, narrowed by a filter passed in the launching intent, and returns
 * the chosen type to the caller as an activity result. onCreate reads the extras and builds the
 * presenter. initList then either shows types cached in Preferences or asks the presenter to fetch
 * them, and the presenter answers through showDocumentTypes. That method copies, filters and
 * caches the list, swaps in a fresh adapter and scrolls to the current selection. A row tap and
 * the toolbar icon both end in onBackPressed, which puts the adapter's selection into the result
 * with RESULT_OK.
 */
package net.valrozo.valrozo.ui.selectors.selectDocumentType

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager
import org.jetbrains.anko.alert

class SelectDocumentTypeActivity :AppCompatActivity(), SelectDocumentTypeContract.View{

    override lateinit var presenter: SelectDocumentTypeContract.Presenter

    /**
     * Holds ALL only until onCreate overwrites it with the filter from the intent.
     */
    var selectedFilter: DocumentType.Filter = DocumentType.Filter.ALL
    /**
     * This working list is filtered in place, and each adapter is built over this same instance,
     * so removals here change what the adapter shows.
     */
    private var documentTypes: ArrayList<DocumentType> = ArrayList()
    private var selectDocumentTypeAdapter: SelectDocumentTypeAdapter? = null
    /**
     * Starts as the type passed in by the caller and is replaced in onBackPressed by whatever the
     * adapter holds as selected.
     */
    var selectedDocumentType: DocumentType? = null

    lateinit var rv_list: RecyclerView

    val mContext: Context = this@SelectDocumentTypeActivity

    companion object {

        const val DOCUMENT_TYPE = "documentType"
        const val DOCUMENT_FILTER = "documentFilter"

        /**
         * onCreate reads both extras with getSerializableExtra and casts the filter to a non-null
         * type, so callers should launch through this method to be sure the filter extra exists.
         */
        fun prepareIntent(mContext: Context, type: DocumentType?, selectedFilter: DocumentType.Filter):Intent{
            return Intent(mContext, SelectDocumentTypeActivity::class.java).apply {
                putExtra(DOCUMENT_TYPE, type)
                putExtra(DOCUMENT_FILTER, selectedFilter)
            }
        }

        /**
         * Allowed type codes for each filter; a type survives filterDocumentTypes only if its code
         * appears in the list for the active filter.
         */
        val ALL = arrayListOf("0", "P", "A", "B", "C", "F", "G", "IN", "IS", "L", "M", "TP", "TR")
        val SD_Pax = arrayListOf("0", "A", "B", "C", "G", "IN", "IS", "M", "P", "TP", "TR")
        val PD_Crew_Pilot = arrayListOf("0", "A", "C", "M", "P", "TP", "TR")
        val SD_Crew_Pilot = arrayListOf("0", "L")
        val PD_Pax  = arrayListOf("0", "A", "B", "C", "F", "G", "IN", "IS", "M", "P", "TP", "TR")

    }

    /**
     * The adapter is notified before it is dropped, so the list on screen empties while the
     * refresh fetch runs.
     */
    private fun clearDocumentTypeList(){
        documentTypes.clear()
        selectDocumentTypeAdapter?.notifyDataSetChanged()
        selectDocumentTypeAdapter = null
    }

    // Keeps only the document types whose code is allowed by the selected filter
    private fun filterDocumentTypes(){
        when(selectedFilter){
            DocumentType.Filter.ALL ->{
                // Loops over a clone because removing from the list being iterated would throw
                // ConcurrentModificationException. For example, codes [P, L, X] under
                // SD_Crew_Pilot leave only L.
                for(type: DocumentType in documentTypes.clone() as ArrayList<DocumentType>){
                    if(!ALL.contains(type.code)){
                        documentTypes.remove(type)
                    }
                }
            }
            DocumentType.Filter.SD_Pax ->{
                for(type: DocumentType in documentTypes.clone() as ArrayList<DocumentType>){
                    if(!SD_Pax.contains(type.code)){
                        documentTypes.remove(type)
                    }
                }
            }
            DocumentType.Filter.PD_Crew_Pilot ->{
                for(type: DocumentType in documentTypes.clone() as ArrayList<DocumentType>){
                    if(!PD_Crew_Pilot.contains(type.code)){
                        documentTypes.remove(type)
                    }
                }
            }
            DocumentType.Filter.SD_Crew_Pilot ->{
                for(type: DocumentType in documentTypes.clone() as ArrayList<DocumentType>){
                    if(!SD_Crew_Pilot.contains(type.code)){
                        documentTypes.remove(type)
                    }
                }
            }
            DocumentType.Filter.PD_Pax ->{
                for(type: DocumentType in documentTypes.clone() as ArrayList<DocumentType>){
                    if(!PD_Pax.contains(type.code)){
                        documentTypes.remove(type)
                    }
                }
            }
        }
    }

    private fun initList() {

        rv_list = findViewById(R.id.rv_list)
        rv_list.layoutManager = WrapContentLinearLayoutManager(mContext)
        rv_list.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))

        // This local shadows the field; an empty cache triggers a fetch, otherwise the cached list
        // goes straight to showDocumentTypes.
        val documentTypes = Preferences.getDocumentTypes(mContext)

        if(documentTypes.size == 0){
            presenter.start()
        }else{
            showDocumentTypes(documentTypes)
        }

        // On the cached path this replaces the adapter that showDocumentTypes just set with
        // another over the same filtered list. On the fetch path it shows the still-empty list
        // until the presenter calls back.
        selectDocumentTypeAdapter = SelectDocumentTypeAdapter(this.documentTypes, this.selectedDocumentType){ onDocumentTypeSelected() }
        rv_list.adapter = selectDocumentTypeAdapter
    }

    private fun initSwipeRefresh() {

        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            // The built-in spinner is turned off at once; loading is shown through showProgress
            // and the loading view instead.
            findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
            clearDocumentTypeList()
            presenter.start()
        }

        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.Green)
        // The pull and slingshot distances are given in dp and converted to pixels for this
        // device.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setDistanceToTriggerSync(AppConstants.convertDP2PX(mContext, 200F).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setSlingshotDistance(AppConstants.convertDP2PX(mContext, 100F).toInt())
    }

    private fun initToolbar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = ""
        // The navigation button uses a save icon and, through onBackPressed, returns the current
        // selection instead of cancelling.
        toolbar.setNavigationIcon(R.drawable.ic_save)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.r2c, R.anim.c2l)

        setContentView(R.layout.activity_single_selection)

        presenter = SelectDocumentTypePresenter(this@SelectDocumentTypeActivity, SelectDocumentTypeInteractor(mContext))

        // The filter cast is to a non-null type, so a missing filter extra fails here.
        selectedDocumentType = intent.getSerializableExtra(DOCUMENT_TYPE) as DocumentType?
        selectedFilter = intent.getSerializableExtra(DOCUMENT_FILTER) as DocumentType.Filter

        initToolbar()
        initSwipeRefresh()
        initList()
    }

    override fun showProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
    }
    override fun hideProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }
    override fun showError(error: String) {
        alert(error, mContext.getString(R.string.error)).show()
    }

    /**
     * The stored user details are cleared and every activity in the task is finished before
     * sign-in opens, so the user cannot navigate back into signed-in screens.
     */
    override fun onInvalidToken() {
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        val intent = Intent(mContext, SignInActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun showDocumentTypes(list: ArrayList<DocumentType>) {

        // The copy keeps the incoming list unfiltered, so the full set is what gets cached at the
        // save step below. Later launches with a different filter then start from every type.
        this.documentTypes = ArrayList(list)
        filterDocumentTypes()
        selectDocumentTypeAdapter = SelectDocumentTypeAdapter(this.documentTypes, this.selectedDocumentType){ onDocumentTypeSelected() }
        rv_list.adapter = selectDocumentTypeAdapter

        Preferences.saveDocumentTypes(list, mContext)

        // Scroll to the selected type within the list shown by the adapter
        val selectedType = this.selectedDocumentType
        if(selectedType != null){
            // Positions are searched in the filtered list; if the selected id was filtered out, no
            // scroll happens.
            for (i in 0 until documentTypes.size){
                if(selectedType.id.equals(documentTypes[i].id)){
                    rv_list.scrollToPosition(i)
                    break
                }
            }
        }
    }

    private fun onDocumentTypeSelected(){

        onBackPressed()
    }

    override fun onBackPressed() {

        // The adapter's selection wins. The type passed in is kept only when there is no adapter
        // or it returns null.
        selectedDocumentType = selectDocumentTypeAdapter?.selectedDocumentType ?: selectedDocumentType

        val intent = Intent()
        intent.putExtra(DOCUMENT_TYPE, selectedDocumentType)
        // The result is always RESULT_OK, even when nothing was chosen, in which case the extra
        // may hold null.
        setResult(Activity.RESULT_OK, intent)

        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }
}
