/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.tuya.smart.scene.ui.event;

public class FragmentRefreshModel {

}
