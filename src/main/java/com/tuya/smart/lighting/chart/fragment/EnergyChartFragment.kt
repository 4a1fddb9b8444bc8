/*
 * Draws a project's energy for today as 24 hourly bars plus a total. setProjectId keeps the id
 * both in a field and in the fragment arguments. onCreateView falls back to the arguments, binds
 * the chart and total views, and creates the SDK power instance that refresh uses. Each onResume
 * calls refresh: success goes to show, and an error clears the chart. onDestroy releases the power
 * instance, after which refresh returns at once.
 */
package com.tuya.smart.lighting.chart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.monitor.ui.R
import com.tuya.smart.lighting.monitor.ui.utils.mDescFormatter
import com.tuya.smart.lighting.monitor.ui.utils.mParser
import com.tuya.smart.lighting.monitor.ui.utils.mXFormatter
import com.tuya.smart.lighting.monitor.ui.utils.mYFormatter
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.api.ILightingPower
import com.tuya.smart.lighting.sdk.bean.BLAreaEnergy
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionType

import java.util.ArrayList
import java.util.Calendar

/**
 * Today's energy of the current project, one bar an hour, with the day's total above the chart.
 * A click opens the full energy chart (route "LightingChart").
 */
class EnergyChartFragment : Fragment() {

    private var projectId: Long = 0L
    private var power: ILightingPower? = null
    private var chart: BarChart? = null
    private var totalView: TextView? = null

    fun setProjectId(projectId: Long) {
        this.projectId = projectId
        val args = arguments ?: Bundle()
        args.putLong("projectId", projectId)
        // Arguments can be set only before state is saved. If they already exist, the id was just
        // written into that bundle. If state is saved and there are none, only the field keeps the
        // id.
        if (arguments == null && !isStateSaved) arguments = args
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.lighting_energy_chart_fragment, container, false)
        // After recreation the field is back to 0, so the id is read from the arguments. getLong
        // gives 0 when the key is missing.
        if (projectId <= 0) projectId = arguments?.getLong("projectId") ?: 0L
        totalView = view.findViewById(R.id.tv_energy_total)
        chart = view.findViewById<BarChart>(R.id.bc_energy).apply {
            xAxis.valueFormatter = mXFormatter
            axisLeft.valueFormatter = mYFormatter
            setNoDataText(getString(R.string.lighting_energy_no_data))
        }
        power = TuyaLightingKitSDK.getInstance().newPowerBusinessInstance()
        return view
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /** Asks for the energy of each hour of today. */
    fun refresh() {
        // Does nothing before onCreateView, after onDestroy, or while no positive project id is
        // known.
        val power = power ?: return
        if (projectId <= 0) return
        power.requestPowerDissipationData(projectId, EnergyConsumptionType.DAY, System.currentTimeMillis(),
            object : ITuyaResultCallback<ArrayList<BLAreaEnergy>> {
                override fun onSuccess(result: ArrayList<BLAreaEnergy>?) {
                    // A null list is drawn as an empty day: 24 zero bars and a zero total.
                    show(result ?: ArrayList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // With no data the chart shows the no-data text set in onCreateView.
                    chart?.setData(null)
                    totalView?.text = getString(R.string.lighting_energy_unknown)
                }
            })
    }

    /** Each slot becomes the bar of its hour (in Wh); the total goes through the chart's W/kW formatter. */
    private fun show(energies: List<BLAreaEnergy>) {
        // One slot for each hour of the day, 0 to 23, which is the range HOUR_OF_DAY returns.
        val hours = FloatArray(24)
        val calendar = Calendar.getInstance()
        for (energy in energies) {
            // energy.time is parsed through its string form. An entry for which mParser gives null
            // is skipped.
            val time = mParser.parse(energy.time.toString()) ?: continue
            calendar.time = time
            // Entries in the same hour add up, and a missing or non-numeric energy counts as 0.
            // For example, "0.25" adds 250 to that hour's bar.
            hours[calendar.get(Calendar.HOUR_OF_DAY)] += (energy.energy?.toFloatOrNull() ?: 0f) * 1000f
        }
        val entries = ArrayList<BarEntry>()
        // Every hour gets an entry, even a zero one, so the axis always spans 24 bars.
        for (i in hours.indices) {
            entries.add(BarEntry(i.toFloat(), hours[i]))
        }
        val set = BarDataSet(entries, "")
        // Per-bar value labels are off; amounts are read from the axis and the total.
        set.setDrawValues(false)
        chart?.setData(BarData(set))
        // The total is the sum of the scaled hourly values: bars of 250 and 500 give 750.
        totalView?.text = mDescFormatter(hours.sum())
    }

    /**
     * Uses the current projectId, which is still 0 if none was ever set.
     */
    fun onEnergyChartClick() {
        val activity = activity ?: return
        val bundle = Bundle()
        bundle.putLong("projectId", projectId)
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "LightingChart", bundle))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field makes a later refresh return instead of using the released instance.
        power?.onDestroy()
        power = null
    }
}
