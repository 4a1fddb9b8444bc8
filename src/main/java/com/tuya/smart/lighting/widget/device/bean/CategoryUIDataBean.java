/*
 * Holds the data for one UI category: a list of client beans, label info entries, a verify-button
 * text, a chosen label and a total count. filter narrows the client list to the entries that carry
 * a given label.
 */
package com.tuya.smart.lighting.widget.device.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryUIDataBean {

    private List<IClientUiBean> clientUIBeans;
    private List<LabelInfoBean> labelInfoBeans;
    private String verifyButtonText;
    private Label chooseLabel = null;

    public Label getChooseLabel() {
        return chooseLabel;
    }

    public void setChooseLabel(Label chooseLabel) {
        this.chooseLabel = chooseLabel;
    }

    public String getVerifyButtonText() {
        return verifyButtonText;
    }

    public void setVerifyButtonText(String verifyButtonText) {
        this.verifyButtonText = verifyButtonText;
    }

    public List<IClientUiBean> getClientUIBeans() {
        return clientUIBeans;
    }

    public void setClientUIBeans(List<IClientUiBean> clientUIBeans) {
        this.clientUIBeans = clientUIBeans;
    }

    public List<LabelInfoBean> getLabelInfoBeans() {
        return labelInfoBeans;
    }

    public void setLabelInfoBeans(List<LabelInfoBean> labelInfoBeans) {
        this.labelInfoBeans = labelInfoBeans;
    }

    /**
     * A null label returns the stored list itself, not a copy. Otherwise it builds a new list of
     * matching entries: with entries labelled [UN_AREA] and [ILLEGAL], filter(UN_AREA) keeps only
     * the first. Every element must be a ClientDevUIBean because each one is cast before the
     * check, and entries with null labels are skipped.
     */
    public List<IClientUiBean> filter(Label label) {
        if (label == null) return clientUIBeans;
        List<IClientUiBean> filterDevData = new ArrayList<>();
        for (IClientUiBean clientUiBean : clientUIBeans) {
            ClientDevUIBean clientDevUIBean = (ClientDevUIBean) clientUiBean;
            if (clientDevUIBean != null && clientDevUIBean.getLabels() != null
                    && clientDevUIBean.getLabels().contains(label))
                filterDevData.add(clientDevUIBean);
        }
        return filterDevData;
    }

    /**
     * Kept exactly as set; nothing here derives it from the size of clientUIBeans.
     */
    private int allCount;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
