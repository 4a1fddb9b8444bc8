package com.tuya.smart.scene.action.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The scene action page: the functions that can be chosen, one row each.
 */
public interface IFuncListView {

    void updateList(ArrayList<MenuBean> menuBeans);

    void showToast(String message);

    void finishActivity();
}
