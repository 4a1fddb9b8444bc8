// Stand-in for the stencil's location provider interface: one provider that can be started and stopped.
package com.tuyasmart.listener;

public interface ILocation {
    void start();

    void stop();
}
