// Stand-in for the router's route table service: which class handles a route target.
package com.tuya.smart.api.service;

public abstract class SchemeService extends MicroService {
    public abstract String getModuleClassByTarget(String target);
}
