// Stand-in for the keep-alive (daemon) library: its configuration, a component pair per process.
package com.sdk.daemon;

public class DaemonConfiguration {

    public final ComponentNames persistentNames;
    public final ComponentNames daemonNames;
    public final ExtraConfig extraConfig;
    public int pollInterval;

    public DaemonConfiguration(ComponentNames persistentNames, ComponentNames daemonNames, ExtraConfig extraConfig) {
        this.persistentNames = persistentNames;
        this.daemonNames = daemonNames;
        this.extraConfig = extraConfig;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public static class ComponentNames {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public ComponentNames(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }

    public interface ExtraConfig {
    }
}
