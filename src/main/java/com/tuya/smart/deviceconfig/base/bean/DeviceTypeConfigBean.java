/*
 * Plain holder of guide strings in eight groups, one per link-mode prefix (ez, ap, qc, bt, gprs,
 * wc, zigsub, sub433). Each group has the same five fields in the same order. Every accessor
 * stores or returns the value unchanged with no checks, so any text is null until set. Supporting
 * another mode means adding a new group of five fields and ten accessors in the same pattern.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * What the pairing guide shows for a device type, per link mode: the button text, the tip, the
 * help button text, the help page and the guide picture.
 */
public class DeviceTypeConfigBean {
    /**
     * The ez group. Every later group repeats its five suffixes, so a field is named by joining a
     * mode prefix and a suffix; for example, ap plus HelpUrl gives apHelpUrl.
     */
    private String ezAddBtText;
    private String ezTip;
    private String ezHelpBtText;
    /**
     * A page address held as a plain string; it is not parsed or checked here.
     */
    private String ezHelpUrl;
    /**
     * The guide picture's address, also a plain string; nothing is loaded here.
     */
    private String ezTipIconUrl;
    /**
     * The ap group, with the same five slots as ez.
     */
    private String apAddBtText;
    private String apTip;
    private String apHelpBtText;
    private String apHelpUrl;
    private String apTipIconUrl;
    /**
     * The qc group, same pattern.
     */
    private String qcAddBtText;
    private String qcTip;
    private String qcHelpBtText;
    private String qcHelpUrl;
    private String qcTipIconUrl;
    /**
     * The bt group, same pattern.
     */
    private String btAddBtText;
    private String btTip;
    private String btHelpBtText;
    private String btHelpUrl;
    private String btTipIconUrl;
    /**
     * The gprs group, same pattern.
     */
    private String gprsAddBtText;
    private String gprsTip;
    private String gprsHelpBtText;
    private String gprsHelpUrl;
    private String gprsTipIconUrl;
    /**
     * The wc group, same pattern.
     */
    private String wcAddBtText;
    private String wcTip;
    private String wcHelpBtText;
    private String wcHelpUrl;
    private String wcTipIconUrl;
    /**
     * The zigsub group, same pattern.
     */
    private String zigsubAddBtText;
    private String zigsubTip;
    private String zigsubHelpBtText;
    private String zigsubHelpUrl;
    private String zigsubTipIconUrl;
    /**
     * The sub433 group, the last one; a new group would follow it.
     */
    private String sub433AddBtText;
    private String sub433Tip;
    private String sub433HelpBtText;
    private String sub433HelpUrl;
    private String sub433TipIconUrl;

