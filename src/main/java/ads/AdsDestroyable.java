/*
 * Implemented by objects that AdsManager.resetAds destroys and then drops from its list.
 */
package ads;

public interface AdsDestroyable {

    void destroy();

}
