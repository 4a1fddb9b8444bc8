// Stand-in for the user SDK's region answer: the data centres ("servers") that serve a country and
// the one in use.
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Region {
    private String countryCode;
    private String currentRegion;
    private List<Server> serverList = new ArrayList<>();

    public static class Server implements Serializable {
        private String regionCode;
        private String name;

        public Server() {
        }

        public Server(String regionCode, String name) {
            this.regionCode = regionCode;
            this.name = name;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrentRegion() {
        return currentRegion;
    }

    public void setCurrentRegion(String currentRegion) {
        this.currentRegion = currentRegion;
    }

    public List<Server> getServerList() {
        return serverList;
    }

    public void setServerList(List<Server> serverList) {
        this.serverList = serverList;
    }
}
