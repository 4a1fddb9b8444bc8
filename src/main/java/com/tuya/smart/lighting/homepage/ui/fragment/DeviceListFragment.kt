/*
 * Shows a device list driven by a DeviceListPresent presenter. onViewCreated reads the arguments,
 * builds the adapter and scroll listener, then creates the presenter and asks for the first load.
 * The presenter answers through the IDeviceListView callbacks, which update the adapter, title,
 * type panel and empty view. Row taps come back through IDeviceAdapterClickListener and go to the
 * presenter, except choose toggles, which are kept in chosenIds. deviceTag is state shared by the
 * scroll listener, reload and the type items, so a type chosen in the panel also applies to later
 * pages.
 */
package com.tuya.smart.lighting.homepage.ui.fragment

/**
 * Argument keys written by newInstance and read by onViewCreated and onDevicesData; both sides
 * must use the same constant.
 */
private const val IS_CHOOSE = "IS_CHOOSE"
private const val CURRENT_AREA_ID = "CURRENT_AREA_ID"
private const val CURRENT_TITLE_NAME = "CURRENT_TITLE_NAME"
private const val CURRENT_TAG="CURRENT_TAG"

/**
 * The devices of one area (area 0: of the whole project), 20 to a page, loaded further when the
 * list is scrolled to its end; the area's device types filter it. In choose mode (the batch
 * screen) taps choose rows instead of opening their panels.
 */
