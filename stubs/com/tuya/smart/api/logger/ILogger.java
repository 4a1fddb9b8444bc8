// Stand-in for the micro-service framework's logger interface, installed by SmartInitializer.init.
package com.tuya.smart.api.logger;

public interface ILogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
