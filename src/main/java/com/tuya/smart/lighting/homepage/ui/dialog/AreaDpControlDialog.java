/*
 * Dialog that controls the lights of one area or group pack, described by a LightingDpsWrapper.
 * newInstance stores the context and the wrapper on this same instance and must be called before
 * the dialog is shown. onCreateView builds the controls from the wrapper and sends each change to
 * an AreaDpControlPresenter created for this view. Switch, scene and mode changes update the
 * wrapper only in their success callbacks, and onError leaves the wrapper and the views as they
 * were. Slider changes are sent when a touch ends, with no callback. The presenter is destroyed
 * together with the view.
 */
package com.tuya.smart.lighting.homepage.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.GroupPackBeanWrapper;
import com.tuya.smart.lighting.bean.LightingDpsWrapper;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.presenter.AreaDpControlPresenter;
import com.tuya.smart.lighting.homepage.ui.view.IDpControlDialogView;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;

/**
 * The light dialog of an area or a group pack: switch, white brightness and temperature, colour,
 * built-in scenes and mode. Each change goes to AreaDpControlPresenter.
 */
public class AreaDpControlDialog extends DialogFragment implements IDpControlDialogView {

    /**
     * Set by newInstance; if it is still unset, onCreateView falls back to requireContext.
     */
    private Context context;
    private LightingDpsWrapper lightingDpsWrapper;
    private AreaDpControlPresenter presenter;

    private TextView switchView;
    private TextView sceneNameView;
    private SeekBar brightnessBar;
    private SeekBar temperatureBar;
    private SeekBar hueBar;