    /**
     * One-line accessors in field order, a getter and then a setter for each field. Every setter
     * takes its value as v and assigns it directly, so a null or empty string is stored as it is.
     */
    public String getEzAddBtText() { return ezAddBtText; }
    public void setEzAddBtText(String v) { ezAddBtText = v; }
    public String getEzTip() { return ezTip; }
    public void setEzTip(String v) { ezTip = v; }
    public String getEzHelpBtText() { return ezHelpBtText; }
    public void setEzHelpBtText(String v) { ezHelpBtText = v; }
    public String getEzHelpUrl() { return ezHelpUrl; }
    public void setEzHelpUrl(String v) { ezHelpUrl = v; }
    public String getEzTipIconUrl() { return ezTipIconUrl; }
    public void setEzTipIconUrl(String v) { ezTipIconUrl = v; }
    public String getApAddBtText() { return apAddBtText; }
    public void setApAddBtText(String v) { apAddBtText = v; }
    public String getApTip() { return apTip; }
    public void setApTip(String v) { apTip = v; }
    public String getApHelpBtText() { return apHelpBtText; }
    public void setApHelpBtText(String v) { apHelpBtText = v; }
    public String getApHelpUrl() { return apHelpUrl; }
    public void setApHelpUrl(String v) { apHelpUrl = v; }
    public String getApTipIconUrl() { return apTipIconUrl; }
    public void setApTipIconUrl(String v) { apTipIconUrl = v; }
    public String getQcAddBtText() { return qcAddBtText; }
    public void setQcAddBtText(String v) { qcAddBtText = v; }
    public String getQcTip() { return qcTip; }
    public void setQcTip(String v) { qcTip = v; }
    public String getQcHelpBtText() { return qcHelpBtText; }
    public void setQcHelpBtText(String v) { qcHelpBtText = v; }
    public String getQcHelpUrl() { return qcHelpUrl; }
    public void setQcHelpUrl(String v) { qcHelpUrl = v; }
    public String getQcTipIconUrl() { return qcTipIconUrl; }
    public void setQcTipIconUrl(String v) { qcTipIconUrl = v; }
    public String getBtAddBtText() { return btAddBtText; }
    public void setBtAddBtText(String v) { btAddBtText = v; }
    public String getBtTip() { return btTip; }
    public void setBtTip(String v) { btTip = v; }
    public String getBtHelpBtText() { return btHelpBtText; }
    public void setBtHelpBtText(String v) { btHelpBtText = v; }
    public String getBtHelpUrl() { return btHelpUrl; }
    public void setBtHelpUrl(String v) { btHelpUrl = v; }
    public String getBtTipIconUrl() { return btTipIconUrl; }
    public void setBtTipIconUrl(String v) { btTipIconUrl = v; }
    public String getGprsAddBtText() { return gprsAddBtText; }
    public void setGprsAddBtText(String v) { gprsAddBtText = v; }
    public String getGprsTip() { return gprsTip; }
    public void setGprsTip(String v) { gprsTip = v; }
    public String getGprsHelpBtText() { return gprsHelpBtText; }
    public void setGprsHelpBtText(String v) { gprsHelpBtText = v; }
    public String getGprsHelpUrl() { return gprsHelpUrl; }
    public void setGprsHelpUrl(String v) { gprsHelpUrl = v; }
    public String getGprsTipIconUrl() { return gprsTipIconUrl; }
    public void setGprsTipIconUrl(String v) { gprsTipIconUrl = v; }
    public String getWcAddBtText() { return wcAddBtText; }
    public void setWcAddBtText(String v) { wcAddBtText = v; }
    public String getWcTip() { return wcTip; }
    public void setWcTip(String v) { wcTip = v; }
    public String getWcHelpBtText() { return wcHelpBtText; }
    public void setWcHelpBtText(String v) { wcHelpBtText = v; }
    public String getWcHelpUrl() { return wcHelpUrl; }
    public void setWcHelpUrl(String v) { wcHelpUrl = v; }
    public String getWcTipIconUrl() { return wcTipIconUrl; }
    public void setWcTipIconUrl(String v) { wcTipIconUrl = v; }
    public String getZigsubAddBtText() { return zigsubAddBtText; }
    public void setZigsubAddBtText(String v) { zigsubAddBtText = v; }
    public String getZigsubTip() { return zigsubTip; }
    public void setZigsubTip(String v) { zigsubTip = v; }
    public String getZigsubHelpBtText() { return zigsubHelpBtText; }
    public void setZigsubHelpBtText(String v) { zigsubHelpBtText = v; }
    public String getZigsubHelpUrl() { return zigsubHelpUrl; }
    public void setZigsubHelpUrl(String v) { zigsubHelpUrl = v; }
    public String getZigsubTipIconUrl() { return zigsubTipIconUrl; }
    public void setZigsubTipIconUrl(String v) { zigsubTipIconUrl = v; }
    /**
     * The sub433 accessors close the list: ten per group, as for every other mode.
     */
    public String getSub433AddBtText() { return sub433AddBtText; }
    public void setSub433AddBtText(String v) { sub433AddBtText = v; }
    public String getSub433Tip() { return sub433Tip; }
    public void setSub433Tip(String v) { sub433Tip = v; }
    public String getSub433HelpBtText() { return sub433HelpBtText; }
    public void setSub433HelpBtText(String v) { sub433HelpBtText = v; }
    public String getSub433HelpUrl() { return sub433HelpUrl; }
    public void setSub433HelpUrl(String v) { sub433HelpUrl = v; }
    public String getSub433TipIconUrl() { return sub433TipIconUrl; }
    public void setSub433TipIconUrl(String v) { sub433TipIconUrl = v; }
}