class DeviceListFragment : androidx.fragment.app.Fragment(), com.tuya.smart.lighting.view.IDeviceListView,
        com.tuya.smart.lighting.homepage.ui.view.IDeviceAdapterClickListener {

    companion object {
        @JvmStatic
        fun newInstance(areaId: Long, title: String?, tag: String?, isChoose: Boolean): DeviceListFragment {
            val fragment = DeviceListFragment()
            val args = android.os.Bundle()
            args.putLong(CURRENT_AREA_ID, areaId)
            args.putString(CURRENT_TITLE_NAME, title)
            args.putString(CURRENT_TAG, tag)
            args.putBoolean(IS_CHOOSE, isChoose)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in onViewCreated and cleared in onDestroyView; every use goes through ?., so
     * requests made outside that window do nothing.
     */
    private var presenter: com.tuya.smart.lighting.presenter.DeviceListPresent? = null
    private lateinit var adapter: com.tuya.smart.lighting.homepage.ui.adapter.DeviceListAdapter
    private lateinit var titleView: android.widget.TextView
    private lateinit var typesView: android.widget.LinearLayout
    private lateinit var emptyView: android.view.View
    /**
     * Ids chosen in choose mode, kept in insertion order; adding an id twice keeps one entry, and
     * reload and chooseAll empty it.
     */
    private val chosenIds = LinkedHashSet<String>()

    /** The device type the list shows, "" for all. */
    var deviceTag: String = ""
        /**
         * Only onViewCreated and a type item click change it.
         */
        private set

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        return inflater.inflate(com.tuya.smart.lighting.homepage.ui.R.layout.lighting_fragment_device_list, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the defaults apply: area 0, empty tag and title, choose mode off.
        val args = arguments ?: android.os.Bundle()
        deviceTag = args.getString(CURRENT_TAG) ?: ""
        titleView = view.findViewById(com.tuya.smart.lighting.homepage.ui.R.id.tv_device_list_title)
        typesView = view.findViewById(com.tuya.smart.lighting.homepage.ui.R.id.ll_device_list_types)
        emptyView = view.findViewById(com.tuya.smart.lighting.homepage.ui.R.id.tv_device_list_empty)
        titleView.text = args.getString(CURRENT_TITLE_NAME) ?: ""
        val recyclerView = view.findViewById<androidx.recyclerview.widget.RecyclerView>(com.tuya.smart.lighting.homepage.ui.R.id.rv_device_list)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        adapter = com.tuya.smart.lighting.homepage.ui.adapter.DeviceListAdapter(requireContext(), args.getBoolean(IS_CHOOSE), ArrayList(), this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that leaves the list unable to scroll further down asks
                // for more, passing the tag current at that moment.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    presenter?.loadMore(deviceTag)
                }
            }
        })
        view.findViewById<android.view.View>(com.tuya.smart.lighting.homepage.ui.R.id.tv_device_list_type).setOnClickListener {
            // The type summary comes back in onDevicesTypeChoose.
            presenter?.getTypeChooseData()
        }
        // Created after the adapter and views are set, because its callbacks write to those
        // lateinit fields.
        presenter = com.tuya.smart.lighting.presenter.DeviceListPresent(args.getLong(CURRENT_AREA_ID), this, requireActivity())
        presenter?.getDeviceList(deviceTag, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroy()
        presenter = null
    }

    /** Loads the list again from its first page. */
    fun reload() {
        // The rows are about to be replaced, so any earlier choice is dropped with them.
        chosenIds.clear()
        presenter?.getDeviceList(deviceTag, false)
    }

    fun chooseAll(choose: Boolean) {
        chosenIds.clear()
        if (choose) {
            // Only rows loaded so far are chosen: with 3 rows shown, chooseAll(true) yields 3 ids,
            // and rows appended later by loadMore are not added.
            adapter.datas.forEach { chosenIds.add(it.devId) }
        }
        adapter.chooseAll(choose)
    }

    /** Moves the chosen devices into the area; an empty choice fails with its toast. */
    fun moveChosenTo(areaId: Long, areaName: String) {
        // The set is copied into a list in the order devices were chosen; success arrives in
        // onPartitionSuccess.
        presenter?.saveAreaExist(areaId, areaName, ArrayList(chosenIds))
    }

    override fun onDevicesData(list: List<com.tuya.smart.lighting.bean.DeviceListWrapperBean>, total: Int, loadMore: Boolean) {
        // Answers can arrive after the fragment is detached, when getString and the views would
        // fail.
        if (!isAdded) return
        if (loadMore) adapter.notifyLoadMoreData(list) else adapter.notifyData(list)
        val title = arguments?.getString(CURRENT_TITLE_NAME) ?: ""
        // The title is rebuilt on each page from the argument title plus the formatted total, so
        // it tracks the server total rather than the rows loaded.
        titleView.text = title + " " + getString(com.tuya.smart.lighting.homepage.ui.R.string.lighting_device_list_title, total)
        emptyView.visibility = if (adapter.itemCount == 0) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onDevicesDataError() {
        // Existing rows stay; only the empty view is shown over them.
        if (isAdded) emptyView.visibility = android.view.View.VISIBLE
    }

    override fun onDevicesTypeChoose(list: List<com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary>) {
        if (!isAdded) return
        // The panel is rebuilt on each answer: first an all-types entry with tag "", then one per
        // summary using its name as tag, so a summary without a name filters like all types.
        typesView.removeAllViews()
        addType(getString(com.tuya.smart.lighting.homepage.ui.R.string.lighting_device_list_all_types), "")
        for (summary in list) {
            addType("${summary.name} (${summary.deviceCount})", summary.name ?: "")
        }
    }

    /**
     * Padding is in pixels. A click stores the tag, closes the panel by removing its items and
     * reloads from the first page.
     */
    private fun addType(text: String, tag: String) {
        val item = android.widget.TextView(requireContext())
        item.text = text
        item.setPadding(24, 12, 24, 12)
        item.setOnClickListener {
            deviceTag = tag
            typesView.removeAllViews()
            reload()
        }
        typesView.addView(item)
    }

    override fun onItemChanged(bean: com.tuya.smart.lighting.bean.DeviceListWrapperBean) {
        if (isAdded) adapter.notifyItemDataChange(bean)
    }

    override fun onDevicesChanged() {
        // Any device change reloads the whole list, which also clears the choice.
        if (isAdded) reload()
    }

    override fun onSwitchChangeListener(bean: com.tuya.smart.lighting.bean.DeviceListWrapperBean, position: Int) {
        adapter.notifyPositionDataChange(bean, position)
    }

    override fun onErrorChangeListener(bean: com.tuya.smart.lighting.bean.DeviceListWrapperBean, position: Int) {
        adapter.notifyPositionDataChange(bean, position)
    }

    override fun onPartitionSuccess() {
        // Reports RESULT_OK and closes the host activity; nothing happens if the fragment is
        // detached.
        val activity = activity ?: return
        activity.setResult(android.app.Activity.RESULT_OK)
        activity.finish()
    }

    override fun onPartitionFailure() {
    }

    override fun onItemClickListener(devId: String, position: Int) {
        presenter?.onItemClickListener(devId, position)
    }

    override fun onItemChooseListener(devId: String, position: Int, isChoose: Boolean) {
        // Removing an id that was never added does nothing.
        if (isChoose) chosenIds.add(devId) else chosenIds.remove(devId)
    }

    override fun onSwitchClickListener(devId: String, position: Int) {
        presenter?.onSwitchClickListener(devId, position)
    }

    override fun onErrorClickListener(devId: String, position: Int) {
        presenter?.onErrorClickListener(devId, position)
    }
}
