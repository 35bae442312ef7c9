// Stand-in for the app's ad listener (ads.AdListener); the screens implement it and override nothing.
package ads;

public interface AdListener {
}
