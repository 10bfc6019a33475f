/*
 * Shows the signed-in user's manifests in a paged, searchable list. Three presenters, built in
 * onViewCreated, drive loading, detail fetching and deletion, and call back into this fragment
 * through its View methods. showManifests installs the first page with a new adapter, and each
 * further page goes through loadMoreData and then updateManifests. Every change to the list is
 * written to Preferences so that onResume can rebuild the list from that cache. Loading indicators
 * are shown by broadcasts to the host activity, and a receiver registered here is unregistered in
 * onDestroyView.
 */
package net.valrozo.valrozo.ui.manifestList

import android.annotation.SuppressLint
import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest
import net.valrozo.valrozo.ui.manifestList.manifest.ManifestActivity
import net.valrozo.valrozo.ui.navigation.SessionActivity
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.OnLoadMoreListener
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class ManifestListFragment : Fragment(), ManifestListContract.View, ManifestDetailsContract.View, ManifestDeleteContract.View {

    override lateinit var presenter: ManifestListContract.Presenter
    override lateinit var detailsPresenter: ManifestDetailsContract.Presenter
    override lateinit var deletePresenter: ManifestDeleteContract.Presenter

    /**
     * Rebuilt on every showManifests call and set to null by clearManifestList, so safe-call uses
     * do nothing between a clear and the next first page.
     */
    var manifestListAdapter: ManifestListAdapter? = null

    private var manifests: ArrayList<Manifest>? = ArrayList()
    /**
     * The load-more listener is detached before the adapter is dropped, so the old adapter cannot
     * start a page request for a list that has just been emptied.
     */
    private fun clearManifestList(){
        manifests?.clear()
        manifestListAdapter?.setOnLoadMoreListener(null)
        manifestListAdapter?.notifyDataSetChanged()
        manifestListAdapter= null
    }

    private fun initList(view: View?){
        rv_manifest = view?.findViewById<RecyclerView>(R.id.rv_manifest) as RecyclerView
        rv_manifest.layoutManager = WrapContentLinearLayoutManager(activity)
        rv_manifest.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // The list starts empty and without an adapter until the presenter delivers its first
        // page.
        clearManifestList()
    }

    @SuppressLint("RestrictedApi")
    private fun initListeners(){

        val searchView = view.findViewById<android.widget.SearchView>(R.id.sv_search)

        // The same query handling is used for submit and for each keystroke: scrolling is stopped
        // first, then the adapter's filter runs on the text.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener
        {
            override fun onQueryTextSubmit(query: String?): Boolean
            {
                rv_manifest.stopScroll()
                manifestListAdapter?.getFilter()?.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean
            {
                rv_manifest.stopScroll()
                manifestListAdapter?.getFilter()?.filter(newText)
                return true
            }
        })

        // Retry button shown by showError: it reloads from the first page and swaps the button
        // back for the list.
        view.findViewById<FloatingActionButton>(R.id.fab_refresh).setOnClickListener()
        {
            clearManifestList()
            presenter.start()
            view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.GONE
            rv_manifest.visibility =View.VISIBLE
        }

    }

    @SuppressLint("RestrictedApi")
    private fun initSwipeRefresh(){
        view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).setOnRefreshListener {
            // The pull spinner is stopped at once, so showProgress sees it as idle and broadcasts
            // the normal loading message.
            view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).isRefreshing =false
            clearManifestList()
            presenter.start()
            view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.GONE
            rv_manifest.visibility =View.VISIBLE
        }

        view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.Green)
        // Distances are given in dp and converted to pixels: 200dp to trigger a refresh and 100dp
        // of slingshot.
        view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).setDistanceToTriggerSync(AppConstants.convertDP2PX(activity, 200f).toInt())
        view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).setSlingshotDistance(AppConstants.convertDP2PX(activity, 100f).toInt())

    }
    override fun showProgress() {
        // Any exception, such as one from the view lookup, is swallowed, so the call then has no
        // effect.
        try {
            // While the pull-to-refresh spinner is active, it already shows progress, so no
            // loading broadcast is sent.
            if(!view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).isRefreshing){

                val intent = Intent()
                intent.action = AppConstants.ACTION_SHOW_LOADING
                intent.putExtra("message", "Loading manifests")

                activity.sendBroadcast(intent)
            }
        } catch (e: Exception) {

        }
    }

    override fun hideProgress() {
        try {
            if(!view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).isRefreshing){
                activity.sendBroadcast(Intent(AppConstants.ACTION_HIDE_LOADING))
            }else{
                view.findViewById<SwipeRefreshLayout>(R.id.srl_manifest).isRefreshing = false
            }
        } catch (e: Exception) {
        }
    }

    @SuppressLint("RestrictedApi")
    override fun showError(error: String) {
        alert(error, activity.getString(R.string.error)).show()
        view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.VISIBLE
        rv_manifest.visibility =View.GONE
    }

    override fun sendToDetails(manifest: Manifest?, position: Int, goTOPreviewNext: Boolean, isCloningManifest: Boolean, isCreatingReturnLeg: Boolean) {
        if(manifest != null){
            // The fetched details replace the row at the clicked position. The activity is still
            // started when the manifest is null.
            manifests?.set(position, manifest)
            manifestListAdapter?.notifyItemChanged(position)
        }
        startActivity<ManifestActivity>("manifest" to manifest,
                "position" to position)
    }
    /**
     * A page of fewer than 20 items ends paging. For example, a 20-item page keeps this true and a
     * 13-item page sets it to false.
     */
    private var hasMoreData = true

    override fun showManifests(manifests: ArrayList<Manifest>) {
        hasMoreData = manifests.size >= 20

        this.manifests = manifests

        // The adapter works on the same list object held here, so later add and remove calls on
        // manifests are what it displays.
        manifestListAdapter = ManifestListAdapter(activity, rv_manifest, this.manifests!!, {manifest,position -> onManifestClicked(manifest,position)},{id ->onManifestDeleteClicked(id)})

        rv_manifest.adapter = manifestListAdapter
        manifestListAdapter!!.setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore() {
                // Scroll-driven loading happens only while this fragment is the current one in
                // SessionActivity. Otherwise the eager loading below takes over.
                if(!hasMoreData){return}
                if (SessionActivity.currentFragment is ManifestListFragment) {
                    loadMoreData()
                }
            }
        })
        Preferences.saveManifests(this.manifests, activity)

        // While the fragment is not current, pages are fetched one after another. updateManifests
        // repeats this check, so the chain stops at the first short page.
        if(SessionActivity.currentFragment !is ManifestListFragment&& hasMoreData){
            loadMoreData()
        }

        val searchView = view.findViewById<android.widget.SearchView>(R.id.sv_search)
        val currentText = searchView.query.toString()
        // The search text still in the box is reapplied to the new adapter, so a reload keeps the
        // visible filter.
        if(currentText.isNotEmpty()){
            manifestListAdapter?.getFilter()?.filter(currentText)
        }
    }

    override fun updateManifests(manifests: ArrayList<Manifest>) {
        try {
            rv_manifest.stopScroll()

            hasMoreData = manifests.size >= 20

            // This drops the trailing placeholder row added by loadMoreData. With 20 items plus
            // the placeholder, index 20 is removed, size becomes 20, and row 20 is reported as
            // removed.
            this.manifests?.removeAt(this.manifests!!.size - 1)
            manifestListAdapter?.notifyItemRemoved(this.manifests!!.size)

            //add loaded data
            for (manifest in manifests) {
                this.manifests?.add(manifest)
            }

            // The adapter's loading state is cleared so that the next scroll to the end can
            // request another page.
            manifestListAdapter?.setLoaded()

            manifestListAdapter?.notifyDataSetChanged()
            Preferences.saveManifests(this.manifests, activity)

            if(SessionActivity.currentFragment !is ManifestListFragment && hasMoreData){
                loadMoreData()
            }
        } catch (e: Exception) {

        }
    }

    private fun loadMoreData(){
        // Only one page request runs at a time. A second trigger while the adapter is loading
        // returns here.
        if(manifestListAdapter!!.isLoading){
            return
        }

        manifestListAdapter?.setLoading()
        // An empty Manifest is appended as the row shown during loading. updateManifests removes
        // it as the last element.
        val manifest = Manifest()
        manifest.id = ""
        manifests?.add(manifest)
        // The insert notice is posted to the RecyclerView rather than sent at once, since this can
        // run from the load-more callback during scrolling.
        rv_manifest.post{
            manifestListAdapter!!.notifyItemInserted(manifests!!.size - 1)
        }

        presenter.loadMore()
    }

    lateinit var rv_manifest : RecyclerView

    private fun onManifestClicked(manifest : Manifest,position:Int) {
        // The four "0" strings and three false flags are passed to the details presenter as they
        // stand.
        detailsPresenter.getDetails(manifest.id.toString(), position, "0", "0", "0", "0", false, false, false)
    }

    private fun onManifestDeleteClicked(manifestId : String?) {
        // The position is found by id in the current list, not taken from the adapter, so a
        // filtered view still deletes the matching manifest.
        val index = getIndexInList(manifestId)
        if(index >= 0){
            deletePresenter.deleteManifest(manifests?.get(index))
        }

    }

    private fun getIndexInList(manifestId : String?): Int{
        // A linear scan that returns the first manifest whose id equals the given one. It returns
        // -1 when none match or the list is null.
        manifests?.forEachIndexed {index,manifest ->
            if(manifest.id.equals(manifestId)){
                return index
            }
        }
        return -1
    }

    override fun removeFromList(manifestId : String?) {
        val index = getIndexInList(manifestId)
        // If the id is not found, nothing changes. Otherwise the row is removed and the shortened
        // list is saved to the cache.
        if(index >= 0) {
            manifests?.removeAt(index)
            manifestListAdapter?.notifyItemRemoved(index)
            manifestListAdapter?.notifyDataSetChanged()
            Preferences.saveManifests(manifests , activity)
        }
    }
    override fun hideDetailsProgress() {
        hideProgress()
    }

    /**
     * Unlike showProgress, this broadcast is sent even while the swipe spinner is active, and it
     * carries the string resource message.
     */
    override fun showDetailsProgress(goTOPreviewNext: Boolean, isCloningManifest: Boolean, isCreatingReturnLeg: Boolean) {
        val intent = Intent()
        intent.action = AppConstants.ACTION_SHOW_LOADING
        intent.putExtra("message", getString(R.string.loading))

        activity.sendBroadcast(intent)
    }

    override fun showDetailsError(error: String) {
        alert(error, activity.getString(R.string.error)).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.options_list_manifest, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_add -> {

                startActivity<ManifestActivity>()
                true
            }

            // Toggles the search box. Hiding it submits an empty query, which reaches the listener
            // above and filters with empty text.
            R.id.action_serach -> {
                val searchView = view.findViewById<android.widget.SearchView>(R.id.sv_search)
                if(searchView.visibility ==View.VISIBLE){
                    searchView.visibility = View.GONE
                    rv_manifest.stopScroll()
                    searchView.setQuery("", true)
                }else{
                    searchView.requestFocus()
                    AppConstants.showKeyboard(activity)
                    searchView.visibility = View.VISIBLE
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The options menu must be enabled here so that onCreateOptionsMenu and onOptionsItemSelected
     * are called for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_manifests, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three presenters must exist before presenter.start, and rv_manifest must be set by
        // initList before the first page reaches showManifests.
        val hostActivity = this.activity

        val interactor = ManifestListInteractor(hostActivity)
        presenter = ManifestListPresenter(this,interactor)

        val detailsInteractor = ManifestDetailsInteractor(hostActivity)
        detailsPresenter = ManifestDetailsPresenter(this,detailsInteractor)

        val deleteInteractor = ManifestDeleteInteractor(hostActivity)
        deletePresenter = ManifestDeletePresenter(this,deleteInteractor)

        initSwipeRefresh()
        initList(view)
        initListeners()
        presenter.start()

        val filter = IntentFilter()
        filter.addAction(AppConstants.ACTION_REFRESH_MANIFEST_LIST)
        activity.registerReceiver(refreshListener, filter)
    }

    /**
     * On the refresh broadcast, all rows are rebound from the current list. No data is reloaded,
     * and nothing happens before an adapter exists.
     */
    private val refreshListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == AppConstants.ACTION_REFRESH_MANIFEST_LIST && manifestListAdapter != null) {
                manifestListAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume: Company")
        // A one-shot flag set elsewhere in SessionActivity. It is cleared first, and then the list
        // is rebuilt from the manifests last saved to Preferences.
        if(SessionActivity.refreshManifestsUsingCache){
            SessionActivity.refreshManifestsUsingCache = false
            clearManifestList()
            showManifests(Preferences.getManifests(activity))
        }
    }

    override fun onDestroyView() {
        // This unregisters the receiver registered in onViewCreated, pairing each view creation
        // with one registration.
        AppConstants.UnregisterReceiver(activity, refreshListener)
        super.onDestroyView()
    }

    override fun onInvalidToken() {
        try {
            // The stored user details are cleared and the activities of the task are finished
            // before the sign-in screen starts. Any exception during this is ignored.
            Preferences.clearUserDetails(activity)
            activity.finishAffinity()
            val intent: Intent = intentFor<SignInActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (e: java.lang.Exception) { }
    }
}