    /**
     * Not a factory: it configures this instance and returns it, so call it on a freshly built
     * dialog before show.
     */
    public AreaDpControlDialog newInstance(Context context, LightingDpsWrapper wrapper) {
        this.context = context;
        this.lightingDpsWrapper = wrapper;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields set by newInstance are not saved in arguments or in state. After the system
        // recreates the dialog, they are therefore gone, so the dialog dismisses itself and
        // returns no view.
        if (savedInstanceState != null && lightingDpsWrapper == null) {
            // recreated by the system without its wrapper: nothing to control
            dismissAllowingStateLoss();
            return null;
        }
        if (context == null) {
            context = requireContext();
        }
        View view = inflater.inflate(R.layout.lighting_dialog_area_dp_control, container, false);
        // A new presenter is made each time the view is created, and onDestroyView destroys it.
        presenter = new AreaDpControlPresenter(context, this);

        TextView title = view.findViewById(R.id.tv_dp_title);
        title.setText(lightingDpsWrapper == null ? "" : lightingDpsWrapper.getName());
        switchView = view.findViewById(R.id.tv_dp_switch);
        sceneNameView = view.findViewById(R.id.tv_dp_scene_name);
        brightnessBar = view.findViewById(R.id.sb_dp_brightness);
        temperatureBar = view.findViewById(R.id.sb_dp_temperature);
        hueBar = view.findViewById(R.id.sb_dp_colour);

        // Without a wrapper, the sliders keep their layout defaults and the scene label is left
        // untouched; showSwitch then shows the switch as off.
        if (lightingDpsWrapper != null) {
            brightnessBar.setProgress(lightingDpsWrapper.getBrightness());
            temperatureBar.setProgress(lightingDpsWrapper.getTemperaturePercent());
            setSceneName(lightingDpsWrapper.getCurrentSceneType());
        }
        showSwitch();

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click requests the opposite of the current state; with no wrapper, it
                // requests off.
                final boolean open = lightingDpsWrapper != null && !lightingDpsWrapper.isSwitchOpen();
                presenter.setSwitch(lightingDpsWrapper, open, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                        // The wrapper and the switch label change only after the presenter reports
                        // success.
                        lightingDpsWrapper.setSwitchOpen(open);
                        showSwitch();
                    }
                });
            }
        });
        // Both white sliders share this one listener, so releasing either of them sends the
        // brightness and the temperature together.
        SeekBar.OnSeekBarChangeListener whiteListener = new StopTrackingListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ContentTypeLightBackBean bean = new ContentTypeLightBackBean();
                bean.setBrightness(brightnessBar.getProgress());
                bean.setTemp(temperatureBar.getProgress());
                presenter.setWhiteModeDps(bean);
            }
        };
        brightnessBar.setOnSeekBarChangeListener(whiteListener);
        temperatureBar.setOnSeekBarChangeListener(whiteListener);
        hueBar.setOnSeekBarChangeListener(new StopTrackingListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ContentTypeLightBackBean bean = new ContentTypeLightBackBean();
                // hue 0..360, full saturation (0..1000), value 0..100 taken from the brightness
                bean.setValueHSV(new int[]{seekBar.getProgress(), 1000, Math.max(1, brightnessBar.getProgress())});
                presenter.setColourModeDps(bean);
            }
        });

        LinearLayout scenes = view.findViewById(R.id.ll_dp_scenes);
        // Adds one scene button for each LightDefaultSceneType except NONE, in enum order.
        for (final LightDefaultSceneType type : LightDefaultSceneType.values()) {
            if (type == LightDefaultSceneType.NONE) {
                continue;
            }
            TextView sceneView = (TextView) inflater.inflate(R.layout.lighting_item_dp_scene, scenes, false);
            sceneView.setText(sceneName(type));
            sceneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setSceneStatus(lightingDpsWrapper, type, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                            // The wrapper and the scene label follow the new scene only after
                            // success.
                            lightingDpsWrapper.setCurrentSceneType(type);
                            setSceneName(type);
                        }
                    });
                }
            });
            scenes.addView(sceneView);
        }
        view.findViewById(R.id.tv_dp_mode_white).setOnClickListener(modeClick(AreaDpMode.MODE_WHITE_LIGHT));
        view.findViewById(R.id.tv_dp_mode_colour).setOnClickListener(modeClick(AreaDpMode.MODE_COLOUR_LIGHT));
        view.findViewById(R.id.tv_dp_mode_scene).setOnClickListener(modeClick(AreaDpMode.MODE_SCENE));

        View editGroupPack = view.findViewById(R.id.tv_dp_edit_group_pack);
        // Only group packs get the edit entry; tapping it hands the pack to the presenter and
        // closes the dialog.
        if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            editGroupPack.setVisibility(View.VISIBLE);
            editGroupPack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.editGroupPack((GroupPackBeanWrapper) lightingDpsWrapper);
                    dismissAllowingStateLoss();
                }
            });
        } else {
            editGroupPack.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds one listener for each mode. On success only the wrapper records the new mode; no view
     * changes.
     */
    private View.OnClickListener modeClick(final AreaDpMode mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setDpMode(lightingDpsWrapper, mode, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                        lightingDpsWrapper.setAreaDpMode(mode);
                    }
                });
            }
        };
    }

    private void showSwitch() {
        // A null wrapper is shown as switched off.
        boolean open = lightingDpsWrapper != null && lightingDpsWrapper.isSwitchOpen();
        switchView.setSelected(open);
        switchView.setText(open ? R.string.lighting_area_switch_on : R.string.lighting_area_switch_off);
    }

    /**
     * Any type not listed here, NONE included, maps to the "none" label.
     */
    private String sceneName(LightDefaultSceneType type) {
        switch (type) {
            case READING:
                return getString(R.string.lighting_scene_reading);
            case WORKING:
                return getString(R.string.lighting_scene_working);
            case LEISURE:
                return getString(R.string.lighting_scene_leisure);
            case SOFT:
                return getString(R.string.lighting_scene_soft);
            default:
                return getString(R.string.lighting_scene_none);
        }
    }

    @Override
    public LightingDpsWrapper getLightingDpsWrapper() {
        return lightingDpsWrapper;
    }

    @Override
    public void setSceneName(LightDefaultSceneType sceneType) {
        // These checks make a call do nothing when the view has not been built yet or the dialog
        // is no longer added. sceneNameView is not cleared when the view goes, so after detachment
        // the isAdded check is what stops the update.
        if (sceneNameView != null && isAdded()) {
            // A null scene type is shown with the label for NONE.
            sceneNameView.setText(sceneName(sceneType == null ? LightDefaultSceneType.NONE : sceneType));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is null when onCreateView returned early, before creating it.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Base class for slider listeners that act only when the thumb is released; each subclass
     * supplies onStopTrackingTouch.
     */
    private abstract static class StopTrackingListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
