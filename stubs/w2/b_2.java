// Stand-in for the ads SDK's InitializationStatus (no adapters to report).
package w2;

public final class b_2 {
}
