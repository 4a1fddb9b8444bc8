package com.tuya.smart.scene.action.view;

/**
 * The area chooser of the scene's actions; it takes the areas from AreaChoosePresenter.getAreas.
 */
public interface IAreaChooseView {
}
