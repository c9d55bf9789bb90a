// Stand-in for the ads SDK's OnInitializationCompleteListener.
package ads;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
