// Stand-in for the app's ad setup helper (ads.AdsHelper); there is no ad SDK to configure.
package ads;

public class AdsHelper {
    public static void configure(boolean enabled) {
    }
}
