// Stand-in for the remote-configuration service API (com.tuya.smart.tuyatangramapi.TangramApiService):
// values of the app's configuration, by path and key.
package com.tuya.smart.tuyatangramapi;

import com.tuya.smart.api.service.MicroService;

public abstract class TangramApiService extends MicroService {

    public interface Path {
        long valueLong(String key, long defaultValue);
    }

    public abstract Path path(String path);
}
