/*
 * Inflates its row and field into itself and exposes the network name and the password as plain
 * string properties. After each change, password edits are pushed to the one callback set by
 * setOnPasswordChangeListener. This includes changes made by the password setter and by
 * disableInputPassword, which clears the field. Taps on the change link go to the listener set by
 * setOnChangeWifiListener.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.R

/**
 * The network row (its name and a "change" link) and the password field of the Wi-Fi pages.
 */
class WifiChooseAndInputPasswordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val mTvSsid: TextView
    private val mTvChange: TextView
    private val mEtPassword: EditText
    private var mOnPasswordChange: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        // Attaching to this layout (true) puts the row and field under the LinearLayout; the
        // findViewById calls below depend on it.
        LayoutInflater.from(context).inflate(R.layout.config_wifi_view_choose_input, this, true)
        mTvSsid = findViewById(R.id.mTvWifiSsid)
        mTvChange = findViewById(R.id.mTvChangeWifi)
        mEtPassword = findViewById(R.id.mEtWifiPassword)
        mEtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as an empty string.
                mOnPasswordChange?.invoke(s?.toString() ?: "")
            }
        })
    }

    var ssid: String
        get() = mTvSsid.text.toString()
        set(value) {
            mTvSsid.text = value
        }

    var password: String
        get() = mEtPassword.text.toString()
        set(value) {
            mEtPassword.setText(value)
        }

    /**
     * Only the password field follows the enabled state; the change link keeps its own enabled
     * state and stays clickable.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mEtPassword.isEnabled = enabled
    }

    fun setOnChangeWifiListener(listener: () -> Unit) {
        mTvChange.setOnClickListener { listener() }
    }

    fun setOnPasswordChangeListener(listener: (String) -> Unit) {
        mOnPasswordChange = listener
    }

    fun disableInputPassword() {
        // Cleared before disabling, so the password listener is told of an empty password.
        mEtPassword.setText("")
        mEtPassword.isEnabled = false
    }

    fun enableInputPassword() {
        // Re-enabling does not bring back the text cleared by disableInputPassword.
        mEtPassword.isEnabled = true
    }
}
