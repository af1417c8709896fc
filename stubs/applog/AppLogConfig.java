// Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog), which no registry serves:
// the settings MainActivity fills before init.
package applog;

import endpoint.Endpoints;

public class AppLogConfig {
    public final String aid;
    public final String channel;
    public Endpoints channelType = Endpoints.DEFAULT;
    public boolean autoTrack;
    public boolean encrypt;
    public boolean debugMode;
    public String deviceId;
    public boolean enableAbTest;
    public boolean enableEventLog;
    public boolean enableLaunch;
    public boolean enableSession;
    public boolean enableCrash;
    public boolean enableSave;
    public boolean enableUpload;
    public String cacheName;

    public AppLogConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }
}
