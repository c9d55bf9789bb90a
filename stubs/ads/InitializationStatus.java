// Stand-in for the ads SDK's InitializationStatus (no adapters to report).
package ads;

public final class InitializationStatus {
}
