// Stand-in for the remote-config SDK's FirebaseRemoteConfigSettings: the minimum fetch interval.
package config;

public class RemoteConfigSettings {

    private final long fetchInterval;

    private RemoteConfigSettings(long fetchInterval) {
        this.fetchInterval = fetchInterval;
    }

    /** Minimum seconds between fetches. */
    public long getFetchInterval() {
        return fetchInterval;
    }

    public static class RemoteConfigSettingsBuilder {
        private long fetchInterval = 43200;

        public RemoteConfigSettingsBuilder setFetchInterval(long seconds) {
            // Negative values are kept here; the SDK builder throws IllegalArgumentException
            // instead.
            this.fetchInterval = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(fetchInterval);
        }
    }
}
