package com.tuya.smart.login.base.bean;

/**
 * One entry of the cloud's country list (tuya.m.country.list): ISO abbreviation, dial code, name
 * in the app's language and its spelling.
 */
public class CountryDataRespBean {
    private String abbr;
    private String code;
    private String name;
    private String spell;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
