// Stand-in for the Mist engine's configuration (com.tuya.android.mist.api.Config): the providers a host installs.
package com.tuya.android.mist.api;

import java.util.HashMap;
import java.util.Map;

public class Config {
    public ClientInfoProvider clientInfoProvider;
    public ResProvider resProvider;
    public Monitor monitor;
    public Logger logger;

    public boolean isDebug() {
        return false;
    }

    /** Tells the engine about the host client. */
    public interface ClientInfoProvider {
    }

    /** Receives the engine's error logs; with none set, KbdLog writes to android.util.Log. */
    public interface Logger {
        void log(String msg, Throwable t);
    }

    public interface Monitor {
        void monitor(String category, String name, Object value, Map attachment, String... tags);
    }

    /** Gives the engine its resources ("template", "image") by type. */
    public interface ResProvider {
        void obtainLocal(String type, ResParam resParam, Callback callback, boolean useCdn);

        void obtainRemote(String type, ResParam resParam, Callback callback, boolean useCdn);

        void saveResource(String type, ResParam resParam, Callback callback, boolean useCdn);

        int[] obtainCdnSize(int cdnWidth, int cdnHeight);

        /** The request: its main value plus named extras. */
        class ResParam extends HashMap<String, Object> {
            public Object value;
        }

        class ResResult {
            public Object value;
        }

        interface Callback {
            void onCallback(ResResult result);
        }
    }
}
